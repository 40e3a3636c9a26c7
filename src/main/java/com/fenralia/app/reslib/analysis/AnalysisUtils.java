/*
 * Reports user-behaviour events such as register, share, read, comment, like and app open or
 * close. Each reporting method returns at once when the server config flag needUserBehavior is
 * false. Otherwise it builds an AnalysisModel through AnalysisModel.CreateBaseModel or a
 * content-specific factory, derives a header from it with createHeader, and passes both serialized
 * objects to AppAgent.customEvent. No state is kept between calls, so the methods can be called in
 * any order.
 */
package com.fenralia.app.reslib.analysis;

import android.content.Context;

import com.fenralia.app.analytics.AppAgent;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.user.model.UserInfo;

public class AnalysisUtils {

    /**
     * Count used for a read event when the caller passes zero or a negative increment.
     */
    public final static long DefaultVirtualIncrement = 1;
    /**
     * The header carries only the tenant and the string form of the message type; getMessage_type
     * must be non-null or toString throws.
     */
    public static AnanlysisHeader createHeader(AnalysisModel analysisModel) {
        AnanlysisHeader header = new AnanlysisHeader();
        header.tenant = analysisModel.getTenant();
        header.logtype = analysisModel.getMessage_type().toString();
        return header;
    }

    /**
     * 注册用户
     *
     * @param mContext
     */
    public static void registAnalysis(Context mContext) {
        // The static flag is read on every call, so once it is false, reporting stops without any
        // other change.
        if (!AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.needUserBehavior) return;

        AnalysisModel analysisModel = AnalysisModel.CreateBaseModel(mContext,
                IAnalysisModel.MessageType.register);
        if (analysisModel != null) {
            // The header goes as an Object parameter and the body as an Array parameter, with an
            // empty string as the third argument; every reporting method here uses the same call
            // shape.
            AppAgent.customEvent(mContext, createHeader(analysisModel).serializeModel(), analysisModel.serializeModel(), "",
                    AppAgent.PostUseParamType.Object, AppAgent.PostUseParamType.Array);

        }

    }

    public static void shareStatistics(Context mContext,ArticleItem articleItem){
        UserInfo.isLogin(mContext);
    }
    /**
     * 分享
     *
     * @param mContext
     * @param articleItem
     */
    public static void shareAnalysis(Context mContext, String mediaType, ArticleItem articleItem) {

        if (!AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.needUserBehavior) return;

        // A null result from ShareAnalysisContent skips sending without an error.
        AnalysisModel analysisModel = ShareAnalysisContent.createShareAnalysisModel(mContext, mediaType, articleItem);
        if (analysisModel != null) {
            AppAgent.customEvent(mContext, createHeader(analysisModel).serializeModel(), analysisModel.serializeModel(), "",
                    AppAgent.PostUseParamType.Object, AppAgent.PostUseParamType.Array);

        }
    }

    /**
     * 已读
     *
     * @param mContext
     * @param articleItem
     * @param virtualIncrement
     */
    public static void readsAnalysis(Context mContext, ArticleItem articleItem, long virtualIncrement) {

        if (!AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.needUserBehavior) return;

        // Read, comment and like events all go through the news-specific factory and differ only
        // in the message type passed.
        AnalysisModel analysisModel = BaseNewsAnalysisContent.createBaseNewsAnalysisModel(mContext, articleItem,
                IAnalysisModel.MessageType.read);
        if (analysisModel != null) {
            /**
             * virtualIncrement设0或负数时按1次统计
             */
            if (virtualIncrement <= 0) {
                virtualIncrement = DefaultVirtualIncrement;
            }
            // Set before serializeModel is called so that the serialized body includes the
            // adjusted count.
            analysisModel.content.setVirtualIncrement(virtualIncrement);
            AppAgent.customEvent(mContext, createHeader(analysisModel).serializeModel(), analysisModel.serializeModel(), "",
                    AppAgent.PostUseParamType.Object, AppAgent.PostUseParamType.Array);
        }
    }

    /**
     * 评论
     *
     * @param mContext
     */
    public static void commentAnalysis(Context mContext, ArticleItem articleItem) {

        if (!AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.needUserBehavior) return;
        AnalysisModel analysisModel = BaseNewsAnalysisContent.createBaseNewsAnalysisModel(mContext, articleItem,
                IAnalysisModel.MessageType.comment);
        if (analysisModel != null) {
            AppAgent.customEvent(mContext, createHeader(analysisModel).serializeModel(), analysisModel.serializeModel(), "",
                    AppAgent.PostUseParamType.Object, AppAgent.PostUseParamType.Array);

        }
    }

    /**
     * 点赞
     *
     * @param mContext
     * @param articleItem
     */
    public static void likeAnalysis(Context mContext, ArticleItem articleItem) {

        if (!AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.needUserBehavior) return;

        AnalysisModel analysisModel = BaseNewsAnalysisContent.createBaseNewsAnalysisModel(mContext, articleItem,
                IAnalysisModel.MessageType.support);
        if (analysisModel != null) {
            AppAgent.customEvent(mContext, createHeader(analysisModel).serializeModel(), analysisModel.serializeModel(), "",
                    AppAgent.PostUseParamType.Object, AppAgent.PostUseParamType.Array);
        }
    }

    /**
     * 第一次打开App
     *
     * @param mContext
     */
    public static void firstOpenAppAnalysis(Context mContext) {
        if (!AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.needUserBehavior) return;
        // Uses the same base model as register, startup and close, which carries user and device
        // data but no article content.
        AnalysisModel analysisModel = AnalysisModel.CreateBaseModel(mContext,
                IAnalysisModel.MessageType.firstStart);
        if (analysisModel != null) {
            AppAgent.customEvent(mContext, createHeader(analysisModel).serializeModel(), analysisModel.serializeModel(), "",
                    AppAgent.PostUseParamType.Object, AppAgent.PostUseParamType.Array);

        }
    }

    /**
     * 打开App
     *
     * @param mContext
     */
    public static void startAppAnalysis(Context mContext) {
        if (!AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.needUserBehavior) return;
        AnalysisModel analysisModel = AnalysisModel.CreateBaseModel(mContext,
                IAnalysisModel.MessageType.startup);
        if (analysisModel != null) {
            AppAgent.customEvent(mContext, createHeader(analysisModel).serializeModel(), analysisModel.serializeModel(), "",
                    AppAgent.PostUseParamType.Object, AppAgent.PostUseParamType.Array);

        }
    }

    /**
     * 关闭App
     *
     * @param mContext
     */
    public static void killAppAnalysis(Context mContext) {
        if (!AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.needUserBehavior) return;
        // Built and sent like any other event; the flag check above still applies, so close events
        // are dropped when behaviour reporting is off.
        AnalysisModel analysisModel = AnalysisModel.CreateBaseModel(mContext,
                IAnalysisModel.MessageType.closeDown);
        if (analysisModel != null) {
            AppAgent.customEvent(mContext, createHeader(analysisModel).serializeModel(), analysisModel.serializeModel(), "",
                    AppAgent.PostUseParamType.Object, AppAgent.PostUseParamType.Array);
        }
    }
}
