/*
 * Grid cell that loads an image URL through GlideUtils with the default background and
 * placeholder. At the next pre-draw it sets the image height to a 16:9 ratio of its measured
 * width, then removes its own listener.
 */
package com.fenralia.app.newsmodule.activity.microlive;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.assembly.util.GlideUtils;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;

public class SBZGNineGridHolder extends RecyclerView.ViewHolder implements ViewTreeObserver.OnPreDrawListener {

    ImageView imageViewX;

    public SBZGNineGridHolder(View itemView) {
        super(itemView);
        imageViewX = itemView.findViewById(R.id.imageView);
    }

    public void updateData(String url) {

        // Added on every bind, and removed again after the first pre-draw that follows.
        imageViewX.getViewTreeObserver().addOnPreDrawListener(this);

        imageViewX.setBackgroundColor(AppFactoryGlobalConfig.getDefaultImagLoadBackground());
        GlideUtils.loadUrl(url, imageViewX, null, AppFactoryGlobalConfig.getDefaultImageLoadDrawable());
    }

    @Override
    public boolean onPreDraw() {
        // 16:9 aspect ratio based on the measured width
        int height = (int) (imageViewX.getWidth() / (16.0 / 9));
        // A 320px-wide image gets a height of 180; requestLayout applies the new height.
        ViewGroup.LayoutParams params = imageViewX.getLayoutParams();
        params.height = height;
        imageViewX.requestLayout();
        imageViewX.getViewTreeObserver().removeOnPreDrawListener(this);
        // Returning true lets the current draw go ahead.
        return true;
    }
}
