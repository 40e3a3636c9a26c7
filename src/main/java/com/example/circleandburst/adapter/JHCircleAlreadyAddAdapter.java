/*
 * Reuses the jh_item_circle layout of the all-circles list for membership rows. Each row's nested
 * circle is shown by fillCircle, and the join button is hidden.
 */
package com.example.circleandburst.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.circleandburst.R;
import com.example.circleandburst.bean.JHCircleAlreadyBean;
import com.example.circleandburst.utils.JHGlideUtils;

/**
 * Rows of the circles a user has joined (choice list before posting); no join button.
 */
public class JHCircleAlreadyAddAdapter extends JHAbsBaseAdapter<JHCircleAlreadyBean.DataBean.PageRecordsBean> {

    public JHCircleAlreadyAddAdapter(Context context) {
        super(context, R.layout.jh_item_circle);
    }

    @Override
    protected void onFillComponentData(ViewHolder holder, JHCircleAlreadyBean.DataBean.PageRecordsBean bean, int position) {
        // Membership rows carry the circle as a nested bean, which may be null.
        fillCircle(holder, bean.getCircle());
        // Hidden on each bind, whether or not a circle was filled.
        holder.getComponentById(R.id.tv_circle_add).setVisibility(View.GONE);
    }

    /**
     * Shows the circle of a membership row (nothing for a row without circle).
     */
    static void fillCircle(ViewHolder holder, JHCircleAlreadyBean.DataBean.PageRecordsBean.CircleBean circle) {
        // A null circle leaves every view of the row untouched.
        if (circle == null) {
            return;
        }
        JHGlideUtils.loadNetImg((ImageView) holder.getComponentById(R.id.im_circle_img), circle.getImg());
        ((TextView) holder.getComponentById(R.id.tv_circle_name)).setText(circle.getName());
        ((TextView) holder.getComponentById(R.id.tv_circle_desc)).setText(circle.getIntroduce());
        ((TextView) holder.getComponentById(R.id.tv_circle_people)).setText(circle.getMemberCount() + "");
        ((TextView) holder.getComponentById(R.id.tv_circle_read)).setText(circle.getPostCount() + "");
    }
}
