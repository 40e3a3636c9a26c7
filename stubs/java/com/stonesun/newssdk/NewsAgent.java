// Stand-in for NewsAgent of the Stonesun news SDK (vendor jar, not served by any registry): the recommend-feed
// entry. There is no feed service here: the recommend fragments it creates are empty pages.
package com.stonesun.newssdk;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import java.util.HashMap;
import java.util.Map;

public class NewsAgent {
    private static final Map<String, Fragment> recomFragments = new HashMap<>();
    private static Activity activity;
    private static Object share;
    private static Object contentViewActivity;

    public static void init(Activity act) {
        activity = act;
    }

    public static void setShowShare(Object showShare, String pageName) {
        share = showShare;
    }

    public static void setContentViewActivity(Object contentView, String pageName) {
        contentViewActivity = contentView;
    }

    /** Creates (once per name) the recommend page for the given tag. */
    public static void createDefaultRecomFragment(String name, String tag, String pageName) {
        if (!recomFragments.containsKey(name)) recomFragments.put(name, new Fragment());
    }

    public static Fragment getDefaultRecomFragment(String name) {
        return recomFragments.get(name);
    }
}
