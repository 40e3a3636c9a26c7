/*
 * Shows a video's summary text, first taken from the fragment argument "summary", then replaced by
 * the clicked item's summary whenever the "VideoVodBroadcast" receiver calls itemClick. The
 * receiver is registered on the host activity in initOther and unregistered in onDestroy, so both
 * need the same attached activity.
 */
package com.fenralia.app.newsmodule.fragment.video.vod;

import android.content.IntentFilter;
import android.widget.TextView;

import com.fenralia.app.model.fragment.BaseFragment;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.broadcast.VideoVodBroadcast;

public class VideoVodIntroduce extends BaseFragment implements VideoVodBroadcast.VodItemClickHandle {
    TextView videoIntroduce;
    VideoVodBroadcast broadcast;
    @Override
    public int getLayoutResID() {
        return R.layout.aappfactory_videovod_introduce;
    }

    @Override
    public void initView() {
        videoIntroduce = (TextView) findViewById(R.id.videoIntroduce);
        videoIntroduce.setText(getFragmentArguments().getString("summary"));
    }

    @Override
    protected void initOther() {
        super.initOther();
        broadcast = new VideoVodBroadcast();
        // The receiver calls back through this handle, so the fragment must be set before any
        // broadcast can arrive.
        broadcast.clickHandle=this;
        IntentFilter filter = new IntentFilter();
        filter.addAction("VideoVodBroadcast");
        getActivity().registerReceiver(broadcast, filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(broadcast);
    }

    @Override
    public void itemClick(ArticleItem item) {
        videoIntroduce.setText(item.getSummary());
    }
}
