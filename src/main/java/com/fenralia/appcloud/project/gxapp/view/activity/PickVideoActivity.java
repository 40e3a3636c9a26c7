/*
 * Shows a grid of the device's videos. The screen sets its title, binds an adapter to a list it
 * owns, then scans for videos on a background thread. The scan result is copied into that list on
 * the main thread through a WeakHandler. A finish message then refreshes the grid and shows a
 * toast when nothing was found.
 */
package com.fenralia.appcloud.project.gxapp.view.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.GridView;

import com.fenralia.app.model.activity.BaseBackActivity;
import com.fenralia.app.newsmodule.R;
import com.fenralia.appcloud.project.gxapp.model.beans.VideoInfo;
import com.fenralia.appcloud.project.gxapp.model.utils.VideoUtil;
import com.fenralia.appcloud.project.gxapp.view.adapter.VideoAdapter;
import com.fenralia.appcloud.project.gxapp.view.defindview.Utils;
import com.youth.banner.WeakHandler;

import java.util.ArrayList;
import java.util.List;

public class PickVideoActivity extends BaseBackActivity implements Handler.Callback {
    /**
     * Message code sent once the scan ends; handleMessage acts only on this value.
     */
    public static final int FILE_LOAD_FINISH = 100004;
    GridView gvVideo;
    private List<VideoInfo> mlist;
    private VideoAdapter adaper;
    public WeakHandler mhandler;

    @Override
    public int getLayoutResID() {
        return R.layout.pick_video_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }

    public void initView() {
        // The title comes from the launching intent's "title" extra, with a fixed default when
        // that extra is missing or empty.
        String title = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(title)) {
            this.setTitle(title);
        } else {
            this.setTitle("视频");
        }
        gvVideo = (GridView) findViewById(R.id.gv_video);
        // The activity is the handler's callback, so messages reach handleMessage on the main
        // thread where it was created.
        mhandler = new WeakHandler(this);
        if (mlist == null) {
            mlist = new ArrayList<>();
        }


    }

    public void initData() {
        // The adapter holds mlist itself, so the grid updates by filling that list and calling
        // notifyDataSetChanged.
        adaper = new VideoAdapter(mlist, this);
        gvVideo.setAdapter(adaper);
        getVideos();
    }

    private void getVideos() {
        new Thread() {
            @Override
            public void run() {
                final List<VideoInfo> temp = VideoUtil.getAllVideo(PickVideoActivity.this);
                // The list is replaced only when the scan finds videos. An empty result leaves the
                // current contents as they are. The grid reads the list on the main thread, so it
                // is changed there, before the finish message below.
                mhandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (temp.size() > 0) {
                            mlist.clear();
                            mlist.addAll(temp);
                        }
                    }
                });
                // Queued after the posted update on the same handler, so the grid refreshes only
                // once the list holds the new videos.
                mhandler.sendEmptyMessage(FILE_LOAD_FINISH);
            }
        }.start();
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == FILE_LOAD_FINISH) {
            adaper.notifyDataSetChanged();
            // A count of zero here means the scan found nothing and the list was already empty.
            if (adaper.getCount() == 0) {
                Utils.showToast(this, R.string.no_videos);
            }
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mhandler != null) {
            // Drops the pending list update and finish message so neither runs after the activity
            // is destroyed.
            mhandler.removeCallbacksAndMessages(null);
        }

    }
}
