/*
 * Sets up picking one proof image: installs a fresh result listener on the activity's picker, then
 * clears old data before the permission check.
 */
package com.fenralia.app.appfactory.activity.auth

import android.view.View

internal class ProveClickListener(
    val activity: AuthActivity
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val listener = ProveSelectResultListener(this)
        activity.pictureAndVideoSelectUtils.selectResultListener = listener
        // Clearing runs before the check, so old picks are gone first.
        activity.pictureAndVideoSelectUtils.clearData()
        activity.pictureAndVideoSelectUtils.checkPermission(1, activity)
    }
}
