// Stand-in for ijkplayer's tv.danmaku.ijk.media.player.IjkMediaPlayer (FFmpeg-based native player, native AAR, not
// served by any registry): the members the app uses. It decodes nothing. prepareAsync reads the source's header (an http
// source on a thread of its own, as the native player does) and reports prepared on the main thread: an HLS playlist
// without #EXT-X-ENDLIST and an rtmp/rtsp stream are live (duration 0, no end); an ended playlist lasts its segments, an
// MP4 its movie header (mvhd), an MP3 its ID3 length (TLEN); a source that can't be read or has none of these counts as
// NOMINAL_DURATION_MS long. Once started (by start() or by the "start-on-prepared" option,
// on by default as in ijkplayer) the position follows the clock (SystemClock.uptimeMillis) and completion is reported
// on the main thread when the position reaches the duration (or playback restarts at 0 when looping). Seeks report
// seek-complete on the main thread. Listeners fire in the order a real player fires them.
package tv.danmaku.ijk.media.player;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import tv.danmaku.ijk.media.player.misc.ITrackInfo;

public class IjkMediaPlayer implements IMediaPlayer {
    public static final int IJK_LOG_UNKNOWN = 0;
    public static final int IJK_LOG_DEFAULT = 1;
    public static final int IJK_LOG_VERBOSE = 2;
    public static final int IJK_LOG_DEBUG = 3;
    public static final int IJK_LOG_INFO = 4;
    public static final int IJK_LOG_WARN = 5;
    public static final int IJK_LOG_ERROR = 6;
    public static final int IJK_LOG_FATAL = 7;
    public static final int IJK_LOG_SILENT = 8;

    public static final int OPT_CATEGORY_FORMAT = 1;
    public static final int OPT_CATEGORY_CODEC = 2;
    public static final int OPT_CATEGORY_SWS = 3;
    public static final int OPT_CATEGORY_PLAYER = 4;

    public static final int SDL_FCC_YV12 = 0x32315659;
    public static final int SDL_FCC_RV16 = 0x36315652;
    public static final int SDL_FCC_RV32 = 0x32335652;

    /** Length of a source whose own length can't be read. */
    public static final long NOMINAL_DURATION_MS = 10000;
    private static final long LIVE = -1;

    private static int sLogLevel = IJK_LOG_DEFAULT;

    private static final int STATE_IDLE = 0, STATE_INITIALIZED = 1, STATE_PREPARING = 2, STATE_PREPARED = 3,
            STATE_STARTED = 4, STATE_PAUSED = 5, STATE_STOPPED = 6, STATE_COMPLETED = 7, STATE_END = 8;

    /**
     * Every callback is posted to the main looper, whereas ijkplayer delivers its events on the
     * looper of the thread that created the player, when that thread has one.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Map<String, String> mOptions = new HashMap<String, String>();
    private OnPreparedListener mOnPreparedListener;
    private OnCompletionListener mOnCompletionListener;
    /**
     * The buffering, video-size, error and info listeners are only stored and never called, unlike
     * ijkplayer, which reports buffering percentages, frame sizes, errors and info codes through
     * them.
     */
    private OnBufferingUpdateListener mOnBufferingUpdateListener;
    private OnSeekCompleteListener mOnSeekCompleteListener;
    private OnVideoSizeChangedListener mOnVideoSizeChangedListener;
    private OnErrorListener mOnErrorListener;
    private OnInfoListener mOnInfoListener;
    private String mDataSource;
    private int mState = STATE_IDLE;
    private boolean mLooping;
    private long mPositionMs;
    private long mStartedAt;
    private long mLength = NOMINAL_DURATION_MS; // LIVE: plays until stopped
    private int mPrepares;
    private Surface mSurface;

