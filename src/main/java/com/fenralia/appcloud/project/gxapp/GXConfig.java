package com.fenralia.appcloud.project.gxapp;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebSettings;

import com.fenralia.app.reslib.R;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.appcloud.project.gxapp.model.beans.ShootingBean;

import java.util.List;

/**
 * Settings of the GX module (map of local reports, GX video detail, uploads, reporter live rooms): the hosts its
 * requests go to, the tenant, the article text size and the last shooting choice of the live set-up screen.
 * initGXConfig fills the hosts once from the app's string resources and the server configuration.
 */
public class GXConfig {
    /** true once initGXConfig has run. */
    public static boolean isInit = false;
    /** Spider CMS host (no trailing slash), e.g. for /api/articles/getArticleList. */
    public static String host_cms = "";
    /** The app-factory API host (the app's apihost, with a trailing slash). */
    public static String host_app = "";
    /** Spider host (no trailing slash), for uploads and author verification. */
    public static String host_spider = "";
    public static String tenantid = "";
    /** Text size of article bodies in the GX detail screens. */
    public static WebSettings.TextSize size = WebSettings.TextSize.NORMAL;
    /** Shooting direction list chosen last in PrepareLiveActivity; null for the default. */
    public static List<ShootingBean> shootingBeanList;

    public static void initGXConfig(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        tenantid = app.getString(R.string.tenantid);
        host_app = app.getString(R.string.apihost);
        if (!host_app.endsWith("/")) host_app = host_app + "/";
        AppFactoryGlobalConfig.ServerAppConfigInfo info = AppFactoryGlobalConfig.getAppServerConfigInfo(app);
        if (info != null) {
            host_cms = trimSlash(info.spider_cms);
            host_spider = trimSlash(info.spider);
        }
        isInit = true;
    }

    private static String trimSlash(String host) {
        if (TextUtils.isEmpty(host)) return "";
        return host.endsWith("/") ? host.substring(0, host.length() - 1) : host;
    }

    /** Full URL of an app-factory API path such as "api/comment/12". */
    public static String getAppFactoryUrl(String path) {
        return host_app + trimLeading(path);
    }

    /** Full URL of a spider API path such as "utils/videoStorage/upload/video". */
    public static String getSpiderUrl(String path) {
        return host_spider + "/" + trimLeading(path);
    }

    private static String trimLeading(String path) {
        return path != null && path.startsWith("/") ? path.substring(1) : (path == null ? "" : path);
    }
}
