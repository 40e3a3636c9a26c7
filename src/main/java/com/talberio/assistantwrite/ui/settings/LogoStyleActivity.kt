/*
 * Lets the user pick one cover style from the account's styles and returns it to the caller. The
 * list is fetched in the background through load/then and drawn as a single-choice list, with the
 * style whose code equals the incoming "default" checked. The loaded list is kept in styles so the
 * confirm button can map checked rows back to style objects.
 */
package com.talberio.assistantwrite.ui.settings

import android.app.Activity
import android.content.Intent
import android.widget.TextView
import android.widget.Toast
import com.talberio.assistantwrite.R
import com.talberio.assistantwrite.bean.LogoStyle
import com.talberio.assistantwrite.ui.BaseActivity
import com.talberio.common.load
import com.talberio.common.then
import com.talberio.common.tools.UserManager
import com.talberio.repository.DataRepository
import com.talberio.repository.model.Meta
import com.talberio.repository.model.ResponseMessage
import com.talberio.repository.util.ApiUrl
import java.util.TreeMap

/**
 * Chooses the cover style (logo_type) among the account's styles; "default" is the current one.
 * The chosen style goes back as "style".
 */
class LogoStyleActivity : BaseActivity() {

    /**
     * Holds the loaded styles in row order and stays empty until a load succeeds, so confirming
     * before that finds nothing checked.
     */
    private var styles: List<LogoStyle> = emptyList()

    override fun setLayoutResId(): Int = R.layout.talberio_activity_setting_list

    override fun initTheme() {
        initSettingTopBar("封面样式")
    }

    override fun initBundleData() {
        // A missing "default" becomes 0, which pre-checks only a style whose code is 0.
        val current = extras?.getInt("default") ?: 0
        load {
            val params = TreeMap<String, String>()
            params["user"] = UserManager(this).user.accessToken
            DataRepository.get<Meta<List<LogoStyle>>>(
                ApiUrl.SERVER + ApiUrl.ARTICLE_CUSTOM_STYLE,
                DataRepository.genericType<ResponseMessage<Meta<List<LogoStyle>>>>(), params
            )
        } then {
            // A false state and a missing meta both count as failure and show the failure text.
            val list = if (it.state) it.data?.meta else null
            if (list == null) {
                showChoicesFailed()
            } else {
                styles = list
                showChoices(list, false, { style -> style.name ?: "" }, { style -> style.code == current })
            }
        }
    }

    override fun initViewData() {
        findViewById<TextView>(R.id.makeSure).setOnClickListener {
            val style = checkedChoices(styles).firstOrNull()
            // With nothing checked, the screen stays open and shows a hint instead of returning.
            if (style == null) {
                Toast.makeText(this, "请选择封面样式", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            setResult(Activity.RESULT_OK, Intent().putExtra("style", style))
            finish()
        }
    }
}
