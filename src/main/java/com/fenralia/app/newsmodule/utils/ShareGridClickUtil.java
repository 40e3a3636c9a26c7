/*
 * Handles taps on the article share grid by turning a grid position into its label, which selects
 * collection, comment, link copy, like or a third-party platform share. For platform labels, share
 * builds a SocialShareInfo from the ArticleItem (title, summary, logo and a cleaned URL), logs
 * statistics and awards points. shareHandle then registers a ShareListenerImpl that reports the
 * completed share and unregisters itself. handleShareUrlParam cleans every shared or copied URL,
 * and shareMediaMap is the shared table that decides which labels count as platform shares.
 */
package com.fenralia.app.newsmodule.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.torvarex.collect.AcquisitionManager;
import com.example.sdk.statisticssdk.StatisticsMainInit;
import com.fenralia.app.appfactory.cache.AppConfig;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.BaseMessageReciver;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.model.utils.WebUrlContractParam;
import com.fenralia.app.model.utils.WebViewUtils;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.adaptor.comment.x.XCommentActivity;
import com.fenralia.app.newsmodule.addnewslike.p.NewsLikePresenter;
import com.fenralia.app.newsmodule.datacollect.IButtonClickDataCollect;
import com.fenralia.app.reslib.analysis.AnalysisModel;
import com.fenralia.app.reslib.analysis.AnalysisUtils;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.share.SocialShareControl;
import com.fenralia.app.share.SocialShareInfo;
import com.fenralia.app.share.utils.ShareGridDataUtil;
import com.fenralia.app.user.model.UserInfo;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分享控件点击工具类
 */
public class ShareGridClickUtil {

    /**
     * Passes a null button-click collector, so like and forward events are not reported through
     * IButtonClickDataCollect.
     */
    public static void ShareGridClickHandle(CollectionController collectionController,
                                            ShareGridDataUtil shareGridDataUtil, int clickPos, ArticleItem item, CatalogItem catalogItem, Activity activity,
                                            NewsLikePresenter likePresenter) {

        ShareGridClickHandle(collectionController, shareGridDataUtil, clickPos, item, catalogItem, activity, likePresenter, null);
    }

    /**
     * 分享点击回调处理
     *
     * @param shareGridDataUtil
     * @param clickPos
     * @param item
     * @param activity
     * @param likePresenter
     */
    public static void ShareGridClickHandle(CollectionController collectionController,
                                            ShareGridDataUtil shareGridDataUtil, int clickPos, ArticleItem item, CatalogItem catalogItem, Activity activity,
                                            NewsLikePresenter likePresenter, IButtonClickDataCollect buttonClickDataCollect) {
        // clickPos must be a valid index into BaseShareGridData, the list the grid shows; an
        // out-of-range position throws before any action is taken.
        String label = shareGridDataUtil.BaseShareGridData.get(clickPos).label;

        // Collection and CancelCollection are handled only through the controller. A non-null item
        // replaces the controller's article first, while a null item keeps whatever article it
        // already holds. shareHandle is still called afterwards with the same label.
        if (collectionController != null) {
            if (ShareGridDataUtil.Collection.equals(label) || ShareGridDataUtil.CancelCollection.equals(label)) {
                if (item != null) {
                    collectionController.articleItem = item;
                }
                collectionController.collection();
            }
        }


        shareHandle(label, item, catalogItem, activity, likePresenter, buttonClickDataCollect);
    }

    /**
     * 分享点击回调处理
     *
     * @param shareGridDataUtil
     * @param clickPos
     * @param item
     * @param activity
     * @param likePresenter
     */
    public static void ShareGridClickHandle(ShareGridDataUtil shareGridDataUtil, int clickPos, ArticleItem item, CatalogItem catalogItem, Activity activity,
                                            NewsLikePresenter likePresenter) {
        // Without a controller, a Collection or CancelCollection tap reaches only shareHandle, and
        // no click collector is passed.
        String label = shareGridDataUtil.BaseShareGridData.get(clickPos).label;

        shareHandle(label, item, catalogItem, activity, likePresenter);
    }

    /**
     * 分享点击回调处理
     *
     * @param label         集合标签
     * @param item
     * @param likePresenter
     */
    public static void ShareGridClickHandle(String label, ArticleItem item, CatalogItem catalogItem, Activity activity,
                                            NewsLikePresenter likePresenter) {
        // Takes the label directly, for callers that resolve it themselves rather than by grid
        // position.
        shareHandle(label, item, catalogItem, activity, likePresenter);
    }

