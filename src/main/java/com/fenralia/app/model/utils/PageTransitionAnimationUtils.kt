/*
 * Provides a vertical-scale page transition that grows a view from zero to full height over a
 * shared, mutable duration.
 */
package com.fenralia.app.model.utils

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.LinearInterpolator

const val TYPE_PAGE_SCALE_Y = "page_scale_y"

var animationLong: Long = 400

/**
 * Animates scaleY from 0 to 1 linearly over animationLong milliseconds, reporting animation events
 * to listener.
 */
fun pageTransition(animationView: View, type: String, listener: Animator.AnimatorListener) {
    // 设置一个 ObjectAnimator 对象
    val animator = ObjectAnimator.ofFloat(animationView, "scaleY", 0f, 1f)
    animator.duration = animationLong
    animator.interpolator = LinearInterpolator()
    animator.addListener(listener)
    animator.start()
}
