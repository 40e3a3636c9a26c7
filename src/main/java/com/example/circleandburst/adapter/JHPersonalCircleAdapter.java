/*
 * Shows the circles joined by a personal page's user through JHCircleAlreadyAddAdapter.fillCircle
 * and hides the row's button.
 */
package com.example.circleandburst.adapter;

import android.content.Context;
import android.view.View;

import com.example.circleandburst.R;
import com.example.circleandburst.bean.JHCircleAlreadyBean;

/**
 * Circles joined by the user of a personal page; no join button.
 */
public class JHPersonalCircleAdapter extends JHAbsBaseAdapter<JHCircleAlreadyBean.DataBean.PageRecordsBean> {

    public JHPersonalCircleAdapter(Context context) {
        super(context, R.layout.jh_item_circle);
    }

    @Override
    protected void onFillComponentData(ViewHolder holder, JHCircleAlreadyBean.DataBean.PageRecordsBean bean, int position) {
        JHCircleAlreadyAddAdapter.fillCircle(holder, bean.getCircle());
        // GONE rather than INVISIBLE, so the hidden button takes no room in the row.
        holder.getComponentById(R.id.tv_circle_add).setVisibility(View.GONE);
    }
}
