/*
 * Fills one comment row per JHBurstDetailEvaluateBean: the avatar through JHGlideUtils, then the
 * name, time and text as the bean gives them.
 */
package com.example.circleandburst.adapter;

import android.widget.TextView;

import com.example.circleandburst.R;
import com.example.circleandburst.bean.JHBurstDetailEvaluateBean;
import com.example.circleandburst.fragment.JHBurstDetailFragment;
import com.example.circleandburst.utils.JHGlideUtils;
import com.example.circleandburst.view.JHCircleImageView;

/**
 * Comments of the tip-off detail.
 */
public class JHBurstDetailEvaluateAdapter extends JHAbsBaseAdapter<JHBurstDetailEvaluateBean> {

    /**
     * The fragment only supplies the context; the row layout is the one used for circle post
     * comments.
     */
    public JHBurstDetailEvaluateAdapter(JHBurstDetailFragment fragment) {
        super(fragment.getContext(), R.layout.jh_item_circle_post_evaluate);
    }

    @Override
    protected void onFillComponentData(ViewHolder holder, JHBurstDetailEvaluateBean bean, int position) {
        // The time is shown as the bean's text without formatting, unlike post rows, which format
        // a long timestamp.
        JHGlideUtils.LoadHeadImage((JHCircleImageView) holder.getComponentById(R.id.im_user), bean.getImg());
        ((TextView) holder.getComponentById(R.id.tv_user_name)).setText(bean.getName());
        ((TextView) holder.getComponentById(R.id.tv_time)).setText(bean.getTime());
        ((TextView) holder.getComponentById(R.id.tv_content)).setText(bean.getContent());
    }
}
