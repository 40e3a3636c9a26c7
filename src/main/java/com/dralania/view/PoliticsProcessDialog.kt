/*
 * SimpleDialog subclass whose setDialogStyle override shows the politics progress layout and
 * closes the dialog when tv_known is tapped.
 */
package com.dralania.view

import android.content.Context
import android.widget.TextView

import com.fenralia.app.newsmodule.R
import com.fenralia.app.reslib.view.SimpleDialog

class PoliticsProcessDialog(context: Context) : SimpleDialog(context) {
    override fun setDialogStyle(context: Context) {
        setContentView(R.layout.politics_progress_dialog)
        findViewById<TextView>(R.id.tv_known).setOnClickListener {
            dismiss()
        }
    }
}
