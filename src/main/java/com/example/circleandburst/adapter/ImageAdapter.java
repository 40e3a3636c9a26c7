/*
 * Binds each image url in the list to one cell of the given layout, loading it from the network
 * through JHGlideUtils.
 */
package com.example.circleandburst.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.circleandburst.R;
import com.example.circleandburst.utils.JHGlideUtils;

import java.util.List;

/**
 * Picture grid of a feed row (image urls).
 */
public class ImageAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public ImageAdapter(int layoutResId, List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // Every item is a picture, so the layout's video badge is hidden on each bind.
        helper.getView(R.id.videoTag).setVisibility(View.GONE);
        JHGlideUtils.loadNetImg((ImageView) helper.getView(R.id.im_img), item);
    }
}
