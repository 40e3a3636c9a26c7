/*
 * One shared click handler that starts SubscribeMoreActivity by class name from the clicked view's
 * context.
 */
package com.torvarex.project.shanshipin.fragment

import android.view.View
import com.fenralia.app.nav2.startActivity
import com.lanmelor.activity.SubscribeMoreActivity

internal object SubscribeMoreClickListener : View.OnClickListener {
    override fun onClick(v: View) = v.context.startActivity(SubscribeMoreActivity::class.java.name)
}
