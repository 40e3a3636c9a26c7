/*
 * Runs the interaction bar of the watch screen, with write-message, like, gift and share controls.
 * Gift data and the money value arrive through setData and setMoney and are kept in fields. The
 * gift dialog is built on the first gift click with a non-empty list and reused afterwards, and
 * setMoney pushes later values into it. Message and gift dialogs send through the constructor's
 * ILiveMsgSendCall, and share passes the room details to the share listener.
 */
package com.fenralia.live.component.view.holder.livewatch;

import android.graphics.Point;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.live.component.R;
import com.fenralia.live.component.fragment.dialogfragment.edit.EditMsgDialog;
import com.fenralia.live.component.fragment.dialogfragment.gift.GiftSendDialog;
import com.fenralia.live.component.interfaces.ILiveMsgSendCall;
import com.fenralia.live.component.interfaces.ILiveShareListener;
import com.fenralia.live.component.model.callback.GiftModel;
import com.fenralia.live.component.utils.ViewUtils;
import com.fenralia.live.component.widget.HeartLayout;
import com.fenralia.live.sdk.interfaces.ILiveRoomDetail;
import com.fenralia.live.sdk.interfaces.IPull_url;
import com.fenralia.live.sdk.interfaces.IVod_url;

import java.util.ArrayList;
import java.util.List;

/***
 * 互动部分
 */
public class FenraliaLiveWatchBottomLayoutHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public View mediacloudlive_watch_bottom_writemsg;
    public HeartLayout mediacloudlive_watch_bottom_like;
    public View mediacloudlive_watch_bottom_gift;
    public View mediacloudlive_watch_bottom_share;
    ILiveRoomDetail liveRoomDetail;
    /**
     * Created lazily in onClick; null until the first gift click with gifts loaded.
     */
    GiftSendDialog giftSendDialog;
    ILiveMsgSendCall msgSendCall;
    int money = 0;
    List<GiftModel.GoodsListBean> data = new ArrayList<>();
    ILiveShareListener liveShareListener;

    public void setData(List<GiftModel.GoodsListBean> datas) {
        // Null or empty input is logged and ignored, so the previous gift list stays in place.
        if (datas == null || datas.size() == 0) {
            Log.e("setData", "获取礼物列表为空");
            return;
        }
        // Contents are copied into the holder's own list, and that list object is the one handed
        // to the dialog when it is created.
        data.clear();
        data.addAll(datas);
    }

    public void setMoney(int money) {
        this.money = money;
        // Before the dialog exists the value is only stored; it is passed to the dialog's
        // constructor on the first gift click.
        if (giftSendDialog != null) {
            giftSendDialog.setMoneyDisplay(money);
        }
    }

    public FenraliaLiveWatchBottomLayoutHolder(View itemView, ILiveRoomDetail<IPull_url, IVod_url> liveRoomDetail,
                                                 ILiveMsgSendCall _msgSend,
                                                 ILiveShareListener shareListener) {
        super(itemView);
        this.msgSendCall                      = _msgSend;
        this.liveRoomDetail                   = liveRoomDetail;
        mediacloudlive_watch_bottom_writemsg  = itemView.findViewById(R.id.mediacloudlive_watch_bottom_writemsg);
        mediacloudlive_watch_bottom_like      = (HeartLayout) itemView.findViewById(R.id.mediacloudlive_watch_bottom_like);
        // The like view gets the activity's content root as its container.
        mediacloudlive_watch_bottom_like.container = (ViewGroup) itemView.getRootView().findViewById(android.R.id.content);
        mediacloudlive_watch_bottom_like.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

            @Override
            public boolean onPreDraw() {

                // Runs when the view is measured. x is the screen width minus 1.5 times the view's
                // width, truncated to int: a 1080 px screen and a 100 px view give 930.
                mediacloudlive_watch_bottom_like.offsetPoint = new Point((int) (mediacloudlive_watch_bottom_like.getResources().getDisplayMetrics().widthPixels - mediacloudlive_watch_bottom_like.getMeasuredWidth() * 1.5), 0);
                // Removing the listener keeps this from recomputing on every frame, and returning
                // true lets the draw proceed.
                mediacloudlive_watch_bottom_like.getViewTreeObserver().removeOnPreDrawListener(this);
                return true;
            }
        });
        mediacloudlive_watch_bottom_gift      = itemView.findViewById(R.id.mediacloudlive_watch_bottom_gift);
        mediacloudlive_watch_bottom_gift.setVisibility(View.VISIBLE);
        mediacloudlive_watch_bottom_like.setVisibility(View.VISIBLE);
        mediacloudlive_watch_bottom_share = itemView.findViewById(R.id.mediacloudlive_watch_bottom_share);
        mediacloudlive_watch_bottom_writemsg.setOnClickListener(this);
        mediacloudlive_watch_bottom_share.setOnClickListener(this);
        mediacloudlive_watch_bottom_gift.setOnClickListener(this);
        liveShareListener = shareListener;

    }

    @Override
    public void onClick(View v) {
        if (v == mediacloudlive_watch_bottom_writemsg) {
            // A new message dialog is made on every click, and its send callback is set right
            // after it is shown.
            EditMsgDialog editMsgDialog = new EditMsgDialog();
            editMsgDialog.show(v.getContext());
            editMsgDialog.setSendCall(msgSendCall);
        } else if (v == mediacloudlive_watch_bottom_gift) {
            // With no gifts loaded the click does nothing.
            if (data == null || data.size() == 0) {
                return;
            }
            if (giftSendDialog == null) {
                // Built with the money value at the first click. Callback and gift list are set
                // only here, and later clicks reuse this dialog.
                giftSendDialog = new GiftSendDialog(money);
                giftSendDialog.setSendCall(msgSendCall);
                giftSendDialog.setData(data);
            }
            giftSendDialog.show(v.getContext());
            // The money display is refreshed on every show, so the dialog reflects the latest
            // setMoney.
            giftSendDialog.setMoneyDisplay(money);
        } else if (v == mediacloudlive_watch_bottom_share) {
            if (liveShareListener != null) {
                // Without room details a toast is shown instead, and without a share listener the
                // click is ignored.
                if (liveRoomDetail != null) {
                    liveShareListener.openShare(liveRoomDetail, ViewUtils.searchTintContextHostActivity(v.getContext()));
                } else {
                    ViewUtils.showToast(v.getContext(), R.string.mediacloudlive_sharenodata);
                }
            }
        } else if (v == mediacloudlive_watch_bottom_like) {
            mediacloudlive_watch_bottom_like.addFavor();
        }
    }
}
