/*
 * Binds one live room card in the room list: the anchor's name and avatar, a formatted visit
 * count, a cover sized to the screen, and a live or replay label. The constructor looks up the
 * views and prepares the placeholder and label drawables once per holder, and setData fills them
 * for each bound item. The cover is fetched twice: once as a bitmap only to size the ImageView,
 * and once through GlideUtils to display it. The bound item is stored as a tag on the more button,
 * and a click there passes it and the host activity to the share listener.
 */
package com.fenralia.live.component.view.holder.liveroomlist;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.fenralia.live.component.R;
import com.fenralia.live.component.interfaces.ILiveShareListener;
import com.fenralia.live.component.utils.GlideUtils;
import com.fenralia.live.component.utils.FenraliaLiveModuleConst;
import com.fenralia.live.component.utils.ViewUtils;
import com.fenralia.live.sdk.interfaces.IFenraliaLiveRoomItem;

/***
 * 直播间列表item
 */
public class FenraliaLiveRoomListItemLiveHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    ImageView fenraliaLiveRoomItemImage;//封面
    TextView fenraliaLiveUserName;//姓名
    TextView fenraliaLiveItemStatusLabel;//状态标签
    View fenraliaLiveRoomListRightMore;//右上方弹出更多
    ILiveShareListener shareListener;
    TextView fenraliaLiveListViewCount;//观看n人
    ImageView fenraliaLiveItemListUserIcon;//头像
    /**
     * Avatar placeholder, loaded once per holder and reused on every bind.
     */
    Drawable headerDefault;
    Drawable defaultLoading;//默认loading图片
    Drawable mediacloudlive_vodstatusbg;
    Drawable mediacloudlive_livestatus_leftdrawable;
    Drawable mediacloudlive_livestatusbg;
    /**
     * Holds the pending size-only request so the next bind can cancel it. Without this, a late
     * bitmap from the previous item could resize the cover of the newly bound one.
     */
    private SimpleTarget<Bitmap> coverSizeTarget;//封面尺寸加载

    public FenraliaLiveRoomListItemLiveHolder(View itemView, ILiveShareListener _shareListener) {
        super(itemView);
        headerDefault = ContextCompat.getDrawable(itemView.getContext(), R.mipmap.fenralia_live_defaultusericon);
        fenraliaLiveRoomItemImage = itemView.findViewById(R.id.fenraliaLiveRoomItemImage);
        fenraliaLiveUserName = itemView.findViewById(R.id.fenraliaLiveUserName);
        fenraliaLiveItemStatusLabel = itemView.findViewById(R.id.fenraliaLiveItemStatusLabel);
        fenraliaLiveRoomListRightMore = itemView.findViewById(R.id.fenraliaLiveRoomListRightMore);
        fenraliaLiveRoomListRightMore.setOnClickListener(this);
        fenraliaLiveListViewCount = itemView.findViewById(R.id.fenraliaLiveListViewCount);
        fenraliaLiveItemListUserIcon= itemView.findViewById(R.id.fenraliaLiveItemListUserIcon);
        // A placeholder set on FenraliaLiveModuleConst takes precedence. The bundled loading image
        // is used only when that field is null.
        defaultLoading = (FenraliaLiveModuleConst.defaultLoadingPlaceHolder == null)
                ? ContextCompat.getDrawable(itemView.getContext(),R.mipmap.mediacloudlive_default_loading)
                : FenraliaLiveModuleConst.defaultLoadingPlaceHolder;
        // The replay background and the live icon are tinted with the theme color. The live label
        // background is used untinted.
        mediacloudlive_vodstatusbg = ViewUtils.tintDrawable(FenraliaLiveModuleConst.ThemeBgColor, ContextCompat.getDrawable(itemView.getContext(),R.drawable.mediacloudlive_vodstatusbg));
        mediacloudlive_livestatus_leftdrawable = ViewUtils.tintDrawable(FenraliaLiveModuleConst.ThemeBgColor, ContextCompat.getDrawable(itemView.getContext(),R.drawable.mediacloudlive_livestatus_leftdrawable));
        mediacloudlive_livestatusbg = ContextCompat.getDrawable(itemView.getContext(),R.drawable.mediacloudlive_livestatusbg);
        shareListener = _shareListener;
    }

    public void setData(IFenraliaLiveRoomItem data) {
        fenraliaLiveUserName.setText(data.getAnchor_name());
        GlideUtils.loadUrl(data.getPortrait(), fenraliaLiveItemListUserIcon, null, headerDefault);
        String watchnumStr = itemView.getContext().getString(R.string.mediacloudwatch_string, data.getVisits());
        fenraliaLiveListViewCount.setText(watchnumStr);
        // The provisional size below is set before any bitmap arrives, so the cover has a size
        // while it loads.
        Display dm = ((WindowManager) fenraliaLiveRoomItemImage.getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();//屏幕宽

        ViewGroup.LayoutParams layoutParams = fenraliaLiveRoomItemImage.getLayoutParams();
        // Provisional cover width is the display width minus 20 px. The height is 9/16 of that, so
        // on a 1080 px display the size is 1060 x 596.
        layoutParams.width = dm.getWidth() - 20;
        layoutParams.height = layoutParams.width * 9 / 16;
        fenraliaLiveRoomItemImage.setLayoutParams(layoutParams);
        // Clearing the earlier target cancels its load for this recycled holder before a new
        // request starts.
        if (coverSizeTarget != null) {
            Glide.with(fenraliaLiveRoomItemImage.getContext()).clear(coverSizeTarget);
        }
        coverSizeTarget = Glide.with(fenraliaLiveRoomItemImage.getContext())
                .asBitmap()
                .load(data.getTask_pic())
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                        int width = bitmap.getWidth();
                        int height = bitmap.getHeight();
                        Display dm = ((WindowManager) fenraliaLiveRoomItemImage.getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();//屏幕宽
                        // width * 9 > height * 16 holds only for bitmaps wider than 16:9. A
                        // 1920x1000 bitmap gives 17280 > 16000 and takes this branch, while an
                        // exact 16:9 bitmap takes the other one.
                        if (width * 9 > height * 16) {//横向
                            ViewGroup.LayoutParams layoutParams = fenraliaLiveRoomItemImage.getLayoutParams();
                            layoutParams.width = dm.getWidth() - 20;
                            // Height is width * height / width, so a 1920x1000 bitmap on a 1060 px
                            // width gives 552. A width of 0 would throw ArithmeticException here
                            // and a height of 0 at the other division.
                            layoutParams.height = layoutParams.width * height / width;
                            fenraliaLiveRoomItemImage.setLayoutParams(layoutParams);
                        } else {
                            ViewGroup.LayoutParams layoutParams = fenraliaLiveRoomItemImage.getLayoutParams();
                            // Narrower covers keep the 16:9 height and get a proportional width.
                            // On a 1080 px display the height is 1060 * 9 / 16 = 596, and a
                            // 720x1280 bitmap then gets 596 * 720 / 1280 = 335.
                            layoutParams.height = (dm.getWidth() - 20) * 9 / 16;
                            layoutParams.width = layoutParams.height * width / height;
                            fenraliaLiveRoomItemImage.setLayoutParams(layoutParams);
                        }
                    }
                });
        // This second request does the actual display, with defaultLoading as the placeholder. The
        // sizing request above only changes layout params and never draws into the ImageView.
        GlideUtils.loadUrl(data.getTask_pic(), fenraliaLiveRoomItemImage, null, defaultLoading);
        /* 直播 */
        if (data.getTask_status() == 1) {
            fenraliaLiveItemStatusLabel.setText(R.string.mediacloudlive_livelist_livemark);
            fenraliaLiveItemStatusLabel.setBackground(mediacloudlive_livestatusbg);
            // The intrinsic-bounds variant sizes the icon from the drawable itself. The replay
            // branch clears all four compound drawables, so a recycled live label loses its icon.
            fenraliaLiveItemStatusLabel.setCompoundDrawablesRelativeWithIntrinsicBounds(mediacloudlive_livestatus_leftdrawable, null, null, null);
        } else {/* 回放 */
            fenraliaLiveItemStatusLabel.setText(R.string.mediacloudlive_livelist_vodmark);
            fenraliaLiveItemStatusLabel.setBackground(mediacloudlive_vodstatusbg);
            fenraliaLiveItemStatusLabel.setCompoundDrawablesRelative(null, null, null, null);
        }
        // The item rides on the button's tag so the shared click listener can tell which row was
        // tapped.
        fenraliaLiveRoomListRightMore.setTag(R.id.fenraliaLiveRecyclerViewItemTag, data);
    }

    @Override
    public void onClick(View v) {
        // With no share listener the click does nothing. The tag passed is the item from the last
        // setData, or null before the first bind.
        if (shareListener != null)
            shareListener.openShare(v.getTag(R.id.fenraliaLiveRecyclerViewItemTag), ViewUtils.searchTintContextHostActivity(v.getContext()));
    }

}
