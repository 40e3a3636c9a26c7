// Stand-in for ijkplayer-example's tv.danmaku.ijk.media.example.widget.media.MediaPlayerCompat (sample-app helper,
// not served by any registry): the selected track of an ijk player, -1 for any other player.
package tv.danmaku.ijk.media.example.widget.media;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class MediaPlayerCompat {
    public static int getSelectedTrack(IMediaPlayer mp, int trackType) {
        if (mp instanceof IjkMediaPlayer) {
            return ((IjkMediaPlayer) mp).getSelectedTrack(trackType);
        }
        return -1;
    }
}
