/*
 * Stops the given ViewFlipper's automatic flipping once an animation it listens to ends, and logs
 * a warning; start and repeat events do nothing.
 */
package com.fenralia.app.newsmodule.adaptor.component

import android.util.Log
import android.view.animation.Animation
import android.widget.ViewFlipper

class StopFlippingAnimationListener internal constructor(private val viewFlipper:ViewFlipper) :
    Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation?) {}
    override fun onAnimationEnd(animation: Animation) {
        viewFlipper.stopFlipping()
        Log.w("APPTAG", "显示动画执行完毕 ${viewFlipper.toString()} ")
    }
    override fun onAnimationRepeat(animation: Animation?) {}
}
