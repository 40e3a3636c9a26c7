/*
 * Binds a circle's post records through the static bindPost, which takes plain field values rather
 * than a record and depends only on those. onFillComponentData unpacks a record and treats a focus
 * flag of 2 as followed. It then attaches share and follow listeners that call back into
 * JHCircleDetailFragment with the record. bindPost handles the author, formatted time, text with
 * an optional link, counts, follow state and the picture/video grid, and opens the author's page
 * when the avatar is tapped.
 */
package com.example.circleandburst.adapter;

import android.content.Context;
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
import android.widget.TextView;

import com.example.app.bean.AppCircleItemImpl;
import com.example.circleandburst.R;
import com.example.circleandburst.activity.JHPersonalPageActivity;
import com.example.circleandburst.bean.JHCirclePostListBean;
import com.example.circleandburst.fragment.JHCircleDetailFragment;
import com.example.circleandburst.user.JHUserInfoManger;
import com.example.circleandburst.utils.JHAppUtil;
import com.example.circleandburst.utils.JHDateUtils;
import com.example.circleandburst.utils.JHGlideUtils;
import com.example.circleandburst.utils.JHJumpUtils;
import com.example.circleandburst.view.JHCircleImageView;
import com.example.circleandburst.view.JHNotScrollGridFocusView;

import java.util.List;

/**
 * Post rows of one circle: author, time, source phone, text (with its link), pictures / videos,
 * likes, comments, follow and share; follow and share go to the fragment.
 */
public class JHCircleDetailAdapter extends JHAbsBaseAdapter<JHCirclePostListBean.DataBean.PageRecordsBean> {

    /**
     * Receives share and follow taps; it also supplies the context for inflation.
     */
    private final JHCircleDetailFragment mFragment;

    public JHCircleDetailAdapter(JHCircleDetailFragment fragment) {
        super(fragment.getContext(), R.layout.jh_item_hot_discuss);
        mFragment = fragment;
    }

    @Override
    protected void onFillComponentData(ViewHolder holder, final JHCirclePostListBean.DataBean.PageRecordsBean bean, int position) {
        // Only a focus value of 2 counts as followed; any other value shows the follow label.
        bindPost(holder, getContext(), bean.getCreateId(), bean.getCreateImg(), bean.getCreateName(), bean.getCreateTime(),
                bean.getFromPhone(), bean.getContent(), bean.getUrl(), bean.getImgList(), bean.getVideoList(),
                bean.getLikeCount(), bean.getCommentCount(), bean.isIsLike(), bean.getIsFocus() == 2);
        // Listeners are set after bindPost on every bind, so recycled rows act on their current
        // record.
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
                // Passes the state as a string, "2" if followed and "0" otherwise, read at tap
                // time.
                mFragment.onClickFollow(bean, bean.getIsFocus() == 2 ? "2" : "0");
            }
        });
    }

    /**
     * Fills a post row of jh_item_hot_discuss; the follow button is hidden on the user's own posts
     * and a tap on the avatar opens the author's personal page.
     */
    static void bindPost(ViewHolder holder, final Context context, final String createId, final String createImg,
                         final String createName, long createTime, String fromPhone, String content, final String url,
                         List<String> imgList, List<String> videoList, int likeCount, int commentCount,
                         boolean isLike, boolean followed) {
        JHCircleImageView icon = (JHCircleImageView) holder.getComponentById(R.id.im_user);
        JHGlideUtils.LoadHeadImage(icon, createImg);
        ((TextView) holder.getComponentById(R.id.user_name)).setText(createName);
        ((TextView) holder.getComponentById(R.id.tv_time)).setText(JHDateUtils.getDateToString(createTime, "yyyy-MM-dd HH:mm"));
        ((TextView) holder.getComponentById(R.id.where_phone)).setText(fromPhone);

        TextView text = (TextView) holder.getComponentById(R.id.content);
        // A link is appended only when url is non-empty and contains "http"; otherwise the content
        // is shown plain and url is not used.
        if (!TextUtils.isEmpty(url) && url.contains("http")) {
            // Null content becomes empty, so the link then starts at index 0.
            String body = (content == null ? "" : content);
            String all = body + url;
            SpannableString span = new SpannableString(all);
            span.setSpan(new UnderlineSpan(), body.length(), all.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Tapping the url span opens it through JHJumpUtils with the row's context.
            span.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    JHJumpUtils.jumpToUrl(context, url);
                }
            }, body.length(), all.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            span.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.jh_blue)),
                    body.length(), all.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            text.setText(span);
            // Without LinkMovementMethod, the TextView does not pass taps on to the ClickableSpan.
            text.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            text.setText(content);
        }

        // The checked state and count are rewritten on each bind from the values passed in.
        CheckBox like = (CheckBox) holder.getComponentById(R.id.spot_help);
        like.setChecked(isLike);
        like.setText(likeCount + "");
        ((TextView) holder.getComponentById(R.id.tv_read)).setText(commentCount + "");

        TextView follow = (TextView) holder.getComponentById(R.id.tv_add);
        // The signed-in user's id decides whether this is their own post; a null id always shows
        // the button.
        String userId = JHUserInfoManger.getUserInfo(context).getUserid();
        if (userId != null && userId.equals(createId)) {
            follow.setVisibility(View.GONE);
        } else {
            follow.setVisibility(View.VISIBLE);
            if (followed) {
                follow.setBackgroundResource(R.drawable.jh_shape_all_corner_shi_gray);
                follow.setText("已关注");
            } else {
                follow.setBackgroundResource(R.drawable.jh_shape_all_corner_shi_red);
                follow.setText("+关注");
            }
        }

        // Images and videos share one grid, which shows when either list has an entry and is
        // hidden otherwise.
        JHNotScrollGridFocusView grid = (JHNotScrollGridFocusView) holder.getComponentById(R.id.gv_photo);
        if ((imgList != null && imgList.size() > 0) || (videoList != null && videoList.size() > 0)) {
            grid.setVisibility(View.VISIBLE);
            // A fresh adapter is made on every bind and filled before it is set on the grid.
            JHShowImgAdapter imgAdapter = new JHShowImgAdapter(context);
            if (imgList != null) {
                for (String img : imgList) {
                    // Pictures go in with the url as the first argument; videos below use the
                    // second argument and true for the third.
                    imgAdapter.getListData().add(new AppCircleItemImpl(img, "", false, false));
                }
            }
            if (videoList != null) {
                for (String video : videoList) {
                    imgAdapter.getListData().add(new AppCircleItemImpl("", video, true, false));
                }
            }
            grid.setAdapter(imgAdapter);
        } else {
            grid.setVisibility(View.GONE);
        }

        // The listener captures this row's author values, so each bind replaces it.
        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (JHAppUtil.isFastClick()) {
                    return;
                }
                Intent intent = new Intent(context, JHPersonalPageActivity.class);
                Bundle bundle = new Bundle();
                // These keys match the extras JHPersonalPageActivity passes on to its fragment.
                bundle.putString("personal_page_id", createId);
                bundle.putString("user_head_img", createImg);
                bundle.putString("user_create_name", createName);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
    }
}
