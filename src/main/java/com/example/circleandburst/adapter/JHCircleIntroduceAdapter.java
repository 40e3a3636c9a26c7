/*
 * Fills each recommended-circle row with image, name, intro and two counts. It switches the row's
 * button between a gray joined state and a red joinable state from the boolean isFocus. Only the
 * joinable state gets a click handler. That handler first checks for a signed-in user, then asks
 * the fragment to join the circle by id.
 */
package com.example.circleandburst.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.circleandburst.R;
import com.example.circleandburst.bean.JHCircleRecommendBean;
import com.example.circleandburst.fragment.JHCircleIntroduceFragment;
import com.example.circleandburst.user.JHUserInfoManger;
import com.example.circleandburst.utils.JHAppUtil;
import com.example.circleandburst.utils.JHGlideUtils;
import com.example.circleandburst.utils.LoginUtils;

/**
 * Recommended circles under a circle's intro; the join button of a row not yet joined asks the
 * fragment to join it (action "1").
 */
public class JHCircleIntroduceAdapter extends JHAbsBaseAdapter<JHCircleRecommendBean.DataBean> {

    private final JHCircleIntroduceFragment mFragment;

    public JHCircleIntroduceAdapter(JHCircleIntroduceFragment fragment) {
        // The fragment's context is taken once at construction, so the fragment must be attached
        // when the adapter is created.
        super(fragment.getContext(), R.layout.jh_item_circle);
        mFragment = fragment;
    }

    @Override
    protected void onFillComponentData(ViewHolder holder, final JHCircleRecommendBean.DataBean bean, int position) {
        JHGlideUtils.loadNetImg((ImageView) holder.getComponentById(R.id.im_circle_img), bean.getImg());
        ((TextView) holder.getComponentById(R.id.tv_circle_name)).setText(bean.getName());
        ((TextView) holder.getComponentById(R.id.tv_circle_desc)).setText(bean.getIntroduce());
        ((TextView) holder.getComponentById(R.id.tv_circle_people)).setText(bean.getMemberCount() + "");
        ((TextView) holder.getComponentById(R.id.tv_circle_read)).setText(bean.getPostCount() + "");
        TextView add = (TextView) holder.getComponentById(R.id.tv_circle_add);
        // Set on every bind so the button never keeps a visibility left by an earlier bind of this
        // row view.
        add.setVisibility(View.VISIBLE);
        if (bean.isIsFocus()) {
            add.setBackgroundResource(R.drawable.jh_shape_all_corner_shi_gray);
            add.setText("已加入");
            // Clearing the listener means a view that last held a joinable row cannot still send a
            // join request for this already-joined circle.
            add.setOnClickListener(null);
        } else {
            add.setBackgroundResource(R.drawable.jh_shape_all_corner_shi_red);
            add.setText("+加入");
            add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (JHAppUtil.isFastClick()) {
                        return;
                    }
                    // An empty user id is taken as signed out and opens login instead of joining.
                    // A null id does not equal "" and goes on to the join call.
                    if ("".equals(JHUserInfoManger.getUserInfo(getContext()).getUserid())) {
                        LoginUtils.invokeLogin(mFragment.getActivity());
                        return;
                    }
                    mFragment.onClickAdd(bean.getCircleId(), "1");
                }
            });
        }
    }
}
