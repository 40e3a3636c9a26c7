package com.fenralia.app.newsmodule.fragment.navlive

import android.view.View

// Adapts a Kotlin function to View.OnClickListener
internal class FunctionClickListener(private val function: (View) -> Unit) :
    View.OnClickListener {
    /**
     * Forwards the clicked view to the wrapped function unchanged.
     */
    override fun onClick(view: View) {
        function.invoke(view)
    }

}
