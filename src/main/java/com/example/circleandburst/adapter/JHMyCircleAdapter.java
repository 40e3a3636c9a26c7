/*
 * Reuses JHCircleAlreadyAddAdapter.fillCircle for the circle's own fields. It then turns the row's
 * button into a fixed gray leave button that hands the whole membership record to the fragment.
 */
package com.example.circleandburst.adapter;

import android.view.View;
import android.widget.TextView;

import com.example.circleandburst.R;
import com.example.circleandburst.bean.JHCircleAlreadyBean;
import com.example.circleandburst.fragment.JHMyCircleFragment;
import com.example.circleandburst.utils.JHAppUtil;

/**
 * "My circles" rows with a leave button whose tap goes to the fragment.
 */
public class JHMyCircleAdapter extends JHAbsBaseAdapter<JHCircleAlreadyBean.DataBean.PageRecordsBean> {

    private final JHMyCircleFragment mFragment;

    public JHMyCircleAdapter(JHMyCircleFragment fragment) {
        super(fragment.getContext(), R.layout.jh_item_circle);
        // Held so each row's leave tap can reach onClickTvExit.
        mFragment = fragment;
    }

    @Override
    protected void onFillComponentData(ViewHolder holder, final JHCircleAlreadyBean.DataBean.PageRecordsBean bean, int position) {
        // Passes the nested circle, not the membership record; a record whose circle was never set
        // passes null on.
        JHCircleAlreadyAddAdapter.fillCircle(holder, bean.getCircle());
        TextView exit = (TextView) holder.getComponentById(R.id.tv_circle_add);
        // Set on every bind, together with background and text, so a reused row view always shows
        // the leave button the same way.
        exit.setVisibility(View.VISIBLE);
        exit.setBackgroundResource(R.drawable.jh_shape_all_corner_shi_gray);
        exit.setText("退出");
        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (JHAppUtil.isFastClick()) {
                    return;
                }
                // The whole record goes to the fragment, so it has the membership and user ids as
                // well as the circle.
                mFragment.onClickTvExit(bean);
            }
        });
    }
}
