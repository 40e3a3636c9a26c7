package com.fenralia.app.newsmodule.utils;

import android.content.Context;

import com.fenralia.app.reslib.util.infalte.AppByMarkView;

import org.greenrobot.eventbus.EventBus;

/**
 * Turns the "bought" marks (views inflated with appfac_buy_tag) of the page hosting context on or
 * off: the page's FragmentActivityBase picks the posted AppByMarkViewUpdate up.
 */
public class AppfacBuyEnableUtils {

    public static void refresh(Context context, boolean enable) {
        if (context == null) {
            return;
        }
        EventBus.getDefault().post(new AppByMarkView.AppByMarkViewUpdate(context, enable));
    }
}
