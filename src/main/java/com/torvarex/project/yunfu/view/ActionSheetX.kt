/*
 * Extends the library action sheet to restyle its buttons once the base view exists. createBuilder
 * hands out an ActionSheetBuilder so that show() yields this class.
 */
package com.torvarex.project.yunfu.view

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.baoyz.actionsheet.ActionSheet
import com.fenralia.app.newsmodule.R

class ActionSheetX :ActionSheet(){

    companion object {
        /**
         * The declared type is the base Builder, but show() still returns ActionSheetX through
         * ActionSheetBuilder's override.
         */
        fun createBuilder(context: Context, fragmentManager: FragmentManager): Builder {
            return ActionSheetBuilder(context, fragmentManager)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)

        // Searches the whole activity window by the fixed id 100, turns off fake bold text on that
        // view, and applies the yunfu_actionsheet_color state list to it.
        activity?.window?.decorView?.findViewById<TextView>(100)?.apply {
            paint.isFakeBoldText = false
            setTextColor(activity?.resources?.getColorStateList(R.color.yunfu_actionsheet_color))
        }

        // Each other button title at position i is looked up by id 100+i+1, so index 0 gives 101
        // and index 1 gives 102. A view that is not found is skipped by the safe calls.
        arguments?.getStringArray("other_button_titles")?.forEachIndexed { index, s ->
            activity?.window?.decorView?.findViewById<TextView>(100+index+1)?.apply {
                setTextColor(activity?.resources?.getColorStateList(R.color.yunfu_actionsheet_color))
            }
        }




        return view

    }
}
