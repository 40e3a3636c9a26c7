/*
 * Binds one child article of a horizontal topic strip. The title goes through payTips with the pay
 * label text and size resources, the time label is hidden, and the logo loads center-cropped with
 * rounded corners and the app's default placeholder.
 */
package com.fenralia.app.newsmodule.adaptor.topic;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.assembly.util.GlideUtils;
import com.fenralia.app.assembly.views.GlideRoundTransform;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.PayTipsUtilsKt;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;

public class HorionalTopicItemHolder extends RecyclerView.ViewHolder {


    TextView itemTitle;
    ImageView itemLogo;
    TextView timeLabel;
    /**
     * Chooses the corner radius given to GlideRoundTransform: the dimen2 pixel offset when true,
     * 12 otherwise. It is read inside setData, so set it before binding.
     */
    public boolean isSmall;

    public HorionalTopicItemHolder(View itemView) {
        super(itemView);
        itemTitle = (TextView) itemView.findViewById(R.id.itemTitle);
        itemLogo = (ImageView) itemView.findViewById(R.id.itemLogo);
        timeLabel = (TextView) itemView.findViewById(R.id.timeLabel);
    }


    public void setData(ArticleItem item) {
        PayTipsUtilsKt.payTips(
                itemTitle,
                itemView.getResources().getText(R.string.pay_a_pei),
                item,
                itemView.getResources().getDimensionPixelSize(R.dimen.pay_label_size),
                itemView.getResources().getDimensionPixelSize(R.dimen.pay_label_bgradius)
        );
        itemLogo.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // timeLabel is the only view checked for null here, so the layout may omit it.
        if (timeLabel != null) {
            timeLabel.setVisibility(View.GONE);
        }

        GlideUtils.loadUrl(item.getLogo(), itemLogo, null,
                AppFactoryGlobalConfig.getDefaultImageLoadDrawable(),
                false, false, new GlideRoundTransform(itemView.getContext(),
                        isSmall ? itemView.getContext().getResources().getDimensionPixelOffset(R.dimen.dimen2) : 12f));
    }
}
