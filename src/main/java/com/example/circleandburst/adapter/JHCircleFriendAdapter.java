/*
 * Binds each friend-circle post row by passing the record's fields to the shared
 * JHCircleDetailAdapter.bindPost routine, then wires the share and follow buttons back to the
 * owning fragment. The int isFocus becomes a boolean for display and a "2" or "0" string for the
 * follow call.
 */
package com.example.circleandburst.adapter;

import android.view.View;

import com.example.circleandburst.R;
import com.example.circleandburst.bean.JHCircleFriendBean;
import com.example.circleandburst.fragment.JHCircleFriendFragment;
import com.example.circleandburst.utils.JHAppUtil;

/**
 * Post rows of the friend circle; follow and share go to the fragment.
 */
public class JHCircleFriendAdapter extends JHAbsBaseAdapter<JHCircleFriendBean.DataBean.PageRecordsBean> {

    /**
     * Kept so that row taps can call onClickShare and onClickFollow on the fragment that built
     * this adapter.
     */
    private final JHCircleFriendFragment mFragment;

    public JHCircleFriendAdapter(JHCircleFriendFragment fragment) {
        // getContext() is read once, here, so the fragment must already be attached when the
        // adapter is built, or the base adapter gets a null context.
        super(fragment.getContext(), R.layout.jh_item_hot_discuss);
        mFragment = fragment;
    }

    @Override
    protected void onFillComponentData(ViewHolder holder, final JHCircleFriendBean.DataBean.PageRecordsBean bean, int position) {
        // Only isFocus equal to 2 counts as followed, so 0, 1 or any other value all show as not
        // followed.
        JHCircleDetailAdapter.bindPost(holder, getContext(), bean.getCreateId(), bean.getCreateImg(), bean.getCreateName(),
                bean.getCreateTime(), bean.getFromPhone(), bean.getContent(), bean.getUrl(), bean.getImgList(),
                bean.getVideoList(), bean.getLikeCount(), bean.getCommentCount(), bean.isIsLike(), bean.getIsFocus() == 2);
        holder.getComponentById(R.id.share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (JHAppUtil.isFastClick()) {
                    return;
                }
                mFragment.onClickShare(bean);
            }
        });
        holder.getComponentById(R.id.tv_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (JHAppUtil.isFastClick()) {
                    return;
                }
                // Passes the current state, not the wanted one. For example, isFocus 2 sends "2",
                // while 0 or 1 sends "0". The bean itself is left unchanged here.
                mFragment.onClickFollow(bean, bean.getIsFocus() == 2 ? "2" : "0");
            }
        });
    }
}
