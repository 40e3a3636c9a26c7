/*
 * A vertical, centred column of three views built in code rather than from layout XML: an image
 * that stays hidden until setErrorImage gets a non-zero resource, a grey message that starts as
 * "加载失败", and a "重试" text that acts as the retry button. Callers change the message with
 * setMessage, the picture with setErrorImage and the tap handling with setOnRetryListener.
 * isRetryEnabled only toggles the button's visibility and leaves its listener in place.
 */
package com.talberio.common.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

/**
 * Shown in place of a list that could not be loaded or found nothing: an image (none for 0), a
 * message and, while retry is enabled, a "重试" button.
 */
class ErrorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val imageView = ImageView(context)
    private val messageView = TextView(context)
    private val retryView = TextView(context)

    /** Whether the retry button shows. */
    var isRetryEnabled: Boolean = true
        set(value) {
            field = value
            // GONE rather than INVISIBLE, so the column shrinks and the message stays centred
            // without an empty slot below it.
            retryView.visibility = if (value) View.VISIBLE else View.GONE
        }

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        val density = resources.displayMetrics.density
        // Hidden from the start so that a view without an error image shows only the message and
        // the button.
        imageView.visibility = View.GONE
        addView(imageView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        messageView.gravity = Gravity.CENTER
        messageView.setTextColor(Color.parseColor("#999999"))
        messageView.textSize = 14f
        // 10 dp above and below, turned into pixels with the screen density; at density 3.0 that
        // is 30 px each side.
        messageView.setPadding(0, (10 * density).toInt(), 0, (10 * density).toInt())
        messageView.text = "加载失败"
        addView(messageView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        retryView.text = "重试"
        retryView.textSize = 14f
        retryView.setTextColor(Color.parseColor("#333333"))
        retryView.setPadding((16 * density).toInt(), (6 * density).toInt(), (16 * density).toInt(), (6 * density).toInt())
        addView(retryView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
    }

    fun setMessage(message: CharSequence?) {
        messageView.text = message
    }

    /** 0 hides the image. */
    fun setErrorImage(resId: Int) {
        // The drawable is cleared as well as hidden, so the view drops the previous picture
        // instead of only hiding it.
        if (resId == 0) {
            imageView.setImageDrawable(null)
            imageView.visibility = View.GONE
        } else {
            imageView.setImageResource(resId)
            imageView.visibility = View.VISIBLE
        }
    }

    /** Called when the retry button is tapped. */
    fun setOnRetryListener(listener: View.OnClickListener?) {
        // Passing null clears the handler; the button itself stays visible unless isRetryEnabled
        // is false.
        retryView.setOnClickListener(listener)
    }
}
