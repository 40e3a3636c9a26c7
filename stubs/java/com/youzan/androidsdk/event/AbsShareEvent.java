// Stand-in for the Youzan shop SDK's AbsShareEvent (not served by any registry): the shop page asks the app to share a page.
package com.youzan.androidsdk.event;

import android.content.Context;

import com.youzan.androidsdk.model.goods.GoodsShareModel;

public abstract class AbsShareEvent implements Event {
    public abstract void call(Context context, GoodsShareModel model);
}
