package com.fenralia.app.newsmodule.utils;

import android.content.Context;

import com.baidu.location.Address;
import com.fenralia.app.appfactory.cache.AppConfig;
import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.interfaces.ICommentObj;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.BaseMessageReciver;
import com.fenralia.app.model.utils.BaseDataInvoker;
import com.fenralia.app.newsmodule.model.BaseNewsListDataReciver;
import com.fenralia.app.reslib.analysis.AnalysisUtils;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.reslib.util.XUtils3BaseCallBack;
import com.fenralia.app.user.model.UserInfo;
import com.fenralia.app.user.utils.DeviceInfo;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends comment submissions and reports their results to the given callback through dataReciver.
 */
public class CommentPublishInvoker extends BaseDataInvoker {
    public CommentPublishInvoker(DataInvokeCallBack<BaseMessageReciver> recvCallBack){
        dataReciver =new BaseNewsListDataReciver<BaseMessageReciver>(recvCallBack);
    }

    /**
     * 发布评论
     * @param comment_type 类型
     * @param content 内容
     * @param parent_id 父评论id
     * @param config_item 节目item
     * @param reply_user_id 父评论用户
     * @param reply_user_name 父评论用户名
     * @param is_reposted 是否转发
     * @param context 上下文
     */
    public void publishComment(int comment_type  ,String content,String parent_id  ,
                               ICommentObj config_item  ,String reply_user_id ,String reply_user_name,
                               int is_reposted  ,Context context) {
        AppConfig appConfig =new AppConfig(context);
        // These remain empty unless area display is on; when it is off, null is sent for name and
        // location.
        String arear_Location="";
        String arear_name="";
        String tid= config_item.getId()+"";
        UserInfo user = UserInfo.getUserInfo(context);
        // Street is sent as the area detail even when area display is off, and is empty when no
        // address is known.
        String arear_detail = AppFactoryGlobalConfig.locationAddress!=null? AppFactoryGlobalConfig.locationAddress.street:"";
        if(appConfig.isShowArea()){
            // Concatenating two numbers with a comma always gives at least 3 characters, so the
            // length check never clears it.
            arear_Location= AppFactoryGlobalConfig.longitude+","+AppFactoryGlobalConfig.latitude;
            if(arear_Location.length()<2){arear_Location="";}
            if(AppFactoryGlobalConfig.locationAddress!=null){
                Address address=AppFactoryGlobalConfig.locationAddress;
                arear_name=address.province+","+address.city+","+address.district+","+address.street;
            }
            DataInvokeUtil.submitComment(comment_type,user.getAvatar(),user.getNickname(),tid,user.getUserid(),content,is_reposted,
                    arear_name,arear_Location,arear_detail, DeviceInfo.getDeviceInfo(context).getDeviceInfo4Server(),dataReciver,new BaseMessageReciver());
        }else{
            DataInvokeUtil.submitComment(comment_type,user.getAvatar(),user.getNickname(),tid,user.getUserid(),content,is_reposted,
                    null,null,arear_detail, DeviceInfo.getDeviceInfo(context).getDeviceInfo4Server(),dataReciver,new BaseMessageReciver());
        }
        // Analytics is recorded only for article comments and runs right after submitting, before
        // any reply.
        if( config_item instanceof ArticleItem){
            AnalysisUtils.commentAnalysis(context,(ArticleItem)config_item);
        }
    }

    /**
     * userInfo and config_item must be non-null. The reply is parsed by CallBack instead of by the
     * receiver.
     */
    public void publishMediaComment(UserInfo userInfo, ArticleItem config_item, String content, File files,Context context){
        AppConfig appConfig =new AppConfig(context);
        String arear_Location="";
        String arear_name="";
        String tid = config_item.getId()+"";
        String arear_detail = AppFactoryGlobalConfig.locationAddress!=null? AppFactoryGlobalConfig.locationAddress.street:"";
        if(appConfig.isShowArea()){
            arear_Location= AppFactoryGlobalConfig.longitude+","+AppFactoryGlobalConfig.latitude;
            // As in publishComment, this string is never shorter than 2.
            if(arear_Location.length()<2){arear_Location="";}
            if(AppFactoryGlobalConfig.locationAddress!=null){
                Address address=AppFactoryGlobalConfig.locationAddress;
                arear_name=address.province + ","+address.city+","+address.district+","+address.street;
            }
            DataInvokeUtil.submitMediaComment(userInfo.getAvatar(),userInfo.getNickname(),tid,userInfo.getUserid(),content,files,
                    0,arear_name,arear_Location,arear_detail, DeviceInfo.getDeviceInfo(context).getDeviceInfo4Server(),new CallBack());
        }else{
            DataInvokeUtil.submitMediaComment(userInfo.getAvatar(),userInfo.getNickname(),tid,userInfo.getUserid(),content,files,
                    0,null,null,arear_detail, DeviceInfo.getDeviceInfo(context).getDeviceInfo4Server(),new CallBack());
        }
        AnalysisUtils.commentAnalysis(context,config_item);
    }

    /**
     * Parses the raw reply into a BaseMessageReciver; results are dropped once the invoker is
     * disposed or its callback reference is gone.
     */
    class CallBack extends XUtils3BaseCallBack<String> {
        @Override
        public void onSuccess(String result) {
            try {
                if(!isDisposed()&&dataReciver.getReference()!=null){
                    JSONObject jsonObject =  new JSONObject(result);
                    BaseMessageReciver messageReciver=new BaseMessageReciver();
                    messageReciver.readFromJson(jsonObject);
                    dataReciver.getReference().success(messageReciver);
                }
            } catch (JSONException e) {
                // A malformed reply goes to fault just like a network error.
                onError(e,true);
            }
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            if(!isDisposed()&&dataReciver.getReference()!=null){
                dataReciver.getReference().fault(ex.getMessage());
            }
        }
    }
    public  void publishCommunityComment(String topicId,String accessToken,String content,String commentId){
        // Short form that sends no comment type and no image.
        publishCommunityComment(topicId,accessToken,content,commentId,null,null);
    }
    /**
     * 发布社区评论
     * @param topicId
     * @param content
     * @param commentId
     */
    public void publishCommunityComment(String topicId,String accessToken,String content,String commentId,String commentType,String commentImg){

        DataInvokeUtil.publishCommunityComment(topicId,accessToken,content,commentId,null,dataReciver,new BaseMessageReciver());

    }

}
