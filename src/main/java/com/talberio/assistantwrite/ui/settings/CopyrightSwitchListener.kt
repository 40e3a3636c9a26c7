package com.talberio.assistantwrite.ui.settings

import android.widget.CompoundButton

/** The copyright-notice switch sets the manuscript's copy_right_flag (1 on, 0 off). */
internal class CopyrightSwitchListener(private val handler: CustomFieldHandler) :
    CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        handler.activity.manuscript.copy_right_flag = if (isChecked) 1 else 0
    }
}
