/*
 * Turns a CatalogItem into a Fragment from another module, chosen by its catalog_type string: live
 * room list, map, news recommendation, circle, community or question-and-answer. A null catalog,
 * an unmatched type, type "35" or a swallowed creation failure all return null. The map SDKs are
 * initialized once per process behind a static flag. The circle and community types first write
 * the app's server host and tenant into that module's settings.
 */
package com.fenralia.app.appfactory.nav;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.URLUtil;

import androidx.fragment.app.Fragment;

import com.baidu.mapapi.SDKInitializer;
import com.example.circleandburst.fragment.JHCircleMainFragment;
import com.example.circleandburst.fragment.JHCommunityMainFragment;
import com.example.circleandburst.net.JHBaseUrl;
import com.example.circleandburst.utils.JHPreferencesUtils;
import com.jzdata.uartestdemo.WebShare;
import com.jzdata.uartestdemo.WebViewContentActivity;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.reslib.enums.Navigate;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.sdk.model.sdk_activity.SDKUserTransfer;
import com.fenralia.app.user.model.UserInfo;
import com.fenralia.app.user.net.AppfacUserSDK;
import com.fenralia.appcloud.project.gxapp.GXConfig;
import com.fenralia.appcloud.project.gxapp.model.beans.NavigateBean;
import com.fenralia.appcloud.project.gxapp.view.fragment.MapFragment;
import com.dorvimex.flive.manager.FLApiManager;
import com.stonesun.newssdk.NewsAgent;

/**
 * 提供Navigate类型数据生成对应的fragment
 */
public class SDKNavUtils {
    /**
     * Set after the first "27" request, so later map requests skip SDKInitializer, FLApiManager
     * and GXConfig setup.
     */
    static    boolean    initialize_gx_map = false;


    /**
     * Loaded by class name through Fragment.instantiate, so this class has no compile-time
     * reference to it.
     */
    static final String AnswerFragment = "com.torvarex.answer.fragment.AnswerFragmentForList";
    public static Fragment getFragment(CatalogItem catalog, Context context) {
        Fragment fragment = null;
        if (catalog != null)
        switch (catalog.getCatalog_type()) {
            /**
             * 直播
             */
            case "34":
                try {
                    // The live room list is created by class name. Any failure is printed and the
                    // fragment stays null.
                    fragment = Fragment.instantiate(AppfacUserSDK.application, "com.fenralia.live.component.fragment.liveroom.FenraliaLiveRoomListFragment");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            case "35":
                UserInfo userInfo = UserInfo.getUserInfo(AppfacUserSDK.application);
                if (userInfo.isLogin()) {
                    SDKUserTransfer.transformUser(userInfo, context);
                }                String url = AppFactoryGlobalConfig.getAppServerConfigInfo(context).morefun2;
                if (URLUtil.isNetworkUrl(url)) {
                    String lastStr = url.substring(url.length() - 1);
                    if ("/".equals(lastStr)) {
                        url = url.substring(0, url.length() - 1);
                    }
                }                break;

            case "27":

                if (!initialize_gx_map) {
                    SDKInitializer.initialize(AppfacUserSDK.application);
                    FLApiManager.getInstance(AppfacUserSDK.application);
                    if (!GXConfig.isInit)
                        GXConfig.initGXConfig(AppfacUserSDK.application);
                    initialize_gx_map = true;
                }

                fragment = new MapFragment();
                Bundle bundle = new Bundle();
                NavigateBean navigate = new NavigateBean();
                // catid and catalog_type are parsed as integers. A non-numeric value throws
                // NumberFormatException out of getFragment.
                navigate.setId(Integer.valueOf(catalog.getCatid()));
                navigate.setCategory(Integer.valueOf(catalog.getCatalog_type()));
                // The NavigateBean is stored under the empty-string key, and the catalog under
                // "catalog".
                bundle.putParcelable("", navigate);
                bundle.putParcelable("catalog", catalog);
                fragment.setArguments(bundle);

                break;
            case "38":
                if (!initialize_uar) {

                    initialize_uar = true;
                }
                // The context must be an Activity. A failed cast or any NewsAgent failure is
                // swallowed, leaving fragment null.
                try {
                    NewsAgent.init(((Activity) context));
                    NewsAgent.setShowShare(new WebShare((Activity) context), "详情页面");
                    NewsAgent.setContentViewActivity(new WebViewContentActivity(), "详情页面");
                    // The string concatenation turns the tag into a String whatever its type. A
                    // null navigate throws here and is swallowed by the catch.
                    NewsAgent.createDefaultRecomFragment("默认推荐", "" + catalog.getNavigate().getQuanguodangmei_tag(), "详情页面");
                    fragment = NewsAgent.getDefaultRecomFragment("默认推荐");
                } catch (Exception ex) {
                }
                break;
            case "32":
                // Hosts are written before the fragment is created, so the circle module finds
                // them in place.
                initCircleHosts(context);
                fragment = new JHCircleMainFragment();
                break;
            case "33":
                initCircleHosts(context);
                fragment = new JHCommunityMainFragment();
                break;
            case "48":
                Bundle arguments = new Bundle();
                // A null navigate takes the first branch, where it is null-checked and the
                // arguments stay empty.
                if (catalog.getNavigate() == null || catalog.getNavigate().getIs_second_navigate()==1){
                    // For second-level navigation, the first child whose category is "48" supplies
                    // the icon. If no child matches, the arguments stay empty.
                    if (catalog.getNavigate()!=null&&catalog.getNavigate().getCategoryChildren() !=null){
                        for (int i = 0; i < catalog.getNavigate().getCategoryChildren().size(); i++) {
                            if ("48".equals(catalog.getNavigate().getCategoryChildren().get(i).category)){
                                arguments.putString(Intent.ACTION_ATTACH_DATA,catalog.getNavigate().getCategoryChildren().get(i).getNavigate().getQuestion_answer_icon());
                                break;
                            }
                        }
                    }
                }else{
                    arguments.putString(Intent.ACTION_ATTACH_DATA,catalog.getNavigate().getQuestion_answer_icon());
                }
                // Intent.ACTION_ATTACH_DATA serves only as the bundle key for the icon.
                fragment = Fragment.instantiate(context, AnswerFragment,arguments);
                break;
        }
        return fragment;
    }

    /**
     * Set on the first "38" request. The NewsAgent calls in that case run on every request
     * regardless.
     */
    static   boolean    initialize_uar = false;

    /**
     * The circle / tip-off module reads its hosts and tenant from its own preferences (JHPreferencesUtils)
     * and JHBaseUrl: they are the app's API server (apihost) and tenant.
     */
    static void initCircleHosts(Context context) {
        String host = DataInvokeUtil.ServerURL.replaceAll("/+$", "");
        JHPreferencesUtils.putString(context, "base_url", host);
        JHPreferencesUtils.putString(context, "upload_img", host);
        JHPreferencesUtils.putString(context, "upload_video", host);
        JHPreferencesUtils.putString(context, "groupId", DataInvokeUtil.TenantId);
        JHBaseUrl.burst_url = host;
        // The video upload endpoint is the host plus a fixed path, while the other keys get the
        // bare host.
        JHBaseUrl.upload_video = host + "/material/upload/materials";
    }
}
