/*
 * A RelativeLayout that behaves as usual but logs every visibility change, with the new value, as
 * a warning under APPTAG.
 */
package com.fenralia.app.assembly.views

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.widget.RelativeLayout

class LoadingViewWrapper @JvmOverloads constructor(context: Context, attrs: AttributeSet? =null, defStyleAttr: Int = 0):
    RelativeLayout(context, attrs,defStyleAttr){
    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        Log.w("APPTAG","visible:$visibility")
    }
}
