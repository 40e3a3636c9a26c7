package com.talberio.assistantwrite.ui.settings

import android.widget.CompoundButton

/** The original (first published here) switch sets the manuscript's first_pub (1 on, 0 off). */
internal class NextSettingActivitySetCustomFieldClosure2x2(private val closure: NextSettingActivitySetCustomFieldClosure2) :
    CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        closure.activity.manuscript.first_pub = if (isChecked) 1 else 0
    }
}
