package com.utils.read

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import androidx.appcompat.widget.AppCompatSeekBar

/**
 * Seek bar of the read-aloud screen; progress and max are seconds. It writes "mm:ss/mm:ss" (played /
 * total) above the thumb.
 */
class ReadNewsSeekBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = androidx.appcompat.R.attr.seekBarStyle
) : AppCompatSeekBar(context, attrs, defStyleAttr) {

    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10f, resources.displayMetrics)
        textAlign = Paint.Align.CENTER
    }
    private var progressText = ""

    /** Rebuilds the time text from the current progress/max (after both were set). */
    fun initTextProgress() {
        progressText = "${formatTime(progress)}/${formatTime(max)}"
        invalidate()
    }

    @Synchronized
    override fun setProgress(progress: Int) {
        super.setProgress(progress)
        initTextProgress()
    }

    @Synchronized
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val thumbBounds = thumb?.bounds ?: return
        val x = paddingLeft + thumbBounds.exactCenterX() - thumbOffset
        canvas.drawText(progressText, x, thumbBounds.top.toFloat() + paddingTop - textPaint.descent(), textPaint)
    }

    private fun formatTime(seconds: Int): String {
        val s = if (seconds < 0) 0 else seconds
        return String.format("%02d:%02d", s / 60, s % 60)
    }
}