    /**
     * 分享成功后的数据采集
     *
     * @param userInfo
     * @param item
     * @param label    集合标签
     */
    private static void shareAcquisitionProcessor(UserInfo userInfo, ArticleItem item, String label) {
        // Called from ShareListenerImpl.shareComplete. The id becomes text by string
        // concatenation, and the domain is derived from the article URL by DomainUtil.
        if (item == null) return;
        AcquisitionManager.getInstance().share(userInfo, item.getId() + "", DomainUtil.getDomain(item.getUrl()), item.getUrl(), item.getTitle(), item.getContent(), label);
    }

    /**
     * 分享处理
     *
     * @param label         集合标签
     * @param item
     * @param likePresenter 点赞处理器
     */
    private static void shareHandle(String label, ArticleItem item, CatalogItem catalogItem, Activity activity,
                                    NewsLikePresenter likePresenter) {
        shareHandle(label, item, catalogItem, activity, likePresenter, null);
    }

    /**
     * 分享处理
     *
     * @param label         集合标签
     * @param item
     * @param likePresenter 点赞处理器
     */
    private static void shareHandle(String label, ArticleItem item, CatalogItem catalogItem, Activity activity,
                                    NewsLikePresenter likePresenter, IButtonClickDataCollect buttonClickDataCollect) {
        // The user is read once here and reused for the like calls and for the share listener
        // built at the end.
        UserInfo userInfo = UserInfo.getUserInfo(activity);
        String userId = userInfo.getUserid();
        String userName = TextUtils.isEmpty(userInfo.getNickname()) ? userInfo.getUsername() : userInfo.getNickname();

        // Opens the comment screen with the article in the "data" extra. Unlike CopyLink and
        // Likes, this branch does not return, so the label is still checked against shareMediaMap
        // below.
        if (ShareGridDataUtil.Comment.equals(label)) {
            Intent intent = new Intent();
            intent.putExtra("data", item);
            intent.setClass(activity, XCommentActivity.class);
            activity.startActivity(intent);
        } else if (ShareGridDataUtil.CopyLink.equals(label)) {
            // Copies the URL after handleShareUrlParam, so user and external-link parameters are
            // stripped from the copied link. A null item or an empty URL only shows the failure
            // toast.
            if (null != item && !TextUtils.isEmpty(item.getUrl())) {
                Utility.copyText(handleShareUrlParam(item.getUrl()), activity);
                ToastUtil.show(activity, R.string.copylink_success);
            } else {
                ToastUtil.show(activity, R.string.copylink_failed);
            }
            return;

        } else if (ShareGridDataUtil.Likes.equals(label) && likePresenter != null) {

            // This branch runs only when a presenter exists; a Likes tap without one falls through
            // to the platform lookup. For logged-in users getIsSupport decides the action: 0 adds
            // a like, 1 cancels it, and any other value does nothing.
            if (userInfo.isLogin()) {
                if (likePresenter != null) {

                    if (likePresenter.getIsSupport() == 0) {
                        likePresenter.addLikeDataInvoke.addNewsLike(activity, item, userInfo.getUserid());
                    } else if (likePresenter.getIsSupport() == 1) {
                        likePresenter.addLikeDataInvoke.cancelNewsLike(item.getId(), userInfo.getUserid());
                    }
                    // collectLike gets true when the state read here is 0; catalog and article ids
                    // become text by concatenation.
                    if (buttonClickDataCollect != null) {
                        buttonClickDataCollect.collectLike(likePresenter.getIsSupport() == 0, item.getCatalogId() + "", "" + item.getId());
                    }
                }
            } else {
                // Guests can like only when the server config's touristSupport is 1. The like is
                // then sent with an empty user id and reported as an add; otherwise the login
                // prompt is shown.
                if (AppFactoryGlobalConfig.getAppServerConfigInfo(activity).touristSupport == 1) { //是否启动游客点赞
                    likePresenter.addLikeDataInvoke.addNewsLike(activity, item, "");
                    if (buttonClickDataCollect != null) {
                        buttonClickDataCollect.collectLike(true, item.getCatalogId() + "", "" + item.getId());
                    }
                } else {
                    intoLogin(activity);
                }
            }
            // Returning here keeps like taps from reaching the platform share lookup.
            return;

        }

        // Only labels found in shareMediaMap start a platform share; any other label ends here.
        if (shareMediaMap.containsKey(label)) {
            // The listener is registered after share is called and removes itself on complete,
            // cancel or error, so each share attempt adds exactly one listener that cleans up on a
            // terminal callback. It is registered only when share gets past its early returns.
            if (share(shareMediaMap.get(label), item, activity)) {
                SocialShareControl.addSocialShareListener(new ShareListenerImpl(activity, userInfo, item, label, buttonClickDataCollect));
            }
        }
    }

