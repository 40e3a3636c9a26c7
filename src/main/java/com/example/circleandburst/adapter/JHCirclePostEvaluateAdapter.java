/*
 * Binds one comment per row in a post's comment list, showing the avatar, name, time, text, like
 * state and like count. A tap on the like area is ignored if JHAppUtil.isFastClick reports a fast
 * repeat. A user with no stored user info is sent to login. For everyone else, the comment id goes
 * to the listener registered through setOnClickZan.
 */
package com.example.circleandburst.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.circleandburst.R;
import com.example.circleandburst.bean.JHCirclePostEvaluateBean;
import com.example.circleandburst.user.JHUserInfoManger;
import com.example.circleandburst.utils.JHAppUtil;
import com.example.circleandburst.utils.JHDateUtils;
import com.example.circleandburst.utils.JHGlideUtils;
import com.example.circleandburst.utils.LoginUtils;
import com.example.circleandburst.view.JHCircleImageView;

public class JHCirclePostEvaluateAdapter extends JHAbsBaseAdapter<JHCirclePostEvaluateBean.DataBean.PageRecordsBean> {

    private Context mContext;

    public JHCirclePostEvaluateAdapter(Context context) {
        super(context, R.layout.jh_item_circle_post_evaluate);
        mContext=context;
    }

    @Override
    protected void onFillComponentData(ViewHolder holder, final JHCirclePostEvaluateBean.DataBean.PageRecordsBean bean, int position) {
        LinearLayout linearLayout = (LinearLayout) holder.getComponentById(R.id.lin_zan);
        JHCircleImageView user = (JHCircleImageView) holder.getComponentById(R.id.im_user);//头像
        TextView name = (TextView) holder.getComponentById(R.id.tv_user_name);//姓名
        TextView time = (TextView) holder.getComponentById(R.id.tv_time);//时间
        TextView content = (TextView) holder.getComponentById(R.id.tv_content);//内容
        CheckBox like = (CheckBox) holder.getComponentById(R.id.ck_zan);//点赞
        JHGlideUtils.LoadHeadImage(user, bean.getHeadImg());
        name.setText(bean.getName());
        time.setText(JHDateUtils.getDateToString(bean.getCreateTime(), "yyyy-MM-dd HH:mm"));
        content.setText(bean.getComment());
        like.setChecked(bean.isIsLike());
        // Turning the count into a String selects the setText(CharSequence) overload, so the
        // number shows as digits.
        like.setText(bean.getLikeCount() + "");
        // Clicks are taken on the enclosing layout. The checkbox only shows the like state and
        // count copied from the bean at bind time.
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (JHAppUtil.isFastClick()) {
                    return;
                }

                // Login is checked when the user taps, not when the row is bound, so a user who
                // logs in after the row appears can like it without a rebind.
                if (JHUserInfoManger.getUserInfo(getContext()) == null) {
                    LoginUtils.invokeLogin(mContext);
                } else {
                    // setOnClickZan must be called before the first tap, because the listener is
                    // invoked without a null check.
                    onClickZan.onClickZan(bean.getPostCommentId());
                }

            }
        });
    }

    public interface onClickZan{
            void onClickZan(String postCommentId);
    }

    public void setOnClickZan(onClickZan onClickZan) {
        this.onClickZan = onClickZan;
    }

    private onClickZan onClickZan;
}
