/*
 * Binds an account card with avatar, bold nickname, description, follower count and follow button,
 * and gives the first card a wider start padding. A tap resolves the record from the parent
 * adapter and either sends a follow or unfollow request through SelfMediaAttentionController and
 * logs it, or opens login for a signed-out user. onSuccess writes the result into the tapped
 * record. It rebinds only if the holder still shows that object, reusing the stored cur. The
 * holder is also Glide's load listener and clears the avatar background once an image loads.
 */
package com.fenralia.app.newsmodule.adaptor.component;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.assembly.util.GlideUtils;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapter;
import com.fenralia.app.newsmodule.guanzhu.PageRecords;
import com.fenralia.app.newsmodule.utils.LoginUtils;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.user.model.UserInfo;
import com.fenralia.datacollect.collect.DataCollectRequestButtonClickExpansion;
import com.lanmelor.utils.SelfMediaAttentionController;

/**
 * 订阅（图标、名称、简介）
 */
public class Subscribe17StyleHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
        SelfMediaAttentionController.AttentionStatusListener, GlideUtils.GlideLoadListener {

    TextView label, attentionNumb;
    ImageView itemIcon;
    TextView nickName;
    ImageButton subscribe;
    SelfMediaAttentionController spiderUtil;

    /**
     * Index passed to setData; 0 selects the dimen12 start padding, and any other value selects
     * dimen7.
     */
    int cur = 0;

    /**
     * Record shown by this holder at the moment and the record whose follow button was last tapped.
     */
    PageRecords boundItem, clickedItem;

    public Subscribe17StyleHolder(View itemView) {
        super(itemView);
        label = itemView.findViewById(R.id.label);
        attentionNumb = itemView.findViewById(R.id.attentionNumb);
        itemIcon = itemView.findViewById(R.id.itemIcon);
        nickName = itemView.findViewById(R.id.nickName);
        // Fake bold is set on the paint, so it applies to any text set later.
        nickName.getPaint().setFakeBoldText(true);
        subscribe = itemView.findViewById(R.id.subscribe);
        subscribe.setOnClickListener(this);
        spiderUtil = new SelfMediaAttentionController(itemView.getContext(), this);
    }

    /**
     * cur and boundItem are stored before drawing so that onSuccess can compare records and rebind
     * with the same padding.
     */
    public void setData(int cur, PageRecords item) {
        this.cur = cur;
        this.boundItem = item;

        if (cur == 0) {
            // Only the start padding changes; the top, right and bottom paddings are read back
            // from the view and kept.
            itemView.setPaddingRelative(itemView.getContext().getResources().getDimensionPixelOffset(R.dimen.dimen12),
                    itemView.getPaddingTop(),
                    itemView.getPaddingRight(),
                    itemView.getPaddingBottom());
        } else {
            itemView.setPaddingRelative(itemView.getContext().getResources().getDimensionPixelOffset(R.dimen.dimen7),
                    itemView.getPaddingTop(),
                    itemView.getPaddingRight(),
                    itemView.getPaddingBottom());
        }

        nickName.setText(item.getUserNickName());
        label.setText(item.getDescription());
        // The follower count is shown with a fixed text suffix appended.
        attentionNumb.setText(item.getFansNumber() + "人关注");

        if (item.getAttention()) {
            // 取关
            subscribe.setBackgroundResource(R.drawable.un_attention);
        } else {
            subscribe.setBackgroundResource(R.drawable.attention);
        }

        // Passing this as the listener makes success() run after the avatar loads.
        GlideUtils.loadUrl(item.getUserImage(), itemIcon, this, AppFactoryGlobalConfig.getDefaultImageLoadDrawable(), false, true);
    }

    @Override
    public void onClick(View view) {
        RecyclerView cardRecyclerView = ((RecyclerView) itemView.getParent());
        BaseRecyclerAdapter adpter = ((BaseRecyclerAdapter) cardRecyclerView.getAdapter());

        if (adpter.getData() == null || adpter.getData().size() == 0) {
            return;
        }

        // Adapter position modulo list size, e.g. position 12 with 5 records gives index 2; the
        // empty check above keeps the divisor non-zero.
        int position = cardRecyclerView.getChildAdapterPosition(itemView) % adpter.getData().size();

        UserInfo info = UserInfo.getUserInfo(view.getContext());
        PageRecords item = (PageRecords) adpter.getItem(position);

        if (info.isLogin()) {
            // Stored only for logged-in taps, the only ones that send a request.
            clickedItem = item;

            if (item.getAttention()) {
                spiderUtil.unAttention(item.getUserId());
            } else {
                spiderUtil.attention(item.getUserId());
            }

            // -1 logs an unfollow of a followed record, and 1 logs a follow.
            int type = item.getAttention() ? -1 : 1;
            DataCollectRequestButtonClickExpansion.operateMeidaAttention(getClass().getName(), item.getUserId(), item.getUserNickName(), type, info.getUserid(), info.getNickname());

        } else {
            LoginUtils.invokeLogin(view.getContext());
        }

    }

    @Override
    public void onSuccess(boolean isAttention) {

        // The item is the one that was clicked, because the holder may have been recycled since
        // the click.
        PageRecords item = clickedItem;
        // No logged-in tap has happened on this holder yet.
        if (item == null) {
            return;
        }
        item.setAttention(isAttention);

        // Compares with the bound record by reference rather than by adapter position, so a
        // recycled holder leaves its new row alone.
        if (item == boundItem) {
            setData(cur, item);
        }
    }

    @Override
    public void onFail(String errmsg) {

    }

    @Override
    public void success() {
        // Color 0 is fully transparent, so any background behind the avatar is removed once the
        // image is in place.
        itemIcon.setBackgroundColor(0);
    }

    @Override
    public void success(Drawable drawable) {

    }

    @Override
    public void failed() {

    }
}
