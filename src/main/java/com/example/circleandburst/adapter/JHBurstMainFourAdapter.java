/*
 * Fills each grid cell with a JHBurstMainBean's network picture and message text, through the
 * recycled ViewHolder of the base adapter.
 */
package com.example.circleandburst.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.circleandburst.R;
import com.example.circleandburst.bean.JHBurstMainBean;
import com.example.circleandburst.utils.JHGlideUtils;

/**
 * Picture grid of the tip-off home.
 */
public class JHBurstMainFourAdapter extends JHAbsBaseAdapter<JHBurstMainBean> {

    public JHBurstMainFourAdapter(Context context) {
        // Reuses the card layout of JHBurstMainTwoAdapter, so the view ids used here must match
        // that layout.
        super(context, R.layout.jh_item_burst_main_two);
    }

    @Override
    protected void onFillComponentData(ViewHolder holder, JHBurstMainBean bean, int position) {
        JHGlideUtils.loadNetImg((ImageView) holder.getComponentById(R.id.im_burst_img), bean.getImg());
        ((TextView) holder.getComponentById(R.id.tv_burst_message)).setText(bean.getMessage());
    }
}
