/*
 * Fills each of the user's tip-off rows with four text values taken from the record as they are;
 * rows get no click handling here.
 */
package com.example.circleandburst.adapter;

import android.widget.TextView;

import com.example.circleandburst.R;
import com.example.circleandburst.bean.JHMyBurstBean;
import com.example.circleandburst.fragment.JHMyBurstFragment;

/**
 * The user's own tip-offs: title, column, time and review status.
 */
public class JHMyBurstAdapter extends JHAbsBaseAdapter<JHMyBurstBean.DataBean.RowsBean> {

    /**
     * Uses the fragment only for its context, read once here, and keeps no reference to it. The
     * fragment must therefore be attached when this constructor runs.
     */
    public JHMyBurstAdapter(JHMyBurstFragment fragment) {
        super(fragment.getContext(), R.layout.jh_item_my_burst);
    }

    @Override
    protected void onFillComponentData(ViewHolder holder, JHMyBurstBean.DataBean.RowsBean bean, int position) {
        ((TextView) holder.getComponentById(R.id.tv_title)).setText(bean.getTitle());
        ((TextView) holder.getComponentById(R.id.tv_modular)).setText(bean.getCatalogName());
        ((TextView) holder.getComponentById(R.id.tv_publish_time)).setText(bean.getAddTime());
        ((TextView) holder.getComponentById(R.id.tv_publish_status)).setText(bean.getStatus());
    }
}
