/*
 * Binds the second extra live layout, which adds a program line to the logo and channel name of
 * the first. On each bind the logo is reset to its placeholder and loaded, payTips gets the name
 * view, the name is drawn with fake bold, and the program line shows the item's summary.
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

public class LiveNewsExtraStyle2LayoutHolder extends BaseExtraStyleViewHolder {
    public TextView channelName,channelProgram;
    public NetImageViewX channelLogo;

    public LiveNewsExtraStyle2LayoutHolder(View itemView) {
        super(itemView);
        channelLogo = (NetImageViewX) itemView.findViewById(R.id.channelLogo);
        channelName = (TextView) itemView.findViewById(R.id.channelName);
        channelProgram = (TextView) itemView.findViewById(R.id.channelProgram);
    }

    public void setExtraLiveStyleItemData(ArticleItem articleItem){
        channelLogo.defaultDrawable = AppFactoryGlobalConfig.getDefaultImageLoadDrawable();
        // Unlike the first extra layout, this one resets and loads the logo before payTips runs.
        channelLogo.setDefaultRes();
        channelLogo.load(articleItem.getLogo());
        PayTipsUtilsKt.payTips(channelName,itemView.getResources().getText(R.string.pay_a_pei),articleItem
                ,itemView.getResources().getDimensionPixelSize(R.dimen.pay_label_size),
                itemView.getResources().getDimensionPixelSize(R.dimen.pay_label_bgradius));
        // Set on every bind rather than once in the constructor; it changes only the paint, so the
        // text size and typeface from the layout stay as they are.
        channelName.getPaint().setFakeBoldText(true);
        // A null summary leaves the program line empty.
        channelProgram.setText(articleItem.getSummary());

    }
}
