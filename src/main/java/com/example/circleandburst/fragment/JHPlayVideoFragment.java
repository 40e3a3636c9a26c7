/*
 * Plays a video in a full page. It hides the base title bar, disables refresh, loads a fixed video
 * address into the player and a thumbnail image over it, and wires the back button. The init
 * method runs view setup before data loading because data loading uses the ViewHolder. Pausing the
 * fragment releases the player library's videos, and choosing a share item does nothing here
 * because onClickShare is empty.
 */
package com.example.circleandburst.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import com.example.circleandburst.R;
import com.example.circleandburst.bean.JHShareGridBean;
import com.example.circleandburst.utils.JHAppUtil;
import com.example.circleandburst.utils.JHGlideUtils;
import com.example.circleandburst.view.JHCircleImageView;

/**
 * 视频播放
 */
public class JHPlayVideoFragment extends JHABaseFragment {

    /**
     * Created in initView from mRootView; initData and initEvent depend on it being set first.
     */
    private ViewHolder mViewHolder;

    @Override
    protected int getLayout() {
        return R.layout.jh_fragment_play_video;
    }

    @Override
    protected void init() {
        initView();
        initData();
        initEvent();
    }

    @Override
    public void onClickShare(JHShareGridBean shareGridBean) {

    }

    private void initView() {
        setTitleLayVisibile(View.GONE);
        mViewHolder = new ViewHolder(mRootView);
        // Reached through getRefresh() here; refresh and load-more are both disabled, so the page
        // never reloads.
        getRefresh().setEnableRefresh(false);
        getRefresh().setEnableLoadMore(false);
    }

    private void initData() {

        // Gives the player its source URL, an integer mode argument of 0 and an empty title;
        // playback starts only when the user triggers it in the player.
        mViewHolder.mVideoplayer.setUp("http://jzvd.nathen.cn/c6e3dc12a1154626b3476d9bf3bd7266/6b56c5f0dc31428083757a45764763b0-5287d2089db37e62345123a1be272f8b.mp4",
                0, "");
        // The thumbnail is loaded separately into the player's own thumbImageView so something
        // shows before playback starts.
        JHGlideUtils.loadNetImg(mViewHolder.mVideoplayer.thumbImageView, "http://p.qpic.cn/videoyun/0/2449_43b6f696980311e59ed467f22794e792_1/640");

    }

    private void initEvent() {

        mViewHolder.mBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isFastClick ignores rapid repeat taps, so finishPage runs once per deliberate
                // tap.
                if (!JHAppUtil.isFastClick()) {
                    finishPage();
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // releaseAllVideos is a static library call, so it acts on the library's shared player
        // state, not just this fragment's view.
        JZVideoPlayer.releaseAllVideos();
    }

    /**
     * Looks up each child view once; every id must exist in jh_fragment_play_video, or the field
     * is null.
     */
    class ViewHolder {
        View view;
        // 返回
        Button mBtnBack;
        // 直播标记
        ImageView mImRight;
        // 用户头像
        JHCircleImageView mImUser;
        // 用户名
        TextView mTvUserName;
        // 视频播放
        JZVideoPlayerStandard mVideoplayer;
        // 拍摄说明（布局模式）
        TextView mTvContent;
        // 看好帮顶
        CheckBox mSpotHelp;
        // 被看
        TextView mTvRead;
        // 分享
        ImageView mShare;

        ViewHolder(View view) {
            this.view = view;
            mBtnBack = view.findViewById(R.id.btn_video_back);
            mImRight = view.findViewById(R.id.im_video_right);
            mImUser = view.findViewById(R.id.im_user);
            mTvUserName = view.findViewById(R.id.tv_user_name);
            mVideoplayer = view.findViewById(R.id.videoplayer);
            mTvContent = view.findViewById(R.id.tv_content);
            mSpotHelp = view.findViewById(R.id.spot_help);
            mTvRead = view.findViewById(R.id.tv_read);
            mShare = view.findViewById(R.id.share);
        }
    }

}
