/*
 * Edits the summary in one input field and returns the trimmed text as "summary".
 */
package com.talberio.assistantwrite.ui.settings

import android.app.Activity
import android.content.Intent
import android.text.InputFilter
import android.widget.EditText
import android.widget.TextView
import com.talberio.assistantwrite.R
import com.talberio.assistantwrite.ui.BaseActivity

/** Edits the manuscript's summary ("summary" in and out). */
class SummarySettingActivity : BaseActivity() {

    override fun setLayoutResId(): Int = R.layout.talberio_activity_setting_text

    override fun initTheme() {
        initSettingTopBar("设置摘要")
    }

    override fun initBundleData() {
        val input = findViewById<EditText>(R.id.settingInput)
        input.hint = "请输入摘要（200字以内）"
        // The filter is set before setText, so it also cuts a longer incoming summary to 200
        // characters.
        input.filters = arrayOf(InputFilter.LengthFilter(200))
        input.setText(extras?.getString("summary") ?: "")
        // Puts the cursor after the existing text.
        input.setSelection(input.text.length)
    }

    override fun initViewData() {
        findViewById<TextView>(R.id.makeSure).setOnClickListener {
            // Blank input comes back as an empty string, not as a missing extra.
            val text = findViewById<EditText>(R.id.settingInput).text.toString().trim()
            setResult(Activity.RESULT_OK, Intent().putExtra("summary", text))
            finish()
        }
    }
}
