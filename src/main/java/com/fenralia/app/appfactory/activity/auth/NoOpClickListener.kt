/*
 * A single shared click listener whose handler does nothing at all.
 */
package com.fenralia.app.appfactory.activity.auth

import android.view.View

internal object NoOpClickListener : View.OnClickListener {
    override fun onClick(view: View?) {
        // no-op
    }
}
