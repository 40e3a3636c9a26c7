/*
 * Fills each row of the hot-discussion post list owned by a JHCommunityHotDiscussFragment. A row
 * shows the author, time and source, the post text with an optional tappable link, a media grid,
 * like and comment counts, and a follow button. Sharing and following are not done here: the share
 * and follow listeners pass the post bean back to the fragment's onClickShare and onClickFollow.
 * Tapping the avatar opens JHPersonalPageActivity for the author. Each click listener first drops
 * fast repeat taps through JHAppUtil.isFastClick.
 */
package com.example.circleandburst.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.app.bean.AppCircleItemImpl;
import com.example.circleandburst.R;
import com.example.circleandburst.activity.JHPersonalPageActivity;
import com.example.circleandburst.bean.JHCommunityMainMyBean;
import com.example.circleandburst.fragment.JHCommunityHotDiscussFragment;
import com.example.circleandburst.user.JHUserInfoManger;
import com.example.circleandburst.utils.JHAppUtil;
import com.example.circleandburst.utils.JHDateUtils;
import com.example.circleandburst.utils.JHGlideUtils;
import com.example.circleandburst.utils.JHJumpUtils;
import com.example.circleandburst.view.JHCircleImageView;
import com.example.circleandburst.view.JHNotScrollGridFocusView;

public class JHCommunityHotPostAdapter extends JHAbsBaseAdapter<JHCommunityMainMyBean.DataBean.PageResultBean.PageRecordsBean> {

    /**
     * Supplies the context that the base adapter takes once in the constructor, and receives the
     * share and follow callbacks.
     */
    private JHCommunityHotDiscussFragment mFragment;

    public JHCommunityHotPostAdapter(JHCommunityHotDiscussFragment fragment) {
        super(fragment.getContext(), R.layout.jh_item_hot_discuss);
        mFragment = fragment;
    }

    /**
     * Replaced by a fresh image adapter on every bind that has media, so it refers only to the
     * most recently bound row's grid.
     */
    private JHShowImgAdapter mChildAdapter;

