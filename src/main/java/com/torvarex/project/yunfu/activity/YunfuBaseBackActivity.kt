/*
 * Gives yunfu screens a shared title-bar look on top of BaseBackActivity: a white status bar and
 * title bar, dark title and more-text at fixed dimension sizes, and a back icon with no padding.
 * The back icon's width and height come from dimen18 and dimen28.
 */
package com.torvarex.project.yunfu.activity

import android.graphics.Color
import android.util.TypedValue
import android.view.ViewTreeObserver
import com.fenralia.app.model.activity.BaseBackActivity
import com.fenralia.app.newsmodule.R

abstract class YunfuBaseBackActivity : BaseBackActivity() {
    override fun getStatusBarColor(): Int {
        return Color.WHITE
    }

    override fun renderTitleBarIconColor() {
        mTitileBar.setBackgroundColor(Color.WHITE)
        mTop_back.setPadding(0,0,0,0)
        // 0xff333333 is a Long literal in Kotlin, so toInt() keeps its low 32 bits as the ARGB
        // color int that setTextColor expects.
        mTitlebar_name.setTextColor(0xff333333.toInt())
        mMoreText.setTextColor(0xff333333.toInt())
        mTitlebar_name.setTextSize(TypedValue.COMPLEX_UNIT_PX,resources.getDimension(R.dimen.dimen18))
        mMoreText.setTextSize(TypedValue.COMPLEX_UNIT_PX,resources.getDimension(R.dimen.dimen17))
        // The back icon's size is set inside a draw listener, so it is applied again on every draw
        // pass of its view tree rather than once here.
        mTop_back.viewTreeObserver.addOnDrawListener(object : ViewTreeObserver.OnDrawListener{
            override fun onDraw() {
                mTop_back.apply {
                    layoutParams?.apply {
                        width = this@YunfuBaseBackActivity.resources.getDimensionPixelOffset(R.dimen.dimen18)
                        height = this@YunfuBaseBackActivity.resources.getDimensionPixelOffset(R.dimen.dimen28)
                        mTop_back.requestLayout()
                    }
                }
            }
        })
        mTop_back.setImageResource(R.drawable.icon_back)
    }

    override fun whenOfflineFinishPage(): Boolean {
        return true
    }


}
