/*
 * Binds one item of a room album list: a cover image and the room's task title. Each bind resets
 * the cover to fill its parent, cancels the previous size-only bitmap request and starts a new
 * one. That request's callback sizes the cover by its aspect ratio, while a separate GlideUtils
 * call displays the image with the loading placeholder.
 */
package com.fenralia.live.component.view.holder.livewatch;

import android.content.Context;
import android.graphics.Bitmap;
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
import com.fenralia.live.component.utils.GlideUtils;
import com.fenralia.live.sdk.interfaces.ILiveRoomDetail;

public class FenraliaLiveRoomAlbumItemHolder extends RecyclerView.ViewHolder {
    ImageView fenraliaLiveAlbumItemLogo;//item的封面
    TextView fenraliaLiveAlbumItemTitle;//item的title
    /**
     * Kept so the next setData can cancel a sizing load still pending from the previous item.
     */
    private SimpleTarget<Bitmap> fenraliaLiveAlbumCoverTarget;

    public FenraliaLiveRoomAlbumItemHolder(View itemView) {
        super(itemView);
        fenraliaLiveAlbumItemLogo = itemView.findViewById(R.id.fenraliaLiveAlbumItemLogo);
        fenraliaLiveAlbumItemTitle = itemView.findViewById(R.id.fenraliaLiveAlbumItemTitle);
    }

    public void setData(ILiveRoomDetail data) {
        ViewGroup.LayoutParams layoutParams = fenraliaLiveAlbumItemLogo.getLayoutParams();
        // -1 is MATCH_PARENT. Resetting both sides undoes the size that a previous item's bitmap
        // set on this recycled view.
        layoutParams.width = -1;
        layoutParams.height = -1;
        fenraliaLiveAlbumItemLogo.setLayoutParams(layoutParams);
        if (fenraliaLiveAlbumCoverTarget != null) {
            Glide.with(fenraliaLiveAlbumItemLogo.getContext()).clear(fenraliaLiveAlbumCoverTarget);
        }
        Glide.with(fenraliaLiveAlbumItemLogo.getContext())
                .asBitmap()
                .load(data.getTask_pic())
                .into(fenraliaLiveAlbumCoverTarget = new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                        int width = bitmap.getWidth();
                        int height = bitmap.getHeight();
                        Display dm = ((WindowManager) fenraliaLiveAlbumItemLogo.getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();//屏幕宽
                        // Same wider-than-16:9 test as the list card, but based on half the
                        // display width. On a 1080 px display that is 540, and a 1920x1000 bitmap
                        // gets height 540 * 1000 / 1920 = 281.
                        if (width * 9 > height * 16) {
                            ViewGroup.LayoutParams layoutParams = fenraliaLiveAlbumItemLogo.getLayoutParams();
                            layoutParams.width = dm.getWidth() / 2;
                            layoutParams.height = layoutParams.width * height / width;

                            // The computed width is overwritten with MATCH_PARENT, so in this
                            // branch only the height, width * height / width, takes effect.
                            layoutParams.width =ViewGroup.LayoutParams.MATCH_PARENT;
                            fenraliaLiveAlbumItemLogo.setLayoutParams(layoutParams);
                        } else {
                            ViewGroup.LayoutParams layoutParams = fenraliaLiveAlbumItemLogo.getLayoutParams();
                            // For narrower covers on a 1080 px display the height is (1080 / 2) *
                            // 9 / 16 = 303, and a 720x1280 bitmap gets width 303 * 720 / 1280 =
                            // 170. A 0x0 bitmap reaches this branch and divides by zero.
                            layoutParams.height = (dm.getWidth() / 2) * 9 / 16;
                            layoutParams.width = layoutParams.height * width / height;

                            // The height is then replaced by MATCH_PARENT, so only the computed
                            // width is kept in this branch.
                            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                            fenraliaLiveAlbumItemLogo.setLayoutParams(layoutParams);
                        }
                    }
                });
        // The display request uses the bundled loading image as its placeholder, not the
        // module-level one.
        GlideUtils.loadUrl(data.getTask_pic(), fenraliaLiveAlbumItemLogo, null, ContextCompat.getDrawable(itemView.getContext(), R.mipmap.mediacloudlive_default_loading));
        fenraliaLiveAlbumItemTitle.setText(data.getTask_title());
    }
}
