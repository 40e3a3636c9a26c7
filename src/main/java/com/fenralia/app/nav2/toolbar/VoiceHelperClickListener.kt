/*
 * Click handler that starts the voice helper activity by class name, passing the item's logo as an
 * extra keyed by the ACTION_ATTACH_DATA string.
 */
package com.fenralia.app.nav2.toolbar

import android.content.Intent
import android.view.View
import com.fenralia.app.reslib.model.TopBarItem

class VoiceHelperClickListener(
    val topBarItem: TopBarItem,
    val bar: HqySbToolBar,
    val fragment: Any?
):View.OnClickListener {
    override fun onClick(v: View?) {
        val intent = Intent()
        intent.setClassName(bar.context, "com.fenralia.app.asr.VoiceHelper")
        intent.putExtra(Intent.ACTION_ATTACH_DATA, topBarItem.logo);
        bar.context.startActivity(intent)
    }
}
