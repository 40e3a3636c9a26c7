/*
 * Builds action sheets that appear as ActionSheetX instead of the library's base sheet. It keeps
 * its own copy of the listener so that show() can attach it to the new fragment.
 */
package com.torvarex.project.yunfu.view

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.baoyz.actionsheet.ActionSheet

class ActionSheetBuilder(context: Context, fragmentManager: FragmentManager) :
    ActionSheet.Builder(context, fragmentManager) {
    /**
     * Filled only by setListener; show() passes it to the ActionSheetX it creates.
     */
    private var listener: ActionSheet.ActionSheetListener? = null
    var context: Context = context
    var fragmentManager: FragmentManager = fragmentManager

    fun getListener(): ActionSheet.ActionSheetListener? {
        return listener
    }

    override fun setListener(listener: ActionSheet.ActionSheetListener?): ActionSheet.Builder {
        this.listener = listener;
        return super.setListener(listener)
    }

    /**
     * Creates ActionSheetX from prepareArguments() so it gets the same arguments as the base
     * sheet, attaches the listener, and then shows it under the tag "actionSheet".
     */
    override fun show(): ActionSheetX {

        // 在x重写类
        return (Fragment.instantiate(context, ActionSheetX::class.java.name, prepareArguments()) as ActionSheetX).apply {
            setActionSheetListener(listener)
            show(this@ActionSheetBuilder.fragmentManager, "actionSheet")
        }
    }


}
