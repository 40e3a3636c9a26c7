/*
 * Lets the user check news classifications for the manuscript in a list screen. initBundleData
 * reads the preselected tag names from "ids" and loads the account's classifications in the
 * background. The then block fills the list or shows the failure state. The confirm button returns
 * checkedChoices of the loaded list under "classIds" with RESULT_OK and closes.
 */
package com.talberio.assistantwrite.ui

import android.app.Activity
import android.content.Intent
import android.widget.TextView
import com.talberio.assistantwrite.R
import com.talberio.assistantwrite.ui.settings.checkedChoices
import com.talberio.assistantwrite.ui.settings.initSettingTopBar
import com.talberio.assistantwrite.ui.settings.showChoices
import com.talberio.assistantwrite.ui.settings.showChoicesFailed
import com.talberio.common.load
import com.talberio.common.then
import com.talberio.common.tools.UserManager
import com.talberio.repository.ArticleRepository
import com.talberio.repository.model.ArticleClassify

/**
 * Chooses the news classifications (tags) of the manuscript; those whose tag name is in "ids"
 * start checked. The choice goes back as "classIds".
 */
class ArticleClassifyActivity : BaseActivity() {

    private var classifys: List<ArticleClassify> = emptyList()

    override fun setLayoutResId(): Int = R.layout.talberio_activity_setting_list

    override fun initTheme() {
        initSettingTopBar("新闻分类")
    }

    override fun initBundleData() {
        // Without "ids" nothing starts checked.
        val selected = extras?.getStringArrayList("ids") ?: arrayListOf()
        load {
            ArticleRepository.getArticleClassify(UserManager(this).user.accessToken)
        } then {
            // Both a false state and a missing meta list show the failure view instead of choices.
            val list = if (it.state) it.data?.meta else null
            if (list == null) {
                showChoicesFailed()
            } else {
                // Kept so the confirm button can read which of these items are checked.
                classifys = list
                // Labels fall back from title to tagName to an empty string; preselection compares
                // tagName, not an id.
                showChoices(list, true, { item -> item.title ?: item.tagName ?: "" }, { item -> item.tagName in selected })
            }
        }
    }

    override fun initViewData() {
        findViewById<TextView>(R.id.makeSure).setOnClickListener {
            setResult(Activity.RESULT_OK, Intent().putParcelableArrayListExtra("classIds", checkedChoices(classifys)))
            finish()
        }
    }
}
