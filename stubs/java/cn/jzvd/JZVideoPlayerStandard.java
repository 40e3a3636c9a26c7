// Stand-in for JiaoZiVideoPlayer 6.x's JZVideoPlayerStandard (cn.jzvd:jiaozivideoplayer:6.2.12; the build serves
// 7.0.5, where the standard player is JzvdStd): the 6.x setUp(url, screen, title...) on top of 7.0.5's JzvdStd.
package cn.jzvd;

import android.content.Context;
import android.util.AttributeSet;

public class JZVideoPlayerStandard extends JzvdStd {

    public JZVideoPlayerStandard(Context context) {
        super(context);
    }

    public JZVideoPlayerStandard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 6.x form: url, screen (0 = normal), then optional objects of which the first is the title.
     */
    public void setUp(String url, int screen, Object... objects) {
        String title = objects != null && objects.length > 0 && objects[0] != null ? objects[0].toString() : "";
        setUp(url, title, screen);
    }
}
