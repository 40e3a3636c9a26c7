/*
 * Loads a news article's detail and read statistics on a background thread through EventBus, then
 * posts the results back as events. getDetail registers this object and posts an
 * InvokeNetailParam. invokeDetail receives it asynchronously, unregisters, fetches the article and
 * its statistics, passes any ad position to handleNormalDetailAdEvent, and posts the article
 * receiver as sticky and the read data as a plain event. InvokeIsSupport answers a GetSupportEvent
 * request the same way, posting a sticky Result event with the support flag. Both handlers
 * unregister this object, so it must be registered again before each new request.
 */
package com.fenralia.app.model.eventbus.control;

import android.text.TextUtils;

import com.fenralia.app.model.SupportReciver;
import com.fenralia.app.model.eventbus.event.AdEvent;
import com.fenralia.app.model.eventbus.event.GetSupportEvent;
import com.fenralia.app.model.eventbus.mdoel.InvokeNetailParam;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.ArticleItemReciver;
import com.fenralia.app.model.news.ReadDataReciver;
import com.fenralia.app.reslib.util.DataInvokeUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class NormalNewsDetailControl extends NormalNewsAdControl {

    /** 默认可以连续点赞**/
    public boolean canConsecutiveSupport=true;


    /**
     * 新闻详情 入口方法
     * */
    public void getDetail(long articleId, String channelId, String uid, Object otherData){
        // The guard is needed because EventBus rejects registering the same subscriber twice; once
        // registered, the ASYNC handlers below run on a background thread.
        if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        InvokeNetailParam detailParam =new InvokeNetailParam();
        detailParam.articleId=articleId+"";
        detailParam.userId=uid;
        detailParam.navigateId=channelId;
        detailParam.otherData=otherData;
        // The post reaches invokeDetail on an EventBus background thread, so this method returns
        // before any network work starts.
        EventBus.getDefault().post(detailParam);
    }




    @Subscribe(threadMode = ThreadMode.ASYNC)
    public int InvokeIsSupport(GetSupportEvent event ){
        // Result events, including the sticky one this method posts, are skipped so a reply is
        // never handled as a new request.
        if(event.getType() == GetSupportEvent.Result){
            return -1;
        } else{
            // Unregistering makes this a one-shot listener; a later request needs a fresh
            // registration.
            if(EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
            String articleId=event.articleId;
            String uid=event.userId;
            // The request's timeStamp is copied onto the reply, so whatever tag the request
            // carried comes back with the result.
            Object  otherData=event.timeStamp;
            event=new GetSupportEvent(GetSupportEvent.Result);
            event.timeStamp=otherData;
            String result= DataInvokeUtil.getArticleSupport(articleId,uid,1,null);
            if(!TextUtils.isEmpty(result)){
                try {
                    JSONObject jresult = new JSONObject(result);
                    SupportReciver reciver=new SupportReciver();
                    reciver.readFromJson(jresult);
                    event.isSupport=reciver.isSupport;

                    // A sticky post lets a subscriber that registers after this point still
                    // receive the latest support result.
                    EventBus.getDefault().postSticky(event);
                    return reciver.isSupport;
                } catch (Exception e) {
                    // A parse failure or an empty response still posts the reply, with isSupport
                    // left at its default, and returns 0.
                    EventBus.getDefault().postSticky(event);
                    return  0;
                }
            }else{
                EventBus.getDefault().postSticky(event);
                return  0;
            }
        }
    }






    /**
     *  获取新闻详情及阅读数据
     *  @param param 文章ID、频道ID、用户ID 及附加数据
     * */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void invokeDetail(InvokeNetailParam param){
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);//参数过多，采用 对象传递
        }
        String articleId=param.articleId;
        String uid=param.userId;
        // Both calls block on this async thread; only the article call takes the channel and user
        // ids.
        String jsonResult = DataInvokeUtil.sysGetArticleByIdWithUid(articleId,param.navigateId,uid,1, 1);
        String statisticsJson = DataInvokeUtil.sysreadStatisticsCMS(articleId, 1);
        ArticleItemReciver articleReceiver=new ArticleItemReciver();
        articleReceiver.otherData=param.otherData;
        // A null or malformed response is caught here, which leaves articleItem null; the receiver
        // is still posted below.
        try {
            JSONObject result = new JSONObject(jsonResult);
            articleReceiver.readFromJson(result);
            articleReceiver.state=articleReceiver.articleItem!=null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        ArticleItem item=articleReceiver.articleItem;
        // An ad is requested only for a positive position id while the global ad flag is on; for
        // example, adPositionId 0 skips it.
        if(articleReceiver.adPositionId>0&&DataInvokeUtil.OpenAfpAdv ){
            AdEvent adEvent=new AdEvent<>(AdEvent.AdEventType.INVOKE_DETAIL,""+articleReceiver.adPositionId);
            adEvent.otherData=param.otherData;
            handleNormalDetailAdEvent(adEvent);
        }
        // Sticky, so a detail screen that registers later still receives the article.
        EventBus.getDefault().postSticky(articleReceiver);
       ReadDataReciver readData =new ReadDataReciver();
        readData.otherData=param.otherData;
        try {
            readData.readFromJson(new JSONObject(statisticsJson));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // When the statistics failed, the article's hit count is used instead; for example,
        // unreadable statistics and a hit count of 250 give reads 250 with state true.
        if (!readData.state && articleReceiver.articleItem != null) {
            readData.state = true;
            readData.reads =   articleReceiver.articleItem.getHitCount();
        }
        // A plain post reaches only the subscribers registered at this moment.
        EventBus.getDefault().post(readData);
    }

}