    /**
     * Per-share callback that carries the user, article and label from the tap to the completion
     * report. As built in shareHandle it exists only after share returned true, which happens only
     * for a non-null item, so articleItem is non-null here.
     */
    static class ShareListenerImpl implements SocialShareControl.SocialShareListener {

        private Context context;
        private UserInfo userInfo;
        private ArticleItem articleItem;
        private String label;
        private IButtonClickDataCollect buttonClickDataCollect;

        ShareListenerImpl(Context context, UserInfo userInfo, ArticleItem item, String label, IButtonClickDataCollect buttonClickDataCollect) {
            this.context = context;
            this.userInfo = userInfo;
            this.articleItem = item;
            this.label = label;
            this.buttonClickDataCollect = buttonClickDataCollect;
        }

        @Override
        public void shareComplete() {
            Log.e("SHARE", "SUCCESS SHARE");
            // The acquisition report comes first, then the optional forward event, and then the
            // listener removes itself.
            shareAcquisitionProcessor(userInfo, articleItem, label);
            if (buttonClickDataCollect != null) {
                buttonClickDataCollect.collectForward(articleItem.getUrl(), label,
                        articleItem.getCatalogId() + "", articleItem.getId() + "", articleItem.getReferName(), articleItem.getTitle());
            }

            SocialShareControl.removeSocialShareListener(this);
        }

        @Override
        public void shareCancel(String s) {
            // Cancel and error only log and unregister; no data is collected for them.
            Log.e("SHARE", "CANCEL SHARE");
            SocialShareControl.removeSocialShareListener(this);
        }

        @Override
        public void shareError(String s, Throwable throwable) {
            Log.e("SHARE", "ERROR SHARE");
            SocialShareControl.removeSocialShareListener(this);
        }
    }

    /**
     * 分享点击回调处理
     *
     * @param shareGridDataUtil
     * @param clickPos
     * @param activity
     * @param likePresenter
     */
    public static void ShareGridClickHandleBitmap(ShareGridDataUtil shareGridDataUtil, int clickPos, Activity activity, NewsLikePresenter likePresenter) {
        // Uses the same label lookup as ShareGridClickHandle. Comment opens the comment screen
        // without an article extra, and a Likes tap from a user who is not logged in goes to
        // login.
        String label = shareGridDataUtil.BaseShareGridData.get(clickPos).label;

        UserInfo userInfo = UserInfo.getUserInfo(activity);
        if (ShareGridDataUtil.CancelCollection.equals(label)) {
            if (userInfo.isLogin()) {


            } else {
                userInfo.setUserid("UserInfo");
            }
        } else if (ShareGridDataUtil.Collection.equals(label)) {
            if (userInfo.isLogin()) {

            } else {
                userInfo.setUserid("UserInfo");
            }
        } else if (ShareGridDataUtil.Comment.equals(label)) {
            Intent intent = new Intent();
            intent.setClass(activity, XCommentActivity.class);
            activity.startActivity(intent);
        } else if (ShareGridDataUtil.CopyLink.equals(label)) {


        } else if (ShareGridDataUtil.WeiXinFriend.equals(label)) {


        } else if (ShareGridDataUtil.WeiXinCircle.equals(label)) {

        } else if (ShareGridDataUtil.SinaWeiBo.equals(label)) {

        } else if (ShareGridDataUtil.QQ.equals(label)) {

        } else if (ShareGridDataUtil.QQZone.equals(label)) {

        } else if (ShareGridDataUtil.RenRen.equals(label)) {

        } else if (ShareGridDataUtil.Likes.equals(label)) {

            if (userInfo.isLogin()) {

                if (likePresenter != null) {
                    if (likePresenter.getIsSupport() == 0) {

                    } else if (likePresenter.getIsSupport() == 1) {

                    }
                }
            } else {
                intoLogin(activity);
            }

        }
    }

    /**
     * Maps grid labels to platforms in the share library. shareHandle treats any label found here
     * as a platform share; the map is filled once in the static block below.
     */
    public final static Map<String, SHARE_MEDIA> shareMediaMap;

