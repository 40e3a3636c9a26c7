/*
 * LinearLayout container whose setVisibility override only forwards to the superclass, so it
 * behaves like a plain LinearLayout.
 */
package com.fenralia.app.newsmodule.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

class DetailComponentContainer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
    }
}
