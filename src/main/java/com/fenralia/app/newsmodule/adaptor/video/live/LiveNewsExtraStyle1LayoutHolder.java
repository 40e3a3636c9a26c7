/*
 * Binds the first extra live layout: it finds the channel logo and name views once, then on each
 * bind resets the logo to its placeholder, loads the item's logo, and hands the name view to
 * payTips.
 */
package com.fenralia.app.newsmodule.adaptor.video.live;

import android.view.View;
import android.widget.TextView;

import com.fenralia.app.assembly.views.NetImageViewX;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.PayTipsUtilsKt;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.adaptor.basenews.BaseExtraStyleViewHolder;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;

public class LiveNewsExtraStyle1LayoutHolder extends BaseExtraStyleViewHolder {
    public TextView channelName;
    public NetImageViewX channelLogo;

    public LiveNewsExtraStyle1LayoutHolder(View itemView) {
        super(itemView);
        channelLogo = (NetImageViewX) itemView.findViewById(R.id.channelLogo);
        channelName = (TextView) itemView.findViewById(R.id.channelName);
    }

    public void setExtraLiveStyleItemData(ArticleItem articleItem) {
        // Assigned on every bind, before setDefaultRes and load run below.
        channelLogo.defaultDrawable = AppFactoryGlobalConfig.getDefaultImageLoadDrawable();
        // payTips gets the name view, the pay label text, and the label's size and corner radius
        // in pixels; nothing else in this class sets channelName's text.
        PayTipsUtilsKt.payTips(channelName,itemView.getResources().getText(R.string.pay_a_pei),articleItem
                ,itemView.getResources().getDimensionPixelSize(R.dimen.pay_label_size),
                itemView.getResources().getDimensionPixelSize(R.dimen.pay_label_bgradius));
        channelLogo.setDefaultRes();
        channelLogo.load(articleItem.getLogo());
    }
}
