// Stand-in for ijkplayer's tv.danmaku.ijk.media.player.MediaInfo (not served by any registry): the player/decoder
// names a player reports about the media it plays.
package tv.danmaku.ijk.media.player;

public class MediaInfo {
    public String mMediaPlayerName;
    public String mVideoDecoder;
    public String mVideoDecoderImpl;
    public String mAudioDecoder;
    public String mAudioDecoderImpl;
}
