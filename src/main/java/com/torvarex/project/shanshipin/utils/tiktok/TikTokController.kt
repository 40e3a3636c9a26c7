package com.torvarex.project.shanshipin.utils.tiktok

import android.content.Context
import android.util.AttributeSet
import com.dueeeke.videoplayer.controller.BaseVideoController

/**
 * Controller without a layout of its own: the page's TikTokView is added as control component,
 * and the progress ticks are handed to [timeProgressListener] (the screen's seek bar).
 */
class TikTokController @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    BaseVideoController(context, attrs) {

    var timeProgressListener: TimeProgressListener? = null

    override fun getLayoutId(): Int = 0

    override fun setProgress(duration: Int, position: Int) {
        timeProgressListener?.onTimeProgress(duration, position)
    }
}
