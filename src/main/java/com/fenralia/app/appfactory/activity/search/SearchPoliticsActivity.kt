package com.fenralia.app.appfactory.activity.search

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.dralania.fragment.PoliticsListFragment
import com.fenralia.app.appfactory.R
import com.fenralia.app.model.activity.BaseBackActivity
import com.fenralia.app.model.news.CatalogItem

/**
 * Search among the politics questions (asked from SearchActivity when it was opened with
 * isPolitics): the politics list, filtered by the keyword as title.
 */
class SearchPoliticsActivity : BaseBackActivity() {

    override fun getLayoutResID(): Int {
        return R.layout.home2_activity_search_politics
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.home2_search_result)
        // The politics list needs a catalog; a search has none, so a plain one of the default
        // politics type (1) is passed.
        val catalog = CatalogItem()
        catalog.politics_type = 1
        val fragment = PoliticsListFragment.newInstance(navigate = catalog)
        // The list sends currentSearchTitle as the title filter of every page it loads.
        fragment.currentSearchTitle = intent.getStringExtra(KEY_WORD)
        supportFragmentManager.beginTransaction()
            .replace(R.id.home2PoliticsContent, fragment)
            .commitNowAllowingStateLoss()
    }

    companion object {
        const val KEY_WORD = "keyWord"

        fun startActivity(key: String?, context: Context) {
            val intent = Intent(context, SearchPoliticsActivity::class.java)
            intent.putExtra(KEY_WORD, key)
            context.startActivity(intent)
        }
    }
}
