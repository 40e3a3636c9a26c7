// Stand-in for the Youzan shop SDK's YouzanBrowser (not served by any registry). Plain stand-in: a WebView
// that keeps the synced sign-in and the subscribed page events; sharePage() shares the current page.
package com.youzan.androidsdk.basic;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.youzan.androidsdk.YouzanToken;
import com.youzan.androidsdk.event.AbsShareEvent;
import com.youzan.androidsdk.event.Event;
import com.youzan.androidsdk.model.goods.GoodsShareModel;

import java.util.ArrayList;
import java.util.List;

public class YouzanBrowser extends WebView {

    private final List<Event> events = new ArrayList<>();
    private YouzanToken token;

    public YouzanBrowser(Context context) {
        super(context);
    }

    public YouzanBrowser(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YouzanBrowser subscribe(Event event) {
        events.add(event);
        return this;
    }

    /** Signs the shop page in with the user's token. */
    public void sync(YouzanToken token) {
        this.token = token;
    }

    /** Marks the shop page as signed out. */
    public void syncNot() {
        this.token = null;
    }

    public YouzanToken getToken() {
        return token;
    }

    public boolean pageCanGoBack() {
        return canGoBack();
    }

    public boolean pageGoBack() {
        if (!canGoBack()) return false;
        goBack();
        return true;
    }

    /** Asks the subscribed share events to share the current page. */
    public void sharePage() {
        GoodsShareModel model = new GoodsShareModel(getTitle(), "", "", getUrl());
        for (Event event : events) {
            if (event instanceof AbsShareEvent) {
                ((AbsShareEvent) event).call(getContext(), model);
            }
        }
    }
}
