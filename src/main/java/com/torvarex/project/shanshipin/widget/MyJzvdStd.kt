package com.torvarex.project.shanshipin.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import cn.jzvd.JzvdStd

/**
 * JzvdStd of the live channel strip: audio mode (an mp3 channel keeps its poster on screen while playing)
 * and a screen-cast button in the top bar whose click goes to [setmClickListener].
 */
class MyJzvdStd : JzvdStd {
    companion object {
        /** Jzvd.STATE_PAUSE, reachable from Kotlin as MyJzvdStd.STATE_PAUSE. */
        const val STATE_PAUSE: Int = cn.jzvd.Jzvd.STATE_PAUSE
    }

    private var mp3 = false
    private var mClickListener: View.OnClickListener? = null
    private var castButton: ImageView? = null

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /** The poster (thumb) image. */
    val posterImageView: ImageView
        get() = thumbImageView

    override fun init(context: Context) {
        super.init(context)
        val cast = ImageView(context)
        cast.setImageResource(android.R.drawable.ic_menu_share)
        cast.visibility = View.GONE
        cast.setOnClickListener { v -> mClickListener?.onClick(v) }
        topContainer?.addView(cast)
        castButton = cast
    }

    fun setMp3(mp3: Boolean) {
        this.mp3 = mp3
    }

    fun isMp3(): Boolean = mp3

    fun setmClickListener(listener: View.OnClickListener?) {
        mClickListener = listener
        castButton?.visibility = if (listener == null) View.GONE else View.VISIBLE
    }

    override fun onStatePlaying() {
        super.onStatePlaying()
        if (mp3) thumbImageView.visibility = View.VISIBLE
    }

    override fun changeUiToPlayingClear() {
        super.changeUiToPlayingClear()
        if (mp3) thumbImageView.visibility = View.VISIBLE
    }

    override fun changeUiToPlayingShow() {
        super.changeUiToPlayingShow()
        if (mp3) thumbImageView.visibility = View.VISIBLE
    }
}
