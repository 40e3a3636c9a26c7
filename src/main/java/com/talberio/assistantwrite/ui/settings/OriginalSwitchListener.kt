package com.talberio.assistantwrite.ui.settings

import android.widget.CompoundButton

/** The original (first published here) switch sets the manuscript's first_pub (1 on, 0 off). */
internal class OriginalSwitchListener(private val handler: CustomFieldHandler) :
    CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        handler.activity.manuscript.first_pub = if (isChecked) 1 else 0
    }
}
