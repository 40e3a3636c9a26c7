/*
 * Passes the launching intent's orgId and orgName extras as arguments to a new
 * OrganizationListFragment in the fragment container. A missing orgId becomes 0 and a missing
 * orgName becomes null. The fragment is created only when there is no saved state, because after
 * recreation the fragment manager restores it.
 */
package com.torvarex.project.yunfu.activity

import android.os.Bundle
import com.torvarex.project.yunfu.fragment.OrganizationListFragment
import com.fenralia.app.model.activity.FragmentActivityBase
import com.fenralia.app.newsmodule.R

/**
 * Hosts OrganizationListFragment for the organisation in the extras "orgId"/"orgName"; the
 * fragment stacks sub-organisations in the same container.
 */
class YunFuOrganizationActivity : FragmentActivityBase() {

    override fun getLayoutResID(): Int = R.layout.yunfu_activity_fragment_container

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            val fragment = OrganizationListFragment()
            fragment.arguments = Bundle().apply {
                putInt("orgId", intent.getIntExtra("orgId", 0))
                putString("orgName", intent.getStringExtra("orgName"))
            }
            supportFragmentManager.beginTransaction().replace(R.id.fragment_container, fragment).commit()
        }
    }
}
