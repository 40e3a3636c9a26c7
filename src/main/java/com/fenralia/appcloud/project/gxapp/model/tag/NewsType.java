package com.fenralia.appcloud.project.gxapp.model.tag;

import com.fenralia.app.newsmodule.R;

/**
 * The app's article types as the GX screens use them: 5 is a video, 3 a live show, 15 a micro live; the others are
 * articles (1 text, 2 pictures ...). getTag gives the small type badge shown beside a title.
 */
public class NewsType {
    public static final int VIDEO = 5;
    public static final int LIVE = 3;
    public static final int MICRO_LIVE = 15;

    public static boolean isVideo(int type) {
        return type == VIDEO;
    }

    public static boolean isLive(int type) {
        return type == LIVE || type == MICRO_LIVE;
    }

    public static int getTag(int type) {
        if (isVideo(type)) return R.drawable.gx_tag_video;
        if (isLive(type)) return R.drawable.gx_tag_live;
        return R.drawable.gx_tag_news;
    }
}
