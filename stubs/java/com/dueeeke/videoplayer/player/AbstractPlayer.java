// Stand-in for DKPlayer 3.2's com.dueeeke.videoplayer.player.AbstractPlayer (not served by any registry):
// the type a VideoView is parameterised with; the stand-in VideoView decodes nothing and needs no engine.
package com.dueeeke.videoplayer.player;

public abstract class AbstractPlayer {
    public abstract void setDataSource(String path, java.util.Map<String, String> headers);

    public abstract void start();

    public abstract void pause();

    public abstract void release();
}
