package com.talberio.assistantwrite.ui.settings

import android.app.Activity
import android.content.Intent
import android.widget.EditText
import android.widget.TextView
import com.talberio.assistantwrite.R
import com.talberio.assistantwrite.ui.BaseActivity

/**
 * Edits one line of text of the manuscript: its keywords by default, or another field when the
 * caller passes "title" and "hint" (the source). The text comes and goes as "keyWord".
 */
class KeyWordSettingActivity : BaseActivity() {

    override fun setLayoutResId(): Int = R.layout.talberio_activity_setting_text

    override fun initTheme() {
        initSettingTopBar(extras?.getString("title") ?: "设置关键词")
    }

    override fun initBundleData() {
        val input = findViewById<EditText>(R.id.settingInput)
        input.hint = extras?.getString("hint") ?: "请输入关键词，多个关键词用空格隔开"
        input.setText(extras?.getString("keyWord") ?: "")
        input.setSelection(input.text.length)
    }

    override fun initViewData() {
        findViewById<TextView>(R.id.makeSure).setOnClickListener {
            val text = findViewById<EditText>(R.id.settingInput).text.toString().trim()
            setResult(Activity.RESULT_OK, Intent().putExtra("keyWord", text))
            finish()
        }
    }
}
