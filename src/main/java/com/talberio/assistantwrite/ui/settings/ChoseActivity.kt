/*
 * Loads the account's columns with the user's access token, caches them in CatalogTools and shows
 * them as checkable choices. Columns whose id is listed in the extras start checked. The confirm
 * button returns the checked choices among the loaded columns and closes the screen.
 */
package com.talberio.assistantwrite.ui.settings

import android.app.Activity
import android.content.Intent
import android.widget.TextView
import com.talberio.assistantwrite.R
import com.talberio.assistantwrite.ui.BaseActivity
import com.talberio.assistantwrite.utils.CatalogTools
import com.talberio.common.load
import com.talberio.common.then
import com.talberio.common.tools.UserManager
import com.talberio.repository.ArticleRepository
import com.talberio.repository.model.Catalog
import java.util.TreeMap

/**
 * Chooses the columns (catalogs) of the manuscript. The columns of the account are loaded (and
 * kept in CatalogTools); those with an id in "catalogs_id" start checked. The choice goes back as
 * "selectedCatalogs".
 */
class ChoseActivity : BaseActivity() {

    private var catalogs: List<Catalog> = emptyList()

    override fun setLayoutResId(): Int = R.layout.talberio_activity_setting_list

    override fun initTheme() {
        initSettingTopBar("选择栏目")
    }

    override fun initBundleData() {
        // Without "catalogs_id" nothing starts checked.
        val selected = extras?.getStringArrayList("catalogs_id") ?: arrayListOf()
        load {
            val params = TreeMap<String, String>()
            params["user"] = UserManager(this).user.accessToken
            ArticleRepository.getCatalog(this, params)
        } then {
            val list = if (it.state) it.data?.meta else null
            if (list == null) {
                // On failure catalogs stays empty.
                showChoicesFailed()
            } else {
                CatalogTools.setCatalogList(list)
                catalogs = list
                showChoices(list, true, { catalog -> catalog.title ?: "" }, { catalog -> catalog.id in selected })
            }
        }
    }

    override fun initViewData() {
        findViewById<TextView>(R.id.makeSure).setOnClickListener {
            // Until the load succeeds catalogs is empty, and it is the list handed to
            // checkedChoices.
            setResult(Activity.RESULT_OK, Intent().putParcelableArrayListExtra("selectedCatalogs", checkedChoices(catalogs)))
            finish()
        }
    }
}
