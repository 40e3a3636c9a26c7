/*
 * Makes the ad layer visible, wires its close button and image taps, then loads the ad image with
 * Glide. listener.onTimeEnd fires on a close tap or a failed load, and onImageShow fires once the
 * image is ready. hideAdvertiseView hides the layer and clears the image. The public player field
 * is set from outside and is not read here.
 */
package com.fenralia.app.cloud.ijkplayersdk.video.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.fenralia.app.cloud.ijkplayer.R;
import com.fenralia.app.cloud.ijkplayersdk.obj.AdItem;
import com.fenralia.app.cloud.ijkplayersdk.untils.AdImageListener;
import com.fenralia.app.cloud.ijkplayersdk.untils.GlideUtils;
import com.fenralia.app.cloud.ijkplayersdk.video.VideoPlayer;
import com.fenralia.app.cloud.ijkplayersdk.video.inter.AdCliclkListenter;

/**
 * The image ad layer of the player: a start/end image ad over the whole player, or the pause ad (with a close
 * button). Tapping the image reports the ad link; the listener hears when the image is shown or failed.
 */
public class VideoAdvancedImageView {
    public VideoPlayer player;
    private final View layout;
    private final ImageView image;
    private final View close;

    public VideoAdvancedImageView(Context context, View layout) {
        this.layout = layout;
        this.image = (ImageView) layout.findViewById(R.id.ad_image);
        this.close = layout.findViewById(R.id.ad_close);
    }

    /**
     * Shows item's image; isStartOrEnd false makes it the closable pause ad.
     */
    public void setAdImageUrl(final AdItem item, final AdImageListener listener, final AdCliclkListenter clickListener, boolean isStartOrEnd) {
        // Both click listeners are replaced on each call, so taps refer to the latest item and
        // listeners.
        layout.setVisibility(View.VISIBLE);
        close.setVisibility(isStartOrEnd ? View.GONE : View.VISIBLE);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onTimeEnd();
            }
        });
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    // The isVideo flag is always false here because this layer only shows images.
                    clickListener.OnAdCliclkListenter(item.getLinkUrl(), false, item);
                }
            }
        });
        GlideUtils.loadUrl(item.getUrl(), image, new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                listener.onTimeEnd();
                // Returning false lets Glide continue with its own handling of the result.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                listener.onImageShow();
                return false;
            }
        });
    }

    public void hideAdvertiseView() {
        layout.setVisibility(View.GONE);
        // Clearing the drawable means the previous ad's image is not kept while the layer is
        // hidden.
        image.setImageDrawable(null);
    }
}
