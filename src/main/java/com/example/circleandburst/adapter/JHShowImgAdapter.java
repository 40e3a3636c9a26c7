/*
 * Shows one thumbnail per AppCircleItem in a grid, loading each item's logo over the network
 * through JHGlideUtils. Video items also show a video tag overlay and use a video loading drawable
 * as the placeholder.
 */
package com.example.circleandburst.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.example.app.bean.AppCircleItem;
import com.example.circleandburst.R;
import com.example.circleandburst.utils.JHGlideUtils;

public class JHShowImgAdapter extends JHAbsBaseAdapter<AppCircleItem> {


    private Context mContext;

    /**
     * 初始化
     *
     * @param context 上下文
     */
    public JHShowImgAdapter(Context context) {
        super(context, R.layout.jh_item_show_img_normal);
        mContext = context;
    }

    @Override
    protected void onFillComponentData(ViewHolder holder, AppCircleItem bean, int position) {
        ImageView imageView = (ImageView) holder.getComponentById(R.id.im_img);
        View videoTag = holder.getComponentById(R.id.videoTag);
        // The tag visibility is set in both branches, so a reused view never keeps the overlay
        // from an earlier video item.
        if (bean.isVideo()) {
            videoTag.setVisibility(View.VISIBLE);
            JHGlideUtils.loadNetImg(imageView, bean.getLogo(), ContextCompat.getDrawable(getContext(),R.drawable.jh_video_loading));
        } else {
            videoTag.setVisibility(View.GONE);
            JHGlideUtils.loadNetImg(imageView, bean.getLogo());
        }
    }
}
