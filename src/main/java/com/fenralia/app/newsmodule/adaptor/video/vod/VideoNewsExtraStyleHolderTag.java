/*
 * Binds one article into an extra-style video list cell by first running the base binding and then
 * forcing the video pieces on: play icon shown, comment label hidden, hit count from the raw data,
 * and duration shown only when prop4 is non-empty. A tap on the guide image goes to the stored
 * play listener, or to the login screen when the server config requires login to play. Subclasses
 * call this first and then adjust labels on top.
 */
package com.fenralia.app.newsmodule.adaptor.video.vod;

import android.text.TextUtils;
import android.view.View;

import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.newsmodule.adaptor.basenews.ExtraBaseStyleViewHolderTag;
import com.fenralia.app.newsmodule.fragment.video.vod.PlayClickListener;
import com.fenralia.app.newsmodule.utils.LoginUtils;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.user.model.UserInfo;

public class VideoNewsExtraStyleHolderTag extends ExtraBaseStyleViewHolderTag {
    /**
     * Null when the one-argument constructor is used; taps on the guide image then do nothing.
     */
    PlayClickListener playClickListener;

    public VideoNewsExtraStyleHolderTag(View itemView) {
        super(itemView);
    }
    public VideoNewsExtraStyleHolderTag(View view, PlayClickListener playClickListener) {
        super(view);
        this.playClickListener = playClickListener;
    }

    @Override
    public void setExtraStyleNewsItemData(final ArticleItem item, boolean isLeftImgMode) {
        super.setExtraStyleNewsItemData(item, isLeftImgMode);
        videoPlayIcon.setVisibility(View.VISIBLE);
        // Only provisional: the prop4 check at the end of this method decides the final
        // visibility.
        videoDurationTxt.setVisibility(View.VISIBLE);
        newsCommentLabel.setVisibility(View.GONE);
        guideImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (playClickListener != null) {
                    // With login_play set to 1 and no logged-in user, the login screen opens and
                    // playback is not started.
                    if ((AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.login_play == 1) && !UserInfo.isLogin(itemView.getContext())) {
                        LoginUtils.invokeLogin(itemView.getContext());
                        return;
                    }
                    playClickListener.onPlayIcoClick(view, imgLayout, item);
                }
            }
        });
        //添加播放次数显示
        try {
            // -1 marks a missing hitCount, so 0 is still shown: hitCount 0 shows "0", a missing
            // key hides the view.
            int hintCount = item.orginDataObject.optInt("hitCount", -1);
            if (hintCount >= 0) {
                playedTime.setVisibility(View.VISIBLE);
                playedTime.setText("" + hintCount);
            } else {
                playedTime.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // Any exception here, for example a null orginDataObject, hides the count instead of
            // failing the whole bind.
            playedTime.setVisibility(View.GONE);
        }
        bottomVideoContentLayout.setVisibility(View.VISIBLE);
        virtualLabel.setVisibility(View.GONE);
        // An empty or null prop4 hides the duration; otherwise it stays visible.
        if (TextUtils.isEmpty(item.getProp4())) {
            videoDurationTxt.setVisibility(View.GONE);
        } else {
            videoDurationTxt.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The index is ignored; this binds exactly like the two-argument overload.
     */
    public void setExtraStyleNewsItemData(final ArticleItem item, boolean isLeftImgMode, int index) {
        setExtraStyleNewsItemData(item, isLeftImgMode);
    }
}
