/*
 * Loads a video article's detail, its ad slots and its read statistics on a background thread,
 * driven by EventBus. getVideoDetail registers this object and posts a GetDetail VideoDetailEvent
 * carrying an InvokeNetailParam. invokeVideoDetail picks that event up asynchronously,
 * unregisters, and fetches the article. If AFP ads are on, it then fetches the start, pause and
 * end ads for each positive position id. Pause and end ads are posted at once as VideoAdEvents
 * tagged with otherData. Start ads travel on the ResultDetail event, which is posted last, after
 * the read count has been merged into the article.
 */
package com.fenralia.app.model.eventbus.control;

import com.fenralia.app.admode.ssp.bean.SSPAdModel;
import com.fenralia.app.model.eventbus.event.VideoAdEvent;
import com.fenralia.app.model.eventbus.event.VideoDetailEvent;
import com.fenralia.app.model.eventbus.mdoel.InvokeNetailParam;
import com.fenralia.app.model.eventbus.mdoel.afpvideo.AppVideoAdItem;
import com.fenralia.app.model.news.ArticleItemReciver;
import com.fenralia.app.model.news.ReadDataReciver;
import com.fenralia.app.model.utils.AdvParse;
import com.fenralia.app.reslib.util.AdApiUtils;
import com.fenralia.app.reslib.util.DataInvokeUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class VideoDetailControl extends BaseControl {



    /**获取视频详情  入口**/
    public void getVideoDetail(String articleId,String channelId,String authtoken,Object otherData){
        // The guard is needed because EventBus rejects registering the same subscriber twice.
        if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register( this);
        }
        VideoDetailEvent<String, InvokeNetailParam>  videoDetailEvent =new VideoDetailEvent<>(VideoDetailEvent.GetDetail);
        InvokeNetailParam detailParam =new InvokeNetailParam();
        detailParam.articleId=articleId;
        detailParam.navigateId=channelId;
        detailParam.userId=authtoken;
        detailParam.otherData=otherData;
        videoDetailEvent.setData(detailParam);
        EventBus.getDefault().post(videoDetailEvent);
    }


    /** 获取视频详情、贴片广告及阅读数据**/
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void invokeVideoDetail(VideoDetailEvent<String, InvokeNetailParam> videoDetailEvent ){
        // Any other event type, such as ResultDetail, is ignored, so only GetDetail requests
        // trigger a fetch.
        if(videoDetailEvent.getType() != VideoDetailEvent.GetDetail){
            return;
        }
        if(EventBus.getDefault().isRegistered(this)) {
            // Unregistering makes each getVideoDetail call serve a single request.
            EventBus.getDefault().unregister(this);//参数过多，采用 对象传递
        }
        // This is a blocking request on the EventBus background thread, using the article, channel
        // and user ids from the request.
        String jsonResult = DataInvokeUtil.sysGetArticleByIdWithUid(videoDetailEvent.getData().articleId,videoDetailEvent.getData().navigateId,videoDetailEvent.getData().userId,1,1);
        ArticleItemReciver articleReceiver=new ArticleItemReciver();
        articleReceiver.otherData=videoDetailEvent.getData().otherData;
        VideoDetailEvent<String, ArticleItemReciver> newsDetailEvent=new VideoDetailEvent<>(VideoDetailEvent.ResultDetail);
        try {
            JSONObject result = new JSONObject(jsonResult);
            articleReceiver.readFromJson(result);
            articleReceiver.state=articleReceiver.articleItem!=null;
        } catch (Exception e) {
            e.printStackTrace();
            // On a parse failure the result's type is replaced by a marker string, so a subscriber
            // comparing the type with ResultDetail can tell the failure apart; a parsed response
            // without an item keeps ResultDetail with state false.
            newsDetailEvent.setType("detail is null");
        }
        newsDetailEvent.setData(articleReceiver);
        // Each ad slot has its own try block, so a failure in one slot does not stop the others or
        // the statistics fetch.
        if(DataInvokeUtil.OpenAfpAdv){
            if(articleReceiver.startPositionId>0) {
                try {
                    // execute() runs the ad request on this thread; the start-ad list is stored on
                    // the result event and not posted separately.
                    SSPAdModel adModel = AdApiUtils.parseResponse(AdApiUtils.getAdApi().getImgAdData(AdApiUtils.parseSSPParam(articleReceiver.startPositionId + "", AdApiUtils.SSP_ID)).execute(), SSPAdModel.class);
                   List<AppVideoAdItem>	adrst=AdvParse.parse(adModel);
                    newsDetailEvent.adData=adrst;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if(articleReceiver.pausePositionId>0){
                try {
                    SSPAdModel adModel = AdApiUtils.parseResponse(AdApiUtils.getAdApi().getImgAdData(AdApiUtils.parseSSPParam(articleReceiver.pausePositionId + "", AdApiUtils.SSP_ID)).execute(), SSPAdModel.class);
                    List<AppVideoAdItem>	 list=AdvParse.parse(adModel);
                    // A pause ad is posted only when the first item is not a video, and that item
                    // is made closable; an empty list posts nothing.
                    if(list.size()>0 && !list.get(0).isVideo) {
                        list.get(0).setCanClose(true);
                        VideoAdEvent adAdvData=new VideoAdEvent<>(VideoAdEvent.PauseAd);
                        adAdvData.mark=videoDetailEvent.getData().otherData;
                        adAdvData.setData(list);
                        EventBus.getDefault().post(adAdvData);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if(articleReceiver.endPositionId>0){
                try {
                    SSPAdModel sspAd = AdApiUtils.parseResponse(AdApiUtils.getAdApi().getImgAdData(AdApiUtils.parseSSPParam(articleReceiver.endPositionId + "", AdApiUtils.SSP_ID)).execute(), SSPAdModel.class);
                    // The end-ad event is posted whatever the parsed list holds, even an empty
                    // one.
                    VideoAdEvent adAdvData=new VideoAdEvent<>(VideoAdEvent.EndAd);
                    adAdvData.mark=videoDetailEvent.getData().otherData;
                    List<AppVideoAdItem>	 list=AdvParse.parse(sspAd);
                    adAdvData.setData(list);
                    EventBus.getDefault().post(adAdvData);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Statistics are fetched only after the ad requests have finished.
        String statisticsJson = DataInvokeUtil.sysreadStatisticsCMS(videoDetailEvent.getData().articleId, 1);
        ReadDataReciver readData =new ReadDataReciver();
        readData.otherData=videoDetailEvent.getData().otherData;
        try {
            readData.readFromJson(new JSONObject(statisticsJson));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // When the statistics failed, the article's hit count is used; for example, a hit count of
        // 80 gives reads 80.
        if (!readData.state && articleReceiver.articleItem != null) {
            readData.state = true;
            readData.reads =   articleReceiver.articleItem.getHitCount();
        }
        // The read count is written back into the article, because readData itself is not posted
        // here; subscribers see the count only through the article.
        if (articleReceiver.articleItem!=null){
            articleReceiver.articleItem.setHitCount(readData.reads);
        }
        // This plain post comes after any pause and end ad events, so those events can arrive
        // before the detail.
        EventBus.getDefault().post(newsDetailEvent);
    }


}
