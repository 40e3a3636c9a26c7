// Stand-in for JiaoZiVideoPlayer 6.x's JZVideoPlayer (cn.jzvd:jiaozivideoplayer:6.2.12; the build serves 7.0.5,
// where the class is named Jzvd): only the static calls the app makes, forwarded to 7.0.5's Jzvd.
package cn.jzvd;

public class JZVideoPlayer {

    /** Stops and releases every player (e.g. when the page pauses). */
    public static void releaseAllVideos() {
        Jzvd.releaseAllVideos();
    }
}
