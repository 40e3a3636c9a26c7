/*
 * Binds each comment row with avatar, name, formatted time, text and like state, and reports like
 * taps through an optional onClickZan callback set by the host. The adapter only reads bean data.
 * The check mark and count change on screen only when rows are bound again with new data.
 */
package com.example.circleandburst.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.circleandburst.R;
import com.example.circleandburst.bean.JHCommunityPostEvaluateBean;
import com.example.circleandburst.utils.JHAppUtil;
import com.example.circleandburst.utils.JHDateUtils;
import com.example.circleandburst.utils.JHGlideUtils;
import com.example.circleandburst.view.JHCircleImageView;

/**
 * Comments under a hot-topic post; a tap on the like area hands the comment id to onClickZan.
 */
public class JHCommunityPostEvaluateAdapter extends JHAbsBaseAdapter<JHCommunityPostEvaluateBean.DataBean.PageRecordsBean> {

    /**
     * Null until setOnClickZan is called; while it is null, taps on the like area pass the
     * fast-click check and then do nothing.
     */
    private onClickZan onClickZan;

    public JHCommunityPostEvaluateAdapter(Context context) {
        super(context, R.layout.jh_item_circle_post_evaluate);
    }

    @Override
    protected void onFillComponentData(ViewHolder holder, final JHCommunityPostEvaluateBean.DataBean.PageRecordsBean bean, int position) {
        LinearLayout linZan = (LinearLayout) holder.getComponentById(R.id.lin_zan);
        JHGlideUtils.LoadHeadImage((JHCircleImageView) holder.getComponentById(R.id.im_user), bean.getHeadImg());
        ((TextView) holder.getComponentById(R.id.tv_user_name)).setText(bean.getName());
        ((TextView) holder.getComponentById(R.id.tv_time)).setText(JHDateUtils.getDateToString(bean.getCreateTime(), "yyyy-MM-dd HH:mm"));
        ((TextView) holder.getComponentById(R.id.tv_content)).setText(bean.getComment());
        CheckBox like = (CheckBox) holder.getComponentById(R.id.ck_zan);
        like.setChecked(bean.isIsLike());
        like.setText(bean.getLikeCount() + "");
        // The tap target is the whole like area, not only the check box. The callback receives
        // only the comment id, so the host must find the matching record itself.
        linZan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (JHAppUtil.isFastClick()) {
                    return;
                }
                if (onClickZan != null) {
                    onClickZan.onClickZan(bean.getHotPostCommentId());
                }
            }
        });
    }

    /**
     * Implemented by the host to act on a like tap for the given comment id.
     */
    public interface onClickZan {
        void onClickZan(String hotPostCommentId);
    }

    /**
     * Replaces any earlier callback; passing null turns like taps off again.
     */
    public void setOnClickZan(onClickZan onClickZan) {
        this.onClickZan = onClickZan;
    }
}
