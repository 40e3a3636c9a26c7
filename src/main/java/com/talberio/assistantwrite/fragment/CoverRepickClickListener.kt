package com.talberio.assistantwrite.fragment

import android.view.View

/** Tapping a page that already shows a cover picks a new image for it. */
class CoverRepickClickListener(
    private val target: CoverCropTarget,
    private val ratio: Float
) : View.OnClickListener {
    override fun onClick(v: View) {
        target.fragment.pick()
    }
}