    private final Runnable mCompletion = new Runnable() {
        @Override
        public void run() {
            if (mState != STATE_STARTED) {
                return;
            }
            if (mLooping) {
                mPositionMs = 0;
                mStartedAt = SystemClock.uptimeMillis();
                mHandler.postDelayed(this, mLength);
                return;
            }
            mPositionMs = mLength;
            mState = STATE_COMPLETED;
            if (mOnCompletionListener != null) {
                mOnCompletionListener.onCompletion(IjkMediaPlayer.this);
            }
        }
    };

    public IjkMediaPlayer() {
    }

    /**
     * Only records the level, which nothing reads; ijkplayer passes it to its native logger.
     */
    public static void native_setLogLevel(int level) {
        sLogLevel = level;
    }

    /**
     * Options are only kept under keys such as "4:start-on-prepared", and that is the only option
     * read back, while ijkplayer hands each option to its native player.
     */
    public void setOption(int category, String name, long value) {
        mOptions.put(category + ":" + name, String.valueOf(value));
    }

    public void setOption(int category, String name, String value) {
        mOptions.put(category + ":" + name, value);
    }

    private boolean startOnPrepared() {
        String v = mOptions.get(OPT_CATEGORY_PLAYER + ":start-on-prepared");
        return v == null || !"0".equals(v);
    }

    @Override
    public void setDisplay(SurfaceHolder sh) {
        mSurface = sh == null ? null : sh.getSurface();
    }

    @Override
    public void setSurface(Surface surface) {
        // The surface is only kept; nothing is ever drawn to it.
        mSurface = surface;
    }

