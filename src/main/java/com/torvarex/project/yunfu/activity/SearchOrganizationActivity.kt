/*
 * Shows SearchOrganizationFragment in the shared fragment container layout and passes showCancel
 * as true so the fragment offers its cancel button. The fragment is added only on a fresh start,
 * because after recreation the fragment manager restores it.
 */
package com.torvarex.project.yunfu.activity

import android.os.Bundle
import com.torvarex.project.yunfu.fragment.SearchOrganizationFragment
import com.fenralia.app.model.activity.FragmentActivityBase
import com.fenralia.app.newsmodule.R

/** Search for organisations (SearchOrganizationFragment with its cancel button). */
class SearchOrganizationActivity : FragmentActivityBase() {

    override fun getLayoutResID(): Int = R.layout.yunfu_activity_fragment_container

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            val fragment = SearchOrganizationFragment()
            fragment.arguments = Bundle().apply { putBoolean("showCancel", true) }
            supportFragmentManager.beginTransaction().replace(R.id.fragment_container, fragment).commit()
        }
    }
}
