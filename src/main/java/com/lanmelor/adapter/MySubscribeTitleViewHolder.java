/*
 * Binds a section header for the subscription list: the item's date text and an icon, both tinted
 * with the tint color for this context; tapping anywhere on the header opens
 * SubscribeMoreActivity.
 */
package com.lanmelor.adapter;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.model.utils.DefaultBgUtil;
import com.fenralia.app.newsmodule.R;
import com.lanmelor.activity.SubscribeMoreActivity;
import com.lanmelor.interfaces.ISubscribeData;

/**
 * 自媒体
 */

public class MySubscribeTitleViewHolder extends BaseSubscribeViewHolder<ISubscribeData> {
    private TextView tvTitle;
    private ImageView image;

    public MySubscribeTitleViewHolder(View view) {
        super(view);
    }

    @Override
    protected void onBindViewHolder(ISubscribeData data) {
        tvTitle = (TextView) itemView.findViewById(R.id.tv_my_subscribe_title);
        // The header text is whatever getDate() returns, turned into a string.
        tvTitle.setText(data.getDate().toString());
        tvTitle.setTextColor(DefaultBgUtil.getTintColor(itemView.getContext()));
        image = (ImageView) itemView.findViewById(R.id.image);
        Drawable drawable = image.getDrawable();
        // The icon's current drawable is tinted in place, so its color follows DefaultBgUtil's
        // tint for this context rather than the drawable's own color.
        Utility.tintDrawable(DefaultBgUtil.getTintColor(itemView.getContext()),drawable);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(itemView.getContext(), SubscribeMoreActivity.class);

                itemView.getContext().startActivity(intent);
            }
        });
    }
}
