/*
 * Fills each circle row from a page record and styles the join button by the record's focus flag.
 * A tap on the button calls onClickTvAdd on the fragment with the record and the flag as read at
 * tap time, unless the tap comes too soon after the last one.
 */
package com.example.circleandburst.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.circleandburst.R;
import com.example.circleandburst.bean.JHCircleAllBean;
import com.example.circleandburst.fragment.JHCircleAllFragment;
import com.example.circleandburst.utils.JHAppUtil;
import com.example.circleandburst.utils.JHGlideUtils;

/**
 * Rows of "all circles": picture, name, intro, members, posts and the join button, whose tap goes
 * to the fragment with the joined state of the row.
 */
public class JHCircleAllAdapter extends JHAbsBaseAdapter<JHCircleAllBean.DataBean.PageRecordsBean> {

    /**
     * Receives join taps; it also supplies the context the rows are inflated with.
     */
    private final JHCircleAllFragment mFragment;

    public JHCircleAllAdapter(JHCircleAllFragment fragment) {
        super(fragment.getContext(), R.layout.jh_item_circle);
        mFragment = fragment;
    }

    @Override
    protected void onFillComponentData(ViewHolder holder, final JHCircleAllBean.DataBean.PageRecordsBean bean, int position) {
        JHGlideUtils.loadNetImg((ImageView) holder.getComponentById(R.id.im_circle_img), bean.getImg());
        ((TextView) holder.getComponentById(R.id.tv_circle_name)).setText(bean.getName());
        ((TextView) holder.getComponentById(R.id.tv_circle_desc)).setText(bean.getIntroduce());
        ((TextView) holder.getComponentById(R.id.tv_circle_people)).setText(bean.getMemberCount() + "");
        ((TextView) holder.getComponentById(R.id.tv_circle_read)).setText(bean.getPostCount() + "");
        TextView add = (TextView) holder.getComponentById(R.id.tv_circle_add);
        add.setVisibility(View.VISIBLE);
        // True shows the gray joined label and false the red join label; both branches reset the
        // text and background for recycled rows.
        if (bean.isIsFocus()) {
            add.setBackgroundResource(R.drawable.jh_shape_all_corner_shi_gray);
            add.setText("已加入");
        } else {
            add.setBackgroundResource(R.drawable.jh_shape_all_corner_shi_red);
            add.setText("+加入");
        }
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Drops a tap that JHAppUtil counts as too soon after the previous one.
                if (JHAppUtil.isFastClick()) {
                    return;
                }
                mFragment.onClickTvAdd(bean, bean.isIsFocus());
            }
        });
    }
}
