package com.fenralia.app.reslib.util.infalte;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.google.android.factory2.model.Attribute;

/**
 * Marks an inflated view (attribute appfac_buy_tag) as a "bought" mark; the marks of a page are
 * enabled or disabled together when an AppByMarkViewUpdate is posted on the EventBus
 * (FragmentActivityBase.updateappfacBuyMarkView).
 */
public class AppByMarkView extends Attribute {
    protected Activity activity;

    public AppByMarkView(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void apply(View view) {
    }

    /**
     * EventBus event: enable or disable the buy marks of the page that hosts context.
     */
    public static class AppByMarkViewUpdate {
        public Context context;
        public boolean enable;

        public AppByMarkViewUpdate(Context context, boolean enable) {
            this.context = context;
            this.enable = enable;
        }
    }
}
