/*
 * A confirm dialog whose cancel button always dismisses it. The confirm button does only what the
 * listener given to setConfirmListener does, so that listener has to dismiss the dialog if it
 * should close.
 */
package com.torvarex.project.yunfu.view

import android.app.Dialog
import android.content.Context
import android.view.View
import com.fenralia.app.newsmodule.R

/** Asks to confirm leaving an organisation. */
class DialogOutOrg(context: Context?) : Dialog(context!!, R.style.shanShiPinDialogStyle) {

    init {
        setContentView(R.layout.yunfu_dialog_out_org)
        findViewById<View>(R.id.btn_cancel).setOnClickListener { dismiss() }
    }

    fun setConfirmListener(listener: View.OnClickListener) {
        findViewById<View>(R.id.btn_confirm).setOnClickListener(listener)
    }
}
