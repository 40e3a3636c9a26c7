package com.fenralia.appcloud.project.gxapp.view.activity.live;

import com.fenralia.appcloud.project.gxapp.view.activity.VideoActivity;

/**
 * Detail of a live item of the map (article types 3 and 15), opened with the article id under the empty key. It is
 * the GX video detail: content, the live stream from the article's video list, comments and sharing.
 */
public class LiveInfoActivity extends VideoActivity {
}
