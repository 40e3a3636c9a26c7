/*
 * Hosts a LanmeLorMenuItemFragment for one AuthorMenuItem. It hides the loading and empty views,
 * reads the item and the user id from the launching Intent, and titles the screen with the item's
 * name.
 */
package com.lanmelor.activity

import android.os.Bundle
import android.view.View

import com.fenralia.app.model.activity.BaseBackActivity
import com.fenralia.app.newsmodule.R
import com.lanmelor.details.been.menu.AuthorMenuItem
import com.lanmelor.fragment.LanmeLorMenuItemFragment

class ZiMenTiMenuItemActivity : BaseBackActivity() {
    override fun getLayoutResID(): Int {
        return com.fenralia.app.newsmodule.R.layout.aappfactory_navigate_activity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<View>(R.id.mLoadingView).visibility = View.GONE
        findViewById<View>(R.id.mEmptyContent).visibility = View.GONE
        val authorMenuItem: AuthorMenuItem? = intent.getParcelableExtra("data")
        title = authorMenuItem?.name
        val userId: String? = intent.getStringExtra("user_id")
        // The fragment is added only on a fresh start, because after recreation the fragment
        // manager restores it and adding again would stack a duplicate. Both extras must be
        // present here.
        if (savedInstanceState == null) {
            val fragment = LanmeLorMenuItemFragment.newInstance(authorMenuItem!!, userId!!)
            supportFragmentManager
                .beginTransaction()
                .add(R.id.navigateContent, fragment)
                .commitNowAllowingStateLoss()
        }
    }
}