    @Override
    protected void onFillComponentData(ViewHolder holder, final JHCommunityMainMyBean.DataBean.PageResultBean.PageRecordsBean bean, int position) {
        JHCircleImageView mIcon = (JHCircleImageView) holder.getComponentById(R.id.im_user);//头像
        TextView mName = (TextView) holder.getComponentById(R.id.user_name);//姓名
        TextView mTime = (TextView) holder.getComponentById(R.id.tv_time);//时间
        TextView mPhone = (TextView) holder.getComponentById(R.id.where_phone);//来源
        TextView mFollow = (TextView) holder.getComponentById(R.id.tv_add);//关注
        TextView mContent = (TextView) holder.getComponentById(R.id.content);//内容
        JHNotScrollGridFocusView mGridView = (JHNotScrollGridFocusView) holder.getComponentById(R.id.gv_photo);//照片
        CheckBox mLike = (CheckBox) holder.getComponentById(R.id.spot_help);//点赞
        TextView mNum = (TextView) holder.getComponentById(R.id.tv_read);//评论数
        ImageView mShare = (ImageView) holder.getComponentById(R.id.share);//分享
        JHGlideUtils.LoadHeadImage(mIcon, bean.getCreateImg());
        mName.setText(bean.getCreateName());
        mTime.setText(JHDateUtils.getDateToString(bean.getCreateTime(), "yyyy-MM-dd HH:mm"));
        mPhone.setText(bean.getFromPhone());

        // A link is appended only when the url is non-empty and contains "http" somewhere.
        // Otherwise only the plain content is shown and the url is not displayed.
        if (!TextUtils.isEmpty(bean.getUrl())&&bean.getUrl().contains("http")){ // 如果url不为空，就显示可点击文字
            String body = bean.getContent() == null ? "" : bean.getContent();
            String url = body+bean.getUrl();
            SpannableString spannableString=new SpannableString(url);
            UnderlineSpan underlineSpan=new UnderlineSpan();
            // All three spans cover only the url part, from body.length() to the end. If the
            // content is null, the body is "" and the whole text becomes the link.
            spannableString.setSpan(underlineSpan,body.length(),url.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ClickableSpan clickableSpan=new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    JHJumpUtils.jumpToUrl(getContext(),bean.getUrl());
                }
            };
            spannableString.setSpan(clickableSpan,body.length(),url.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            //设置前景色
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getContext().getResources().getColor(R.color.jh_blue));
            spannableString.setSpan(foregroundColorSpan, body.length(), url.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            mContent.setText(spannableString);

            // LinkMovementMethod is what delivers taps to the ClickableSpan; without it the link
            // would be styled but not clickable.
            mContent.setMovementMethod(LinkMovementMethod.getInstance());
        }else {
            mContent.setText(bean.getContent());
        }

        mLike.setText(bean.getLikeCount() + "");
        mNum.setText(bean.getCommentCount() + "");

        // With no logged-in user every post is treated as someone else's. The follow
        // button is hidden on the user's own posts.
        if (JHUserInfoManger.getUserInfo(getContext()) != null
                && JHUserInfoManger.getUserInfo(getContext()).getUserid().equals(bean.getCreateId())) {
            mFollow.setVisibility(View.GONE);
        } else {
            mFollow.setVisibility(View.VISIBLE);
            // The label and background come from the bean's follow state: a gray "已关注" when the
            // author is already followed, a red "+关注" otherwise.
            if (bean.isIsFocus()) {
                mFollow.setBackgroundResource(R.drawable.jh_shape_all_corner_shi_gray);
                mFollow.setText("已关注");
            } else {
                mFollow.setBackgroundResource(R.drawable.jh_shape_all_corner_shi_red);
                mFollow.setText("+关注");
            }

        }

        mLike.setChecked(bean.isIsLike());
        // The grid is shown when either list has at least one entry. A null list counts the same
        // as an empty one.
        if ((bean.getImgList() != null && bean.getImgList().size() > 0) ||
                ((bean.getVideoList()) != null && bean.getVideoList().size() > 0)) {

            mGridView.setVisibility(View.VISIBLE);
            // A new child adapter is built on each bind, so media from one row never carries over
            // into a recycled view.
            mChildAdapter = new JHShowImgAdapter(mFragment.getContext());
            if (bean.getImgList() != null) {
                for (String logo : bean.getImgList()) {
                    // Images are added before videos, so pictures always come first in the grid.
                    AppCircleItemImpl appCircleItemImpl = new AppCircleItemImpl(logo, "", false, false);
                    mChildAdapter.getListData().add(appCircleItemImpl);
                }
            }
            if (bean.getVideoList() != null) {
                for (String videoUrl : bean.getVideoList()) {
                    AppCircleItemImpl appCircleItemImpl = new AppCircleItemImpl("", videoUrl, true, false);
                    mChildAdapter.getListData().add(appCircleItemImpl);
                }
            }
            mGridView.setAdapter(mChildAdapter);

        } else {
            mGridView.setVisibility(View.GONE);
        }

        mShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (JHAppUtil.isFastClick()) {
                    return;
                }
                mFragment.onClickShare(bean);
            }
        });

        mIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (JHAppUtil.isFastClick()) {
                    return;
                }
                // Stops the tap if the fragment no longer has a context, for example after it has
                // been detached.
                if (mFragment.getContext() == null) {
                    return;
                }

                Intent intent = new Intent(getContext(), JHPersonalPageActivity.class);
                Bundle bundle = new Bundle();
                // The author's id, avatar and name travel to the personal page as string extras
                // under these keys.
                bundle.putString("personal_page_id", bean.getCreateId());
                bundle.putString("user_head_img", bean.getCreateImg());
                bundle.putString("user_create_name", bean.getCreateName());
                intent.putExtras(bundle);
                getContext().startActivity(intent);
            }
        });

        mFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (JHAppUtil.isFastClick()) {
                    return;
                }
                // The follow state is read from the bean when the button is tapped. The fragment
                // receives "2" if the author is already followed and "0" if not.
                if (bean.isIsFocus()) {
                    mFragment.onClickFollow(bean, "2");
                } else {
                    mFragment.onClickFollow(bean, "0");
                }
            }
        });
    }
}
