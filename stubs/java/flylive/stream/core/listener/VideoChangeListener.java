// Stand-in for the FlyLive streaming SDK (vendor SDK no registry serves): the pushed video's size changed.
package flylive.stream.core.listener;

public interface VideoChangeListener {
    void onVideoSizeChanged(int width, int height);
}
