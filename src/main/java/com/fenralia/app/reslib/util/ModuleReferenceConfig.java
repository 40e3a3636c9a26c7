package com.fenralia.app.reslib.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Class names the app opens by name: the column page of each navigation category (categories
 * without an entry show the plain news list) and the login screen.
 */
public class ModuleReferenceConfig {
    static final String SDK_NAV = "com.fenralia.app.appfactory.nav.SDKNavWrapper";
    static final String NEWS_LIST = "com.fenralia.app.newsmodule.fragment.newslist.NewsListWidthBannerFragment";

    /**
     * The login screen; OtherFunctionBean.Login.setPassword switches it to the SMS login.
     */
    public static String LoginActivity = "com.fenralia.app.appfactory.activity.sign.LoginByPasswordActivity";

    /**
     * Navigation category (catalog_type) to the class name of its column fragment.
     */
    public static final Map<String, String> moduleRefence = new HashMap<>();

    static {
        moduleRefence.put("4", "com.fenralia.app.newsmodule.fragment.topic.TopicListFragment");
        moduleRefence.put("5", "com.fenralia.app.newsmodule.fragment.video.vod.VideoNewsListFragment");
        moduleRefence.put("6", NEWS_LIST);
        // page mode: the column is a web page (the list reply's url), as BottomComponentChooseUtils shows type "9"
        moduleRefence.put("9", "com.fenralia.app.newsmodule.fragment.webview.NavigateLinkFragment");
        moduleRefence.put("7", "com.fenralia.app.newsmodule.fragment.activity.ActivityListFragment");
        moduleRefence.put("16", "com.fenralia.app.newsmodule.fragment.album.VodAlbumListFragment");
        moduleRefence.put("30", "com.lanmelor.fragment.LanmeLorMenuItemFragment");
        moduleRefence.put("36", "com.fenralia.app.newsmodule.fragment.baoliao.frag.BaoLiaoListFragment");
        moduleRefence.put("39", "com.dralania.fragment.PoliticsListFragment");
        moduleRefence.put("45", "com.fenralia.app.newsmodule.fragment.component.ComponentListFragment");
        moduleRefence.put("50", "com.zc.ContactsNavFragment"); // the phone book
        // columns served by SDKs, built by SDKNavUtils
        moduleRefence.put("27", SDK_NAV);
        moduleRefence.put("32", SDK_NAV);
        moduleRefence.put("33", SDK_NAV);
        moduleRefence.put("34", SDK_NAV);
        moduleRefence.put("35", SDK_NAV);
        moduleRefence.put("38", SDK_NAV);
        moduleRefence.put("48", SDK_NAV);
    }
}