    static {
        shareMediaMap = new HashMap<String, SHARE_MEDIA>();
        shareMediaMap.put(ShareGridDataUtil.WeiXinFriend, SHARE_MEDIA.WEIXIN);
        shareMediaMap.put(ShareGridDataUtil.WeiXinCircle, SHARE_MEDIA.WEIXIN_CIRCLE);
        shareMediaMap.put(ShareGridDataUtil.SinaWeiBo, SHARE_MEDIA.SINA);
        shareMediaMap.put(ShareGridDataUtil.QQ, SHARE_MEDIA.QQ);
        shareMediaMap.put(ShareGridDataUtil.QQZone, SHARE_MEDIA.QZONE);
        shareMediaMap.put(ShareGridDataUtil.RenRen, SHARE_MEDIA.RENREN);
    }

    /**
     * 分享
     *
     * @param shareMedia
     */
    public static boolean share(SHARE_MEDIA shareMedia, ArticleItem item, Activity activity) {
        // An empty share key blocks sharing. A null activity skips this check but then fails at
        // the next resource lookup. The result tells whether the platform share was started.
        if (activity != null && TextUtils.isEmpty(activity.getResources().getString(R.string.umengkey))) {
            ToastUtil.show(activity, R.string.config_umsharekey_tips);
            return false;
        }

        // The daily share cap applies only when the tenant id resource equals the dmqh tenant id
        // resource.
        String tenantid = activity.getResources().getString(R.string.tenantid);
        String dmqhTenantid = activity.getResources().getString(R.string.tenantid_dmqh);

        if (dmqhTenantid.equals(tenantid)) {
            AppConfig appConfig = new AppConfig(activity);
            UserInfo userInfo = UserInfo.getUserInfo(activity);
            String userId = userInfo.getUserid();

            int maxCount = activity.getResources().getInteger(R.integer.dmqh_share_maxcount);
            long count = appConfig.getEveryDayShareCount(userId);
            // Example: with a cap of 5 and a stored count of 5 for this user, the toast is shown
            // and false is returned. This method only reads the count.
            if (count >= maxCount) {
                ToastUtil.show(activity, R.string.dmqh_overmax_sharetip);

                return false;
            }

        }
        // A null item shows the failure toast and returns false, so shareHandle registers no
        // listener.
        if (item != null) {
            int shareFrom_wx = 0;//数据统计 0 微信 1 新浪WeiBo 2 QQ 3 Other
            if (shareMedia == SHARE_MEDIA.WEIXIN || shareMedia == SHARE_MEDIA.WEIXIN_CIRCLE) {
                shareFrom_wx = 0;
            } else if (shareMedia == SHARE_MEDIA.QQ || shareMedia == SHARE_MEDIA.QZONE) {
                shareFrom_wx = 2;
            } else if (shareMedia == SHARE_MEDIA.SINA) {
                shareFrom_wx = 1;
            } else {
                shareFrom_wx = 3;
            }
            StatisticsMainInit.shareLog(UserInfo.getUserInfo(activity).mobile, String.valueOf(item.getId()), item.getTitle(), shareFrom_wx);
            AnalysisUtils.shareAnalysis(activity, shareMedia.toString(), item);
            // For statistics, guests are reported with user id "0" and an empty user name.
            String useId = "0";
            if (UserInfo.isLogin(activity)) {
                useId = UserInfo.getUserInfo(activity).getUserid();
            }

            String userName = "";
            if (UserInfo.isLogin(activity)) {
                userName = UserInfo.getUserInfo(activity).getUsername();
            }
            DataInvokeUtil.shareStatistics(item.getId() + "", AnalysisModel.getNewsFromSystem(item.getType()), shareMedia.toString(), useId, userName, null, new BaseMessageReciver());

            String shareLogo = "";
            if (item.getType() == 2) {//图集的情况取第一张

                try {
                    JSONArray imageJsons = new JSONArray(item.getImage());
                    if (imageJsons.length() > 0) {
                        JSONObject jsb = imageJsons.optJSONObject(0);
                        shareLogo = jsb.optString("src");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Summary precedence is the item's own summary, then the server's default article
            // summary (fetched only when fromComponent is not 1), then the placeholder " \t".
            // Example: an empty summary with fromComponent 1 gives " \t".
            String defaultSummary = "";

            if (item.getFromComponent() != 1) {
                defaultSummary = AppFactoryGlobalConfig.getAppServerConfigInfo(activity).getArticle_summary();
            }

            String summary = " \t";

            if (!TextUtils.isEmpty(item.getSummary())) {
                summary = item.getSummary();
            } else if (!TextUtils.isEmpty(defaultSummary)) {
                summary = defaultSummary;
            }


            // For fromComponent 1 with type 4, the title order is movie share title, then
            // share_title, then title, then " \t". The summary can be replaced by share_abstract
            // and then by the movie share summary, with the later one winning.
            if (item.getFromComponent() == 1 && item.getType() == 4) {
                String title = " \t";

                if (item.getShare_title() != null && !TextUtils.isEmpty(item.getShare_title())) {
                    title = item.getShare_title();
                } else {
                    String itemTitle = item.getTitle();

                    if (!TextUtils.isEmpty(itemTitle)) {
                        title = itemTitle;
                    }
                }


                if (item.getShare_abstract() != null && !TextUtils.isEmpty(item.getShare_abstract())) {
                    summary = item.getShare_abstract();
                }

                if (item.getMovie() != null) {

                    if (!TextUtils.isEmpty(item.getMovie().getShareTitle())) {
                        title = item.getMovie().getShareTitle();
                    }

                    if (!TextUtils.isEmpty(item.getMovie().getShareSummary())) {
                        summary = item.getMovie().getShareSummary();
                    }
                }

                SocialShareInfo shareInfo = new SocialShareInfo(item.getUrl(), title, summary, getShareLogo(item));
                if (shareMedia == SHARE_MEDIA.WEIXIN || shareMedia == SHARE_MEDIA.WEIXIN_CIRCLE) {
                    if (item.getType() == 1008611 && (!TextUtils.isEmpty(item.getWechatUrl()))) {
                        shareInfo.shareUrl = item.getWechatUrl();
                    }
                }

                // Cleaning runs after any platform-specific URL swap, so a swapped URL is cleaned
                // too.
                shareInfo.shareUrl=handleShareUrlParam(shareInfo.shareUrl);

                SocialShareControl.share(activity, shareMedia, shareInfo);

            } else if (item.getType() == 16) {

                String title = " \t";
                if (!TextUtils.isEmpty(item.getTitle())) {
                    title = item.getTitle();
                }

                if (item.getMovie() != null) {

                    if (!TextUtils.isEmpty(item.getMovie().getShareTitle())) {
                        title = item.getMovie().getShareTitle();
                    }

                    if (!TextUtils.isEmpty(item.getMovie().getShareSummary())) {
                        summary = item.getMovie().getShareSummary();
                    }
                }

                SocialShareInfo shareInfo = new SocialShareInfo(item.getUrl(), title, summary, getShareLogo(item));

                // Type 16 shares the redirect URL on WEIXIN and WEIXIN_CIRCLE and the article URL
                // on every other platform. Its title starts from the article title, not
                // share_title, and the movie share fields override it.
                switch (shareMedia) {
                    case WEIXIN:
                    case WEIXIN_CIRCLE:
                        shareInfo.shareUrl = item.getRedirectUrl();
                        break;
                    default:
                        shareInfo.shareUrl = item.getUrl();
                        break;
                }

                shareInfo.shareUrl=handleShareUrlParam(shareInfo.shareUrl);

                SocialShareControl.share(activity, shareMedia, shareInfo);
            } else {


                // For all remaining items the title is the article title or " \t", with the movie
                // share title and summary overriding it. On WEIXIN or WEIXIN_CIRCLE, the Wechat
                // URL replaces the article URL when the type is 1008611 and that URL is set.
                String title = " \t";

                String itemTitle = item.getTitle();

                if (!TextUtils.isEmpty(itemTitle)) {
                    title = itemTitle;
                }

                if (item.getMovie() != null) {

                    if (!TextUtils.isEmpty(item.getMovie().getShareTitle())) {
                        title = item.getMovie().getShareTitle();
                    }

                    if (!TextUtils.isEmpty(item.getMovie().getShareSummary())) {
                        summary = item.getMovie().getShareSummary();
                    }
                }

                SocialShareInfo shareInfo = new SocialShareInfo(item.getUrl(), title, summary, getShareLogo(item));
                if (shareMedia == SHARE_MEDIA.WEIXIN || shareMedia == SHARE_MEDIA.WEIXIN_CIRCLE) {
                    if (item.getType() == 1008611 && (!TextUtils.isEmpty(item.getWechatUrl()))) {
                        shareInfo.shareUrl = item.getWechatUrl();
                    }
                }

                shareInfo.shareUrl=handleShareUrlParam(shareInfo.shareUrl);
                SocialShareControl.share(activity, shareMedia, shareInfo);

            }

            // 添加积分，学习中心内容的分享传 "1"
            String studyContent = item.getMovie() != null && "1".equals(item.getMovie().getIsStudyContent()) ? "1" : "0";
            // Points are added once the platform share has been started, not on completion.
            // Returning true lets shareHandle register the completion listener.
            Addintegral.addintegral(activity, 4, studyContent);
            return true;
        } else {
            ToastUtil.show(activity, R.string.share_failed);
            return false;
        }
    }

    /**
     * 获取分享的图标
     *
     * @param item
     * @return
     */
    protected static String getShareLogo(ArticleItem item) {
        // A null item returns null; otherwise a movie share thumbnail wins, then the custom share
        // logo, then getLogo.
        String logo = null;

        // 优先取movie里面的分享缩略图
        if (item != null && item.getMovie() != null && !TextUtils.isEmpty(item.getMovie().getShareThumbnail())) {
            logo = item.getMovie().getShareThumbnail();
        } else if (item != null) {// 其余情况：c_share_logo（分享缩略图）为空则取logo字段，否则取c_share_logo
            if (item.getCustomColumns() != null && !TextUtils.isEmpty(item.getCustomColumns().getShare_logo())) {
                logo = item.getCustomColumns().getShare_logo();
            } else {
                logo = item.getLogo();
            }
        }

        return logo;
    }

    /**
     * @param shareUrl
     * @return
     */
    public static String handleShareUrlParam(String shareUrl) {
        // A null or empty URL returns "". Otherwise the query is parsed into a map, cleaned, given
        // share=true and reattached to the part before the first '?'. Example:
        // base?id=5&token=abc&mfSign=s without appfactoryHaveUser=true yields base, '?', and the
        // id and share parameters as encoded by parseMap2HTTPParam.
        if (!TextUtils.isEmpty(shareUrl)) {
            Map<String, String> mapParam = WebViewUtils.getUrlParms(shareUrl);
            //mpaas里面将userInfo里面的内容添加到url后面的标识
            String appfactoryHaveUser = "appfactoryHaveUser";
            String userKey = "true";
            if (!mapParam.containsKey(appfactoryHaveUser) || !userKey.equals(mapParam.get(appfactoryHaveUser))) { //mpaas登录的情况下，需要带出用户信息，其他情况移除用户信息
                //移除用户信息
                String[] key = new String[]{"userName", "nickname", "avatar", "mobile", "token", "uid", "userid"};
                removeKey(mapParam, key);
            }

            // 移除 wmt外链的参数
            String[] removeKeyWmt = new String[]{"app_share_title", "app_share_summary", "app_share_logo", "mfSign"};
            removeKey(mapParam, removeKeyWmt);

            //添加share=true
            mapParam.put("share", "true");

            String targetUrl;
            // Everything from the first '?' on is dropped because the query is rebuilt from the
            // map. A URL with no query keeps its whole text as the base.
            if (!TextUtils.isEmpty(shareUrl) && shareUrl.contains("?")) {
                targetUrl = shareUrl.substring(0, shareUrl.indexOf("?"));
            } else {
                targetUrl = shareUrl;
            }

            String urlParam = WebUrlContractParam.parseMap2HTTPParam(mapParam);

            // A '?' is always appended, since the map holds at least the share parameter.
            targetUrl = targetUrl.concat("?").concat(urlParam);

            return targetUrl;
        }
        return "";
    }

    /**
     * 移除key
     *
     * @param mapParam
     * @param keys
     */
    protected static void removeKey(Map<String, String> mapParam, String... keys) {
        // Null or empty key arrays do nothing; empty keys and keys absent from the map are
        // skipped.
        if (keys != null && keys.length > 0) {
            for (String key : keys) {
                if (!TextUtils.isEmpty(key) && mapParam.containsKey(key)) {
                    mapParam.remove(key);
                }
            }
        }
    }


    /**
     * Shows the please-login toast before starting the login flow through LoginUtils.
     */
    protected static void intoLogin(Context context) {
        ToastUtil.show(context, R.string.please_login);
        LoginUtils.invokeLogin(context);
    }

}
