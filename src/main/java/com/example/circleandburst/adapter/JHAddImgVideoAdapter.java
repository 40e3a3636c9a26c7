/*
 * Shows each picked local path in a jh_item_show_img_delete cell, loaded by Glide straight from
 * the path, and routes the cell's delete tap back to JHBurstPublishFragment with that path.
 */
package com.example.circleandburst.adapter;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.example.circleandburst.R;
import com.example.circleandburst.fragment.JHBurstPublishFragment;

/**
 * Local pictures picked for a tip-off, each with a delete button that goes to the fragment.
 */
public class JHAddImgVideoAdapter extends JHAbsBaseAdapter<String> {

    /**
     * Receives delete taps; it also supplies the context the rows are inflated with.
     */
    private final JHBurstPublishFragment mFragment;

    public JHAddImgVideoAdapter(JHBurstPublishFragment fragment) {
        super(fragment.getContext(), R.layout.jh_item_show_img_delete);
        mFragment = fragment;
    }

    @Override
    protected void onFillComponentData(ViewHolder holder, final String path, int position) {
        ImageView imageView = (ImageView) holder.getComponentById(R.id.im_img);
        holder.getComponentById(R.id.videoTag).setVisibility(View.GONE);
        Glide.with(getContext()).load(path).into(imageView);
        // The listener is reset on every bind, so a recycled cell deletes its current path and not
        // an earlier one.
        holder.getComponentById(R.id.im_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFragment.onClickDeleteImg(path);
            }
        });
    }
}
