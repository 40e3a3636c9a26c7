/*
 * Binds one followable account row (avatar, nickname, follow button) and toggles its follow state.
 * A tap looks the record up again from the parent adapter. It then asks
 * SelfMediaAttentionController to follow or unfollow and logs the action, or it opens login when
 * no user is signed in. The controller is built with this holder as its listener, so results come
 * back through onSuccess and onFail. attentionItem carries the tapped record from onClick to
 * onSuccess.
 */
package com.fenralia.app.newsmodule.adaptor.component;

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
 * 订阅（图标、名称、订阅按钮）
 */
public class Subscribe16StyleHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
        SelfMediaAttentionController.AttentionStatusListener {

    ImageView itemIcon;
    TextView nickName;
    ImageButton subscribe;
    SelfMediaAttentionController spiderUtil;
    /**
     * Set only on a logged-in tap; onSuccess reads it and updates this object's attention flag.
     */
    PageRecords attentionItem;

    public Subscribe16StyleHolder(View itemView) {
        super(itemView);
        itemIcon = itemView.findViewById(R.id.itemIcon);
        nickName = itemView.findViewById(R.id.hamapititle);
        subscribe = itemView.findViewById(R.id.fccck);
        subscribe.setOnClickListener(this);
        spiderUtil = new SelfMediaAttentionController(itemView.getContext(), this);
    }

    /**
     * Reads the record without changing it; onSuccess calls it again to redraw the button after a
     * state change.
     */
    public void setData(PageRecords item) {

        nickName.setText(item.getUserNickName());

        if (item.getAttention()) {
            // 取关
            subscribe.setBackgroundResource(R.drawable.un_attention);
        } else {
            subscribe.setBackgroundResource(R.drawable.attention);
        }

        GlideUtils.loadUrl(item.getUserImage(), itemIcon, null, AppFactoryGlobalConfig.getDefaultImageLoadDrawable(), false, true);
    }

    @Override
    public void onClick(View view) {
        // The parent is cast to RecyclerView and its adapter to BaseRecyclerAdapter, so the row
        // must live in such a list.
        RecyclerView cardRecyclerView = ((RecyclerView) itemView.getParent());
        BaseRecyclerAdapter adpter = ((BaseRecyclerAdapter) cardRecyclerView.getAdapter());

        // An absent or empty list returns early, which also keeps the modulo below from dividing
        // by zero.
        if (adpter.getData() == null || adpter.getData().size() == 0) {
            return;
        }

        // Maps the adapter position back into the data list, e.g. adapter position 7 with 5
        // records gives index 2.
        int position = cardRecyclerView.getChildAdapterPosition(itemView) % adpter.getData().size();

        UserInfo info = UserInfo.getUserInfo(view.getContext());
        PageRecords item = (PageRecords) adpter.getItem(position);

        if (info.isLogin()) {

            attentionItem = item;
            if (item.getAttention()) {
                spiderUtil.unAttention(item.getUserId());
            } else {
                spiderUtil.attention(item.getUserId());
            }

            // The logged type is -1 when the record was followed (an unfollow request) and 1
            // otherwise.
            int type = item.getAttention() ? -1 : 1;
            DataCollectRequestButtonClickExpansion.operateMeidaAttention(getClass().getName(), item.getUserId(), item.getUserNickName(), type, info.getUserid(), info.getNickname());

        } else {
            // Without a login no request is sent, and attentionItem keeps its previous value.
            LoginUtils.invokeLogin(view.getContext());
        }
    }

    @Override
    public void onSuccess(boolean isAttention) {

        // The record is cached at click time, because the holder may have been rebound to another
        // position while the request was in flight.
        PageRecords item = attentionItem;
        // The shared record is updated first so that later rebinds keep the new state, then the
        // button is redrawn if the holder still shows that record.
        item.setAttention(isAttention);

        RecyclerView cardRecyclerView = ((RecyclerView) itemView.getParent());
        // getParent() is null once the row is detached; the record was already updated, so the
        // next bind still shows the new state.
        if (cardRecyclerView == null) {
            return;
        }
        BaseRecyclerAdapter adpter = ((BaseRecyclerAdapter) cardRecyclerView.getAdapter());

        if (adpter.getData() == null || adpter.getData().size() == 0) {
            return;
        }

        int position = cardRecyclerView.getChildAdapterPosition(itemView) % adpter.getData().size();

        // Reference comparison: the button is redrawn only if the same object now sits at this
        // holder's position.
        if (adpter.getItem(position) == item) {
            setData(item);
        }
    }

    /**
     * Failures are ignored, so the record and the button keep their old state.
     */
    @Override
    public void onFail(String errmsg) {

    }
}
