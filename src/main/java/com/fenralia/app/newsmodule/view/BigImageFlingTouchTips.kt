/*
 * Full-screen tip dialog for the big-image view; callers check isFirstOpen, and tapping close
 * stores false under FLAG so later checks return false.
 */
package com.fenralia.app.newsmodule.view

import android.app.Dialog
import android.content.Context
import android.preference.PreferenceManager
import android.view.View
import android.widget.ImageView

import com.fenralia.app.newsmodule.R

class BigImageFlingTouchTips(context: Context) :Dialog(context, R.style.ProgressDialogStyle){

    init {
        setContentView(R.layout.bigimg_touchtip)
        val p = getWindow()!!.getAttributes() // 获取对话框当前的参数值
        // -1 equals MATCH_PARENT, so the window fills both directions.
        p.width = -1
        p.height = -1
        getWindow()!!.setAttributes(p)
        findViewById<ImageView>(R.id.close).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                var sp = PreferenceManager.getDefaultSharedPreferences(context)
                // commit writes synchronously before the dialog closes.
                sp.edit().putBoolean(FLAG,false).commit()
                this@BigImageFlingTouchTips.dismiss()
            }
        })
    }

    companion object{
        const val FLAG = "BigImageFlingTouchTips"
        @JvmStatic
        fun isFirstOpen(context: Context): Boolean {
            var sp = PreferenceManager.getDefaultSharedPreferences(context)
            // Defaults to true until the close button has been tapped once.
            return sp.getBoolean(FLAG,true)
        }
    }

}
