// Stand-in for the FlyLive streaming SDK (flylive.stream, a vendor SDK no registry serves): camera capture, encoding and
// RTMP push. Plain stand-in: there is no camera or encoder here; it keeps its state (prepared, previewing, streaming,
// camera side, torch, filter) and reports a successful connection when streaming starts and a close when it stops.
package flylive.stream.client;

import android.graphics.SurfaceTexture;

import flylive.stream.core.listener.ConnectionListener;
import flylive.stream.core.listener.VideoChangeListener;
import flylive.stream.filter.BaseHardVideoFilter;
import flylive.stream.model.FlyLiveConfig;

public class FlyClient {
    private FlyLiveConfig config;
    private boolean prepared;
    private boolean previewing;
    private boolean streaming;
    private boolean pushVideo = true;
    private boolean frontCamera;
    private boolean flashLight;
    private BaseHardVideoFilter filter;
    private ConnectionListener connectionListener;
    private VideoChangeListener videoChangeListener;

    public boolean prepare(FlyLiveConfig config) {
        this.config = config;
        prepared = true;
        return true;
    }

    public void configureRtmp(FlyLiveConfig config) {
        this.config = config;
    }

    public void setConnectionListener(ConnectionListener listener) {
        this.connectionListener = listener;
    }

    public void setVideoChangeListener(VideoChangeListener listener) {
        this.videoChangeListener = listener;
    }

    public void setHardVideoFilter(BaseHardVideoFilter filter) {
        this.filter = filter;
    }

    public BaseHardVideoFilter getHardVideoFilter() {
        return filter;
    }

    public void startStreaming() {
        streaming = true;
        if (connectionListener != null) connectionListener.onOpenConnectionResult(0);
    }

    public void stopStreaming() {
        if (!streaming) return;
        streaming = false;
        if (connectionListener != null) connectionListener.onCloseConnectionResult(0);
    }

    public boolean isStreaming() {
        return streaming;
    }

    public void startPreview(SurfaceTexture surfaceTexture, int width, int height) {
        previewing = prepared;
    }

    public void updatePreview(int width, int height) {
    }

    public void stopPreview(boolean releaseTexture) {
        previewing = false;
    }

    public boolean isPreviewing() {
        return previewing;
    }

    public boolean isPushVideo() {
        return pushVideo;
    }

    public void setPushVideo(boolean pushVideo) {
        this.pushVideo = pushVideo;
    }

    public boolean swapCamera() {
        frontCamera = !frontCamera;
        if (frontCamera) flashLight = false;
        return true;
    }

    public boolean toggleFlashLight() {
        if (frontCamera) return false;
        flashLight = !flashLight;
        return true;
    }

    public boolean getFlashLight() {
        return flashLight;
    }

    public void destroy() {
        stopStreaming();
        previewing = false;
        prepared = false;
    }
}
