package com.fenralia.app.reslib.util;

import android.content.Context;
import android.content.Intent;

import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;

import java.util.Arrays;
import java.util.List;

/**
 * The home shell for the server configuration's frame: "22" the sliding-menu home
 * (nav2.AppHome22Style), every other frame the bottom-tab home (nav2.AppHome21Style).
 */
public class HomePageEntrance {
    public static final String HOME_21 = "com.fenralia.app.nav2.AppHome21Style";
    public static final String HOME_22 = "com.fenralia.app.nav2.AppHome22Style";
    public static final List<String> HomeActivityClasses = Arrays.asList(HOME_21, HOME_22);

    public static String getHomeActivityClassName(Context context) {
        return "22".equals(AppFactoryGlobalConfig.getAppServerConfigInfo(context).getFrame()) ? HOME_22 : HOME_21;
    }

    /**
     * Opens the home from inside the app ("fromAPP").
     */
    public static Intent getHomeActivity(Context context) {
        Intent intent = getHomeActivity2(context);
        intent.putExtra("fromAPP", true);
        return intent;
    }

    public static Intent getHomeActivity2(Context context) {
        Intent intent = new Intent();
        intent.setClassName(context, getHomeActivityClassName(context));
        return intent;
    }

    public static boolean isHomeActivityInstance(Context context) {
        return context != null && HomeActivityClasses.contains(context.getClass().getName());
    }
}
