/*
 * Routes a tap on a home-page component to the screen it should open. OpenItemComponent is the
 * entry point. It drops taps that come within a second of the last accepted one and lets
 * handleJumpToOtherApplication claim external-app links. It then branches on the click JSON: with
 * a navigate object it opens a column through parseNavigate and openNavigate, and otherwise it
 * dispatches on the article type against the type codes declared below. handleTableComponentClick
 * turns a navigate object into a CatalogItem and sends it as an in-app local broadcast, and
 * openWxSmallApp launches a WeChat mini program through the WeChat open SDK.
 */
package com.fenralia.app.newsmodule.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fenralia.app.asr.VoiceHelper;
import com.fenralia.app.model.component.ComponentItem;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.model.utils.SDKNewsItemJump;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.activity.NavigateActivity;
import com.fenralia.app.newsmodule.activity.SearchNavigateActivity;
import com.fenralia.app.newsmodule.fragment.baoliao.activity.BaoLiaoActivity;
import com.fenralia.app.newsmodule.fragment.baoliao.activity.MyBaoLiaoListActivity;
import com.fenralia.app.project.jinanaar.JiNanLightTowerSDK;
import com.fenralia.app.reslib.enums.AfpAdCatalog;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.reslib.enums.Navigate;
import com.fenralia.app.reslib.enums.NavigateTableStyle;
import com.fenralia.app.reslib.enums.StyleOther;
import com.fenralia.app.share.SocialShareControl;
import com.fenralia.app.user.model.UserInfo;
import com.dralania.activity.NeedToAskingPoliticsActivity;
import com.dralania.activity.PoliticsListActivity;
import com.dralania.controller.MyPoliticsListController;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.nortanix.StudyScoreActivity;
import com.nortanix.YftRankActivity;
import com.brinolix.cn_eval.CnSentActivity;
import com.brinolix.cn_eval.CnWordActivity;
import com.lanmelor.activity.MySubscribeActivity;
import com.lanmelor.activity.SubscribeMoreActivity;
import com.lanmelor.details.MediaAuthorDetailActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class ComponentClickUtils {

    public static final String TAG = "ComponentClickUtils";

    /**
     * Type codes compared with ArticleItem.getType() in OpenItemComponent; 101 to 103 are grouped
     * by isToDetail and 104 by isMediaDetailAbout, so a new code needs its own branch in the
     * dispatch as well.
     */
    static final int MySubscribe= 101;
    static final int AllSubscribe= 102;
    static final int TYPE_MY_BAOLIAO= 103;
    static final int MEDIA_NUMBER_DETAIL= 104;
    static final int MEDIA_NUMBER_ASKING= 105;
    static final int MyPolitics= 106;//我的问政组件
    static final int STUDY_POINT= 109;//学习积分
    static final int STUDY_EXCEL= 110;//学习积分排行榜
    static final int SuQiu= 111;//我的诉求组件
    static final int XinFang= 112;//我的信访组件
    static final int MY_MAIL_SHUJI= 113;//书记信箱（我的发表）
    static final int MY_MAIL_ZHUANYUAN= 114;//我的转交给专员（我的发表）
    static final int OpenAlbum= 116;//展开点击查看全部新闻

    /**
     * The item supplies the fallback id, names and style, while jsonObject is the clicked
     * element's data and decides the branch; a null jsonObject makes the component open its own
     * navigate column instead.
     */
    public static void OpenItemComponent(Context context, ComponentItem item, JSONObject jsonObject) {

        // The window uses the static lastClickTime shared by every caller, so a tap on one
        // component also blocks a tap on another; an accepted tap at 5000 ms blocks one at 5800
        // ms, and since a dropped tap does not move the mark, a tap at 6001 ms goes through.
        long mCurrentTime = System.currentTimeMillis();
        if (mCurrentTime - lastClickTime <= 1000){//防止 1秒内重复点击
            return;
        }
        lastClickTime = mCurrentTime;

        // External-app links are checked first so they win over every other route; the helper
        // returns false, and routing continues, when the data is not type 6 or the launch throws.
        if(handleJumpToOtherApplication(context,jsonObject))
            return;

        // A show_second of 1 in the item's other_field swaps name and sname, making the short name
        // the title; the click data may override this in the navigate branch.
        boolean isSecond = false;

        if(item.orginDataObject != null && item.orginDataObject.has("other_field")) {
            JSONObject other_field = item.orginDataObject.optJSONObject("other_field");
            isSecond = other_field.optInt("show_second",0) == 1;
        }

        // Default catalog built from the component item; the navigate branch overwrites most
        // fields, and the list branch uses its catid for the asking page.
        CatalogItem catalogItem = new CatalogItem();
        catalogItem.setCatid("" + item.getNavigate_id());//=nid
        catalogItem.setCatalog_type("" + item.getCategory());
        catalogItem.setCatalogStyle(item.getStyle());

        catalogItem.setStyleOther(item.getStyle_other());
        String title = isSecond ? item.sname : item.name;
        catalogItem.setCatname(title);
        String secondTitle = isSecond ? item.name : item.sname;

        if (jsonObject != null && !TextUtils.isEmpty( jsonObject.toString())) {
            if(jsonObject.has("navigate")) {
                JSONObject navigateJson = jsonObject.optJSONObject("navigate");
                catalogItem.setCatid(navigateJson.optString("id"));
                String catalog_type = navigateJson.optString("category");
                // Categories "31" and "44" bypass the column screen: "31" opens BaoLiaoActivity
                // with the click title and the navigate id, and "44" starts VoiceHelper with the
                // item logo in the ACTION_ATTACH_DATA extra.
                if("31".equals(catalog_type)) {
                    BaoLiaoActivity.startActivity(context, jsonObject.optString("title", ""),catalogItem.getCatid());
                }else if ("44".equals(catalog_type)) {
                    Intent intent = new Intent(context, VoiceHelper.class);
                    intent.putExtra(Intent.ACTION_ATTACH_DATA, item.getLogo());
                    context.startActivity(intent);
                } else {
                    catalogItem.setCatalog_type(catalog_type);
                    catalogItem.setCatalogStyle(navigateJson.optInt("style",0));

                    // If fastjson throws here, the failure is logged and the catalog keeps the
                    // style_other taken from the item.
                    try {
                        StyleOther styleOther = com.alibaba.fastjson.JSONObject.parseObject(navigateJson.optJSONObject("style_other") + "", StyleOther.class);
                        catalogItem.setStyleOther(styleOther);
                    }catch (Exception e){e.printStackTrace();}

                    // A show_second key at the top level of the click data replaces the item's
                    // setting only when the key is present; an absent key keeps the other_field
                    // choice.
                    if(jsonObject.has("show_second"))
                        isSecond = jsonObject.optInt("show_second",0) == 1;
                    title = isSecond ? navigateJson.optString("sname","") : navigateJson.optString("name","");

                    // A missing ad object makes optJSONObject return null and the chained call
                    // throw, so the catalog then gets no AfpAdCatalog at all rather than one with
                    // position 0.
                    try {
                        AfpAdCatalog entity = new AfpAdCatalog();
                        entity.setPosition_id(navigateJson.optJSONObject("ad").optInt("position_id", 0));
                        catalogItem.setAfpAdCatalog(entity);
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                    catalogItem.setCatname(title);
                    secondTitle = isSecond ? navigateJson.optString("name","") : navigateJson.optString("sname","");

                    // getInt throws when title_to_search is absent or not a number, leaving 0, so
                    // only an explicit 1 opens SearchNavigateActivity instead of NavigateActivity.
                    int mTransToSearch = 0;
                    try {
                        mTransToSearch = jsonObject.getInt("title_to_search");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // The screen title comes from the click data's title, not from the name or
                    // sname chosen above.
                    openNavigate(parseNavigate(navigateJson), context, catalogItem, isSecond, jsonObject.optString("title",""),mTransToSearch == 1);
                }
            } else {//点击列表 进入新闻详情页 或 其它组件详情页

                // Without a navigate object the click opens an article or another component page;
                // title2 is the click's own title, used by the pages opened below.
                String title2 = jsonObject.optString("title", "");

                CatalogItem catalogItem2 = new CatalogItem();
                catalogItem2.setCatname(item.getSname());
                catalogItem2.setCatid("" + item.getNavigate_id());
                catalogItem2.setStyleOther(item.getStyle_other());

                String mLinkId = null;
                try {
                    // optString yields an empty string for a missing catalogId, so mLinkId is then
                    // empty rather than null, which the type 4 branch tests.
                    mLinkId = jsonObject.optString("catalogId");
                }catch (Exception e){}

                ArticleItem newsItem = ArticleItem.parse(jsonObject);
                newsItem.setFromComponent(1);

                // These SDK checks run in this order and the first match returns, so
                // JiNanLightTowerSDK wins over morefun, and both win over the CnWord and CnSent
                // pages and the type dispatch.
                if(JiNanLightTowerSDK.isJiNanSDKInvoke(jsonObject)){//需要交给济南灯塔 SDK 处理
                    JiNanLightTowerSDK.invokeJiNanSDK(context,jsonObject);
                    return;
                }

                //点击 morefun 组件 跳转至 相应页面
                if (SDKNewsItemJump.isMoreFunSDK(jsonObject)){
                    SDKNewsItemJump.jumpMoFunSDK(context, SDKNewsItemJump.parseMorefunUrl(jsonObject));
                    return;
                }

                if(SDKNewsItemJump.isCnWordActivity(jsonObject)){
                    Intent intent = new Intent();
                    intent.setClass(context, CnWordActivity.class);
                    context.startActivity(intent);
                    return;
                }

                if(SDKNewsItemJump.isCnSentActivity(jsonObject)){
                    Intent intent = new Intent();
                    intent.setClass(context, CnSentActivity.class);
                    context.startActivity(intent);
                    return;
                }

                // is_share defaults to 1, so sharing stays enabled unless the data sets another
                // value.
                int is_share = jsonObject.optInt("is_share", 1);
                boolean shareEnable = is_share == 1;

                // Types 4 and 108 open the same way after being normalized to 4; tag defaults to
                // 2, and an item with an empty catalogId is marked as not a linked news item.
                if(newsItem.getType() == 4 || newsItem.getType() == 108){//资讯组件
                    int tag = jsonObject.optInt("tag", 2);
                    newsItem.setType(4);//统一按类型 4 打开
                    if(TextUtils.isEmpty(mLinkId))
                        newsItem.setLinkNews(false);

                    NewsItemClickUtils.OpenItemNewsHandle(context, newsItem.getType(), newsItem, catalogItem2,tag,true,shareEnable);
                } else if(newsItem.getType() == 107){//微信小程序
                    openWxSmallApp(context,newsItem.getSmall_procedures_id(),newsItem.getSmall_procedures_path());
                } else if (newsItem.getType() == OpenAlbum){//点击查看全部新闻
                    CatalogItem catalogItem3 = new CatalogItem();
                    catalogItem3.setCatid(jsonObject.optString("nid", mLinkId));//需要看全部的文章列表的navi_id nid
                    catalogItem3.setCatname(title2);//文章列表的标题

                    catalogItem2.setCatname(title2);//返回上一个页面后的标题

                    NewsItemClickUtils.OpenItemNewsHandle(context, 10010, catalogItem3, catalogItem2);
                } else if(isToDetail(newsItem)){//进入我的订阅(101) & 全部订阅(102) & 我的报料(103)
                    // Types 101 to 103 need a logged-in user, otherwise the login flow starts and
                    // nothing opens; isToDetail admits only these three, so the switch always sets
                    // a target class.
                    if(UserInfo.isLogin(context)) {
                        Intent intent = new Intent();
                        intent.putExtra("title", title2);
                        switch (newsItem.getType()) {
                            case MySubscribe:
                                intent.setClass(context, MySubscribeActivity.class);
                                break;
                            case AllSubscribe:
                                intent.setClass(context, SubscribeMoreActivity.class);
                                break;
                            case TYPE_MY_BAOLIAO:
                                intent.setClass(context, MyBaoLiaoListActivity.class);
                                break;
                        }
                        context.startActivity(intent);
                    }else {
                        LoginUtils.invokeLogin(context);
                    }

                } else if (isMediaDetailAbout(newsItem)) {//进入相关媒体号界面
                    new Intent().putExtra("title", title2);
                    switch (newsItem.getType()) {
                        // isMediaDetailAbout admits type 104, which opens the author page for the
                        // click's userId; a failure to start it is logged.
                        case MEDIA_NUMBER_DETAIL://点击公众号跳转至公众号主页
                            try {
                                MediaAuthorDetailActivity.start(context,jsonObject.optString("userId"));
                            }catch (Exception e){e.printStackTrace();}
                            break;
                        case MEDIA_NUMBER_ASKING://点击问政跳转至发布页
                            if (UserInfo.isLogin(context)) {
                                NeedToAskingPoliticsActivity.startActivity(context, newsItem.getTitle(), catalogItem.getCatid(), catalogItem.getCatid(), catalogItem);
                            } else {
                                LoginUtils.invokeLogin(context);
                            }
                            break;
                    }
                } else if(newsItem.getType() == MyPolitics || newsItem.getType() == SuQiu || newsItem.getType() == XinFang){//点击我的问政（& 我的诉求、我的信访）进入对应列表
                    // tempCatItem is catalogItem2 itself, not a copy, so the politics type and
                    // label land on catalogItem2: 106 gives 1, 111 gives 2 and 112 gives 3, each
                    // with its own label.
                    if(UserInfo.getUserInfo(context).isLogin()) {
                        CatalogItem tempCatItem = catalogItem2;
                        if(newsItem.getType() == MyPolitics) {
                            tempCatItem.setPolitics_type(1);
                            tempCatItem.setPolitics_identification("问政");
                        }else if(newsItem.getType() == SuQiu) {
                            tempCatItem.setPolitics_type(2);
                            tempCatItem.setPolitics_identification("诉求");
                        }else if(newsItem.getType() == XinFang) {
                            tempCatItem.setPolitics_type(3);
                            tempCatItem.setPolitics_identification("信访");
                        }
                        PoliticsListActivity.startActivity(context, title2, null, null, true, new MyPoliticsListController(), tempCatItem);
                    } else {
                        LoginUtils.invokeLogin(context);
                    }
                } else if(newsItem.getType() == STUDY_POINT) {//点击学习积分组件（需要区分是否登录）
                    if(UserInfo.getUserInfo(context).isLogin()) {
                        Intent intent = new Intent();
                        intent.setClass(context, StudyScoreActivity.class);
                        context.startActivity(intent);
                    } else {
                        LoginUtils.invokeLogin(context);
                    }
                } else if(newsItem.getType() == STUDY_EXCEL) {//点击学习积分榜组件（需要区分是否登录）
                    if(UserInfo.getUserInfo(context).isLogin()) {
                        Intent intent = new Intent();
                        intent.setClass(context, YftRankActivity.class);
                        context.startActivity(intent);
                    } else {
                        LoginUtils.invokeLogin(context);
                    }
                } else if(newsItem.getType() == MY_MAIL_SHUJI || newsItem.getType() == MY_MAIL_ZHUANYUAN) {//点击信箱组件进入我的信件列表
                    // Types 113 and 114 open the same politics list with a fresh catalog of
                    // politics type 4 or 5 and the same label, so that list gets no catid or name
                    // from the component.
                    if(newsItem.getType() == MY_MAIL_SHUJI) {
                        CatalogItem tempCatItem = new CatalogItem();
                        tempCatItem.setPolitics_type(4);
                        tempCatItem.setPolitics_identification("信件");
                        if(UserInfo.getUserInfo(context).isLogin())
                            PoliticsListActivity.startActivity(context, title2, null, null, true, new MyPoliticsListController(), tempCatItem);
                        else
                            LoginUtils.invokeLogin(context);
                    } else if(newsItem.getType() == MY_MAIL_ZHUANYUAN) {
                        CatalogItem tempCatItem = new CatalogItem();
                        tempCatItem.setPolitics_type(5);
                        tempCatItem.setPolitics_identification("信件");

                        if(UserInfo.getUserInfo(context).isLogin())
                            PoliticsListActivity.startActivity(context, title2, null, null, true, new MyPoliticsListController(), tempCatItem);
                        else
                            LoginUtils.invokeLogin(context);
                    }
                } else if(newsItem.getType()==MEDIA_NUMBER_ASKING){//进入问政
                    if (UserInfo.isLogin(context)) {
                        NeedToAskingPoliticsActivity.startActivity(context,newsItem.getTitle(),catalogItem.getCatid(),catalogItem.getCatid(),catalogItem);
                    } else {
                        LoginUtils.invokeLogin(context);
                    }
                } else {
                    //其它类型
                    String content_list_images = AppFactoryGlobalConfig.getAppServerConfigInfo(context).getContent_list_images();
                    // Any other type opens through the generic news handler; a server
                    // content_list_images setting of "4" marks the item for the big-image layout.
                    newsItem.isBigImageStyle = content_list_images.equals("4");
                    NewsItemClickUtils.OpenItemNewsHandle(context, newsItem.getType(), newsItem, catalogItem2);
                }
            }
        }else {//无点击数据时按组件自身的 navigate 打开栏目
            try {
                // Relies on the component's original data carrying a navigate object; a failure
                // here keeps the values set from the item. Without a navigate object there is no
                // column to open, so the click opens nothing.
                JSONObject tempJson = item.orginDataObject.optJSONObject("navigate");
                catalogItem.setCatalog_type(tempJson.optString("category"));
                catalogItem.setCatalogStyle(tempJson.optInt("style",0));
                StyleOther styleOther = com.alibaba.fastjson.JSONObject.parseObject(tempJson.optJSONObject("style_other")+"", StyleOther.class);
                catalogItem.setStyleOther(styleOther);
            }catch (Exception e){e.printStackTrace();}

            // Only a component whose original data has a navigate object opens a column, titled
            // with the item title and never on the search screen.
            if (item.orginDataObject != null && item.orginDataObject.optJSONObject("navigate") != null)
                openNavigate(parseNavigate(item.orginDataObject.optJSONObject("navigate")), context, catalogItem, isSecond, item.getTitle());
        }
    }

    /**
     * 根据jsonObject生成Navigate对象
     * @param jsonObject
     * @return
     */
    public static Navigate parseNavigate(JSONObject jsonObject){
        // id and catid both take "id", name and sname default to empty strings, is_second_navigate
        // defaults to 0, and each nested object is parsed by fastjson from its JSON text, a
        // failure leaving that field unset.
        Navigate navigate = new Navigate();

        navigate.name = jsonObject.optString("name","");
        navigate.sname = jsonObject.optString("sname","");

        navigate.id = jsonObject.optString("id");
        navigate.category = jsonObject.optString("category");
        navigate.catid = jsonObject.optString("id");

        navigate.setIs_second_navigate(jsonObject.optInt("is_second_navigate"));

        try {
            navigate.setSecond_navigate(com.alibaba.fastjson.JSONObject.parseObject(jsonObject.optJSONObject("second_navigate") + "", NavigateTableStyle.class));
        }catch (Exception e){e.getMessage();}

        try {
            navigate.afpAdCatalog = com.alibaba.fastjson.JSONObject.parseObject(jsonObject.optJSONObject("ad")+"", AfpAdCatalog.class);
        }catch (Exception e){e.getMessage();}

        try {
            navigate.styleOther = com.alibaba.fastjson.JSONObject.parseObject(jsonObject.optJSONObject("style_other")+"", StyleOther.class);
        }catch (Exception e){e.getMessage();}

        return navigate;
    }

    private static boolean isToDetail(ArticleItem newsItem){
        return newsItem.getType() == MySubscribe || newsItem.getType() == AllSubscribe || newsItem.getType() == TYPE_MY_BAOLIAO;
    }

    private static boolean isMediaDetailAbout(ArticleItem articleItem){
        return articleItem.getType() == MEDIA_NUMBER_DETAIL;
    }

    /**
     * Opens the plain column screen; same as the six-argument form with search turned off.
     */
    protected static void openNavigate(Navigate navigate, Context context, CatalogItem catalogItem, boolean showSecond, String title) {
        openNavigate(navigate, context, catalogItem, showSecond, title, false);
    }

    /**
     * 根据 navigate 开启相关界面
     * @param navigate
     * @param context
     * @param catalogItem
     * @param showSecond
     * @param title
     */
    protected static void openNavigate(Navigate navigate, Context context, CatalogItem catalogItem, boolean showSecond, String title, boolean isTransToSearch) {
        // Picks SearchNavigateActivity when the click asked for title search, else
        // NavigateActivity; either screen reads its parameters from the intent data.
        Intent gotoActivity = new Intent();
        if(isTransToSearch)
            gotoActivity.setClass(context, SearchNavigateActivity.class);
        else
            gotoActivity.setClass(context, NavigateActivity.class);
        // The data is a query-only URI: id 12, showSecond true and title News give
        // ?id=12&showSecond=true&title=News followed by navname and type, each value encoded by
        // appendQueryParameter.
        Uri.Builder paramBuilder = new Uri.Builder();
        paramBuilder.appendQueryParameter("id", navigate.id);
        paramBuilder.appendQueryParameter("showSecond", showSecond + "");
        paramBuilder.appendQueryParameter("title", title);
        paramBuilder.appendQueryParameter("navname", navigate.name);
        paramBuilder.appendQueryParameter("type", navigate.category);

        gotoActivity.setData(paramBuilder.build());
        context.startActivity(gotoActivity);
    }

    /**
     * 组件点击获取对应的栏目catalog并填充intent发送广播
     * @param context
     * @param item
     * @param jsonObject
     */
    public static void handleTableComponentClick(Context context, ComponentItem item, JSONObject jsonObject, String action,boolean isHand) {
        // Works only on the navigate object inside the click data; a null click object or one
        // without navigate returns without sending anything.
        CatalogItem catalogItem = new CatalogItem();
        if (jsonObject != null) {
            jsonObject = jsonObject.optJSONObject("navigate");
        }
        if (jsonObject == null) {
            return;
        }
        catalogItem.setCatid(jsonObject.optString("id"));

        catalogItem.setCatalog_type(jsonObject.optString("category"));
        catalogItem.setCatalogStyle(jsonObject.optInt("style",0));
        catalogItem.setCatname(jsonObject.optString("name", ""));

        // The catalog travels in the "data" extra with isHandTrigger under the caller's action;
        // LocalBroadcastManager delivers it only to receivers registered in this app process for
        // that action.
        Intent intent = new Intent();
        intent.putExtra("isHandTrigger", isHand);
        intent.setAction(action);
        intent.putExtra("data",catalogItem);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * 外链跳其他app  或跳应用市场
     * @param jsonObject
     */
    public static boolean handleJumpToOtherApplication(Context context, JSONObject jsonObject){
        // Type 6 marks an external-app link: android_scheme is used as a package name, and
        // getLaunchIntentForPackage returns null when that package is not installed or has no
        // launcher activity, in which case the android_download URI is opened with ACTION_VIEW.
        try {
            ArticleItem articleItem = ArticleItem.parse(jsonObject);
            if (articleItem != null && articleItem.getType() == 6) {
                String mAppPackageName = articleItem.getAndroid_scheme();
                Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(mAppPackageName);

                if (launchIntent == null) {//跳转到应用市场
                    Intent intent = new Intent();
                    intent.setData(Uri.parse(articleItem.getAndroid_download()));
                    intent.setAction(Intent.ACTION_VIEW);
                    context.startActivity(intent);
                } else {//直接跳转外链app
                    context.startActivity(launchIntent);
                }
                return true;
            }
        }catch (Exception e){e.printStackTrace();}

        // Reached for non-type-6 data and after any exception, such as a failed parse or an
        // activity that cannot be started, so the caller goes on with its usual routing.
        return false;
    }

    /**
     * Time in milliseconds of the last tap OpenItemComponent accepted; it starts at 0, so the
     * first tap always passes, and being static it is shared by every component in the process.
     */
    protected static long lastClickTime;

    public static void openWxSmallApp(Context context, String small_procedures_id, String path){
        // Without WeChat installed only a toast is shown; otherwise the API object is created with
        // the app id from the share_platform_weixinid string resource.
        if (!SocialShareControl.isWeiXinInstall(context)) {//未安装微信的提示
            ToastUtil.showCustomView(context, "请安装微信");
        }else {
            IWXAPI api = WXAPIFactory.createWXAPI(context, context.getResources().getString(R.string.share_platform_weixinid));

            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            // userName takes the mini program's id; an empty path is left unset.
            req.userName = small_procedures_id;   //小程序原始id
            if(!TextUtils.isEmpty(path))
                req.path = path;//拉起小程序页面的可带参路径，不填默认拉起小程序首页
            req.miniprogramType = 0;// 可选打开 开发版，体验版和正式版 0-正式版 1-开发版 2-体验版
            api.sendReq(req);
        }
    }
}
