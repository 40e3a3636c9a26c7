package com.fenralia.app.testsupport;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.TextureView;

import cn.jzvd.JZMediaSystem;
import cn.jzvd.Jzvd;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * The Jiaozi player's video surface (Robolectric's TextureView never gets one): once laid out, the view hands its
 * listener a surface, as a phone does on the first frame, so the player prepares; Robolectric's MediaPlayer is told
 * that the player's source is a stream of an hour,
 * and the first frame shows once the player has started.
 */
@Implements(className = "cn.jzvd.JZTextureView", isInAndroidSdk = false)
public class ShadowJzTextureView extends ShadowTextureSurface {
    private boolean surfaceGiven;

    @Implementation
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        reflector(JzTextureViewReflector.class, realView).onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (surfaceGiven) return;
        surfaceGiven = true;
        TextureView view = (TextureView) realView;
        Handler main = new Handler(Looper.getMainLooper());
        main.post(() -> {
            TextureView.SurfaceTextureListener listener = view.getSurfaceTextureListener();
            if (listener == null) return;
            if (listener instanceof JZMediaSystem && ((JZMediaSystem) listener).jzvd.jzDataSource != null) {
                JZMediaSystem media = (JZMediaSystem) listener;
                Object url = media.jzvd.jzDataSource.getCurrentUrl();
                if (url != null) {
                    ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url.toString()), new ShadowMediaPlayer.MediaInfo(3600000, 0));
                }
                main.post(new Runnable() {   // once the player has started, its first frame shows
                    @Override
                    public void run() {
                        if (media.jzvd.mediaInterface != media || media.jzvd.state != Jzvd.STATE_PREPARING && media.jzvd.state != Jzvd.STATE_PREPARED) return;
                        MediaPlayer player = media.mediaPlayer;
                        if (player != null && ((ShadowMediaPlayer) Shadow.extract(player)).getState() == ShadowMediaPlayer.State.STARTED) {
                            ((ShadowMediaPlayer) Shadow.extract(player)).invokeInfoListener(MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
                        } else {
                            main.postDelayed(this, 16);
                        }
                    }
                });
            }
            listener.onSurfaceTextureAvailable(new SurfaceTexture(0), view.getWidth(), view.getHeight());
        });
    }

    @ForType(className = "cn.jzvd.JZTextureView")
    interface JzTextureViewReflector {
        @Direct
        void onMeasure(int widthMeasureSpec, int heightMeasureSpec);
    }
}
