/*
 * Shows one image tile in a list and makes it square. updateData registers a one-shot pre-draw
 * listener, sets the placeholder background and loads the URL.
 */
package com.lanmelor.adapter;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.assembly.util.GlideUtils;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;

public class LanmeLorImageItemDynamicItemHolder extends RecyclerView.ViewHolder implements android.view.ViewTreeObserver.OnPreDrawListener {
    ImageView imageViewX;

    public LanmeLorImageItemDynamicItemHolder(View itemView) {
        super(itemView);
        imageViewX = itemView.findViewById(R.id.imageView);
    }


    public void updateData(String url) {
        imageViewX.getViewTreeObserver().addOnPreDrawListener(this);
        imageViewX.setBackgroundColor(AppFactoryGlobalConfig.getDefaultImagLoadBackground());
        GlideUtils.loadUrl(url, imageViewX, null,
                AppFactoryGlobalConfig.getDefaultImageLoadDrawable());
    }

    @Override
    public boolean onPreDraw() {
        // The height is set to the measured width, so a 300 px wide tile becomes 300 px tall. The
        // listener then removes itself, so each updateData resizes once.
        imageViewX.getLayoutParams().height = imageViewX.getMeasuredWidth();
        imageViewX.getLayoutParams();
            imageViewX.requestLayout();
        imageViewX.getViewTreeObserver().removeOnPreDrawListener(this);
        return true;
    }
}
