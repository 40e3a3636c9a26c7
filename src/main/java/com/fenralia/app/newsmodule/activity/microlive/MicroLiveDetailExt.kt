/*
 * When a LivesType3 item's mainType is 2, this function reconfigures the activity's shared player
 * to play that item's single video and returns true. For any other mainType it touches nothing and
 * returns false, so the caller can fall back to other handling. The player's previous media list
 * is replaced. Autoplay comes from AppConfig and decides whether the player view is shown at once
 * with its loading state.
 */
package com.fenralia.app.newsmodule.activity.microlive

import android.view.View
import android.widget.ImageView
import com.fenralia.app.appfactory.cache.AppConfig
import com.fenralia.app.assembly.util.GlideUtils
import com.fenralia.app.assembly.util.Utility
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.microlive.LivesType3
import com.fenralia.app.newsmodule.model.VideoPlayObj

/**
 * 扩展 主要是检测LivesType3 mainType为2视频时的处理
 */
fun MicroLiveDetailActivity.setLiveType3MainType2Video(liveType3: LivesType3): Boolean {

    if (liveType3.mainType == 2) {
        val poster = Utility.findViewById(mRootView, R.id.poster) as ImageView
        player.setErrorViewVisible(View.GONE);
        player.stop();
        player.setvideoQualityTitleViseble(View.GONE);
        var obj = VideoPlayObj()
        obj.title = liveType3.content
        var lineItem = VideoPlayObj.VideoLineItem()
        lineItem.address = liveType3.mainVideopath
        lineItem.quality = getString(R.string.standard_quility)
        obj.mediaItem.add(lineItem)
        // The list is cleared first so that the new object is the only entry and index 0 below
        // refers to this video.
        player.mediaObjs.clear();
        player.addMediaObjs(obj);
        player.setTopControlViewVisible(View.VISIBLE);

        var config = AppConfig(this);
        // The configured value is stored on the activity before the player reads it, so the branch
        // below and the player agree.
        this.isAutoPlay = config.isAutoplay()
        player.setAutoPlay(isAutoPlay);
        player.showVideoTitle();

        player.setPoster(liveType3.imagepath);
        placeImage.setBackgroundColor(0xFF000000.toInt());
        GlideUtils.loadUrl(liveType3.imagepath, placeImage)
        //设置player的收藏按钮不可见
        player.setCollectionBtnVisible(false)
        player.setShareBtnVisible(false)
        // An empty listener, so a tap on the poster does nothing.
        player.setPosterClickListener(View.OnClickListener {
        })

        if (isAutoPlay) {
            showPlayerView(true)
            player.resume_button_playstatus()
            player.showLoadingView()
        } else {
            showPlayerView(false)
        }

        // Playback of the first line item starts only when the list is non-empty.
        if (obj.mediaItem.size > 0) {
            player.playVideobj(0);
        }

        // This runs after playback is set up, so later code that reads isAutoPlay sees true
        // whatever the config said.
        this.isAutoPlay = true;

        return true

    } else {
        return false
    }

}