    @Override
    public void setDataSource(String path) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        if (mState != STATE_IDLE) {
            throw new IllegalStateException("setDataSource in state " + mState);
        }
        if (path == null || path.length() == 0) {
            throw new IllegalArgumentException("empty data source");
        }
        mDataSource = path;
        mState = STATE_INITIALIZED;
    }

    @Override
    public void setDataSource(String path, Map<String, String> headers) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        // The headers are dropped; ijkplayer passes them on as a format option for its network
        // requests.
        setDataSource(path);
    }

    @Override
    public String getDataSource() {
        return mDataSource;
    }

    @Override
    public void prepareAsync() throws IllegalStateException {
        if (mState != STATE_INITIALIZED && mState != STATE_STOPPED) {
            throw new IllegalStateException("prepareAsync in state " + mState);
        }
        mState = STATE_PREPARING;
        mPositionMs = 0;
        final String source = mDataSource;
        final int prepare = ++mPrepares;
        Runnable probe = new Runnable() {
            @Override
            public void run() {
                final long length = lengthOf(source);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        prepared(prepare, length);
                    }
                });
            }
        };
        if (source.matches("(?i)https?://.*")) {
            new Thread(probe, "IjkMediaPlayer prepare").start();
        } else {
            probe.run();
        }
    }

    private void prepared(int prepare, long length) {
        if (mState != STATE_PREPARING || prepare != mPrepares) {
            return;
        }
        mLength = length;
        mState = STATE_PREPARED;
        if (mOnPreparedListener != null) {
            mOnPreparedListener.onPrepared(IjkMediaPlayer.this);
        }
        if (mState == STATE_PREPARED && startOnPrepared()) {
            start();
        }
    }

    /**
     * The source's length in ms as its header gives it (LIVE for a live stream), NOMINAL_DURATION_MS when it can't be
     * read or gives none.
     */
    static long lengthOf(String source) {
        if (source.matches("(?i)(rtmp|rtsp|rtp|udp)://.*")) {
            return LIVE;
        }
        byte[] head = new byte[64 * 1024];
        int size = 0;
        try {
            InputStream in;
            if (source.matches("(?i)https?://.*")) {
                URLConnection connection = new URL(source).openConnection();
                connection.setConnectTimeout(5000);
                connection.setReadTimeout(5000);
                in = connection.getInputStream();
            } else {
                in = new FileInputStream(source.startsWith("file://") ? Uri.parse(source).getPath() : source);
            }
            try {
                for (int n; size < head.length && (n = in.read(head, size, head.length - size)) > 0; ) {
                    size += n;
                }
            } finally {
                in.close();
            }
        } catch (IOException | RuntimeException e) {
            // An unreadable source still prepares, with the nominal length; ijkplayer would report
            // it through OnErrorListener instead.
            return NOMINAL_DURATION_MS;
        }
        String text = new String(head, 0, size, Charset.forName("ISO-8859-1"));
        if (text.startsWith("#EXTM3U")) {   // HLS: live until the playlist is ended
            if (!text.contains("#EXT-X-ENDLIST")) {
                return LIVE;
            }
            double seconds = 0;
            for (Matcher segment = Pattern.compile("#EXTINF:([0-9.]+)").matcher(text); segment.find(); ) {
                seconds += Double.parseDouble(segment.group(1));
            }
            return (long) (seconds * 1000);
        }
        int moov = box(head, 0, size, "moov");
        int mvhd = moov < 0 ? -1 : box(head, moov + 8, Math.min(size, moov + (int) uint(head, moov, 4)), "mvhd");
        if (mvhd >= 0 && mvhd + 40 <= size) {   // MP4: the movie header's duration in its time scale
            boolean v1 = head[mvhd + 8] == 1;
            long scale = uint(head, mvhd + (v1 ? 28 : 20), 4);
            long duration = uint(head, mvhd + (v1 ? 32 : 24), v1 ? 8 : 4);
            if (scale > 0) {
                return duration * 1000 / scale;
            }
        }
        if (text.startsWith("ID3") && size >= 10) {   // MP3: the ID3v2 tag's TLEN frame (ms)
            int end = Math.min(size, 10 + (int) syncsafe(head, 6));
            for (int at = 10; at + 10 <= end && head[at] != 0; ) {
                int frame = (int) (head[3] >= 4 ? syncsafe(head, at + 4) : uint(head, at + 4, 4));
                if (text.startsWith("TLEN", at) && at + 10 + frame <= size) {
                    String ms = text.substring(at + 11, at + 10 + frame).replaceAll("[^0-9]", "");
                    if (ms.length() > 0) {
                        return Long.parseLong(ms);
                    }
                }
                at += 10 + frame;
            }
        }
        return NOMINAL_DURATION_MS;
    }

    /** Offset of the first MP4 box of that type among the boxes from..to, -1 if none. */
    private static int box(byte[] b, int from, int to, String type) {
        for (int at = from; at + 8 <= to; ) {
            long size = uint(b, at, 4);
            if (new String(b, at + 4, 4, Charset.forName("ISO-8859-1")).equals(type)) {
                return at;
            }
            if (size < 8 || at + size > to) {
                return -1;
            }
            at += (int) size;
        }
        return -1;
    }

    private static long uint(byte[] b, int at, int bytes) {
        long value = 0;
        for (int i = 0; i < bytes; i++) {
            value = value << 8 | (b[at + i] & 0xff);
        }
        return value;
    }

    private static long syncsafe(byte[] b, int at) {
        return (b[at] & 0x7f) << 21 | (b[at + 1] & 0x7f) << 14 | (b[at + 2] & 0x7f) << 7 | (b[at + 3] & 0x7f);
    }

    @Override
    public void start() throws IllegalStateException {
        if (mState == STATE_COMPLETED) {
            mPositionMs = 0;
        } else if (mState != STATE_PREPARED && mState != STATE_PAUSED && mState != STATE_STARTED) {
            return;
        }
        if (mState == STATE_STARTED) {
            return;
        }
        mState = STATE_STARTED;
        mStartedAt = SystemClock.uptimeMillis();
        scheduleCompletion();
    }

    private void scheduleCompletion() {
        mHandler.removeCallbacks(mCompletion);
        if (mLength != LIVE) {
            mHandler.postDelayed(mCompletion, Math.max(0, mLength - mPositionMs));
        }
    }

    /** The last position: the length of a clip, none for a live stream. */
    private long end() {
        return mLength == LIVE ? Long.MAX_VALUE : mLength;
    }

    private void holdPosition() {
        if (mState == STATE_STARTED) {
            mPositionMs = Math.min(end(), mPositionMs + SystemClock.uptimeMillis() - mStartedAt);
        }
        mHandler.removeCallbacks(mCompletion);
    }

    @Override
    public void pause() throws IllegalStateException {
        if (mState == STATE_STARTED) {
            holdPosition();
            mState = STATE_PAUSED;
        }
    }

    @Override
    public void stop() throws IllegalStateException {
        holdPosition();
        mHandler.removeCallbacksAndMessages(null);
        if (mState != STATE_IDLE && mState != STATE_END) {
            mState = STATE_STOPPED;
        }
    }

    @Override
    public void reset() {
        mHandler.removeCallbacksAndMessages(null);
        mDataSource = null;
        mPositionMs = 0;
        mState = STATE_IDLE;
    }

    @Override
    public void release() {
        reset();
        mState = STATE_END;
        mOnPreparedListener = null;
        mOnCompletionListener = null;
        mOnBufferingUpdateListener = null;
        mOnSeekCompleteListener = null;
        mOnVideoSizeChangedListener = null;
        mOnErrorListener = null;
        mOnInfoListener = null;
    }

    @Override
    public boolean isPlaying() {
        return mState == STATE_STARTED;
    }

    @Override
    public void seekTo(long msec) throws IllegalStateException {
        if (mState < STATE_PREPARED || mState == STATE_END) {
            return;
        }
        holdPosition();
        mPositionMs = Math.max(0, Math.min(msec, end()));
        if (mState == STATE_STARTED) {
            mStartedAt = SystemClock.uptimeMillis();
            scheduleCompletion();
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mOnSeekCompleteListener != null) {
                    mOnSeekCompleteListener.onSeekComplete(IjkMediaPlayer.this);
                }
            }
        });
    }

    @Override
    public long getCurrentPosition() {
        if (mState == STATE_STARTED) {
            return Math.min(end(), mPositionMs + SystemClock.uptimeMillis() - mStartedAt);
        }
        return mPositionMs;
    }

    @Override
    public long getDuration() {
        return mState >= STATE_PREPARED && mState <= STATE_COMPLETED && mLength != LIVE ? mLength : 0;
    }

    @Override
    public int getVideoWidth() {
        // Always 0, as no frame is decoded; ijkplayer gives the decoded video size.
        return 0;
    }

    @Override
    public int getVideoHeight() {
        return 0;
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
    }

    @Override
    public int getAudioSessionId() {
        return 0;
    }

    @Override
    public MediaInfo getMediaInfo() {
        // Only the player name is set; ijkplayer also fills in decoder names and the stream
        // metadata.
        MediaInfo info = new MediaInfo();
        info.mMediaPlayerName = "ijkplayer";
        return info;
    }

    @Override
    public void setLogEnabled(boolean enable) {
    }

    @Override
    public boolean isPlayable() {
        return true;
    }

    @Override
    public void setAudioStreamType(int streamtype) {
    }

    @Override
    public void setKeepInBackground(boolean keepInBackground) {
    }

    @Override
    public int getVideoSarNum() {
        return 0;
    }

    @Override
    public int getVideoSarDen() {
        return 0;
    }

    @Override
    public void setWakeMode(Context context, int mode) {
    }

    @Override
    public void setLooping(boolean looping) {
        mLooping = looping;
    }

    @Override
    public boolean isLooping() {
        return mLooping;
    }

    @Override
    public ITrackInfo[] getTrackInfo() {
        // Always empty; ijkplayer lists a track for each stream of the source.
        return new ITrackInfo[0];
    }

    public int getSelectedTrack(int trackType) {
        // Always -1, as no track is listed; ijkplayer gives the index of the selected stream of
        // that type.
        return -1;
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    @Override
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        mOnBufferingUpdateListener = listener;
    }

    @Override
    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        mOnSeekCompleteListener = listener;
    }

    @Override
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        mOnVideoSizeChangedListener = listener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        mOnErrorListener = listener;
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        mOnInfoListener = listener;
    }
}
