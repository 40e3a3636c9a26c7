package com.torvarex.project.yunfu.fragment

import android.app.Activity
import android.content.Intent
import com.torvarex.project.yunfu.activity.YunFuOrganizationActivity

/**
 * Opens an organisation (OrganizationListFragment in YunFuOrganizationActivity); a rename made there
 * comes back as an EditResultInfo.
 */
class OpenMyOrgActionResult(val activity: Activity, val orgId: Int, val orgName: String?) {

    fun createIntent(): Intent {
        val intent = Intent(activity, YunFuOrganizationActivity::class.java)
        intent.putExtra("orgId", orgId)
        intent.putExtra("orgName", orgName)
        activity.startActivityForResult(intent, REQUEST_CODE)
        return intent
    }

    companion object {
        const val REQUEST_CODE = 101
    }
}
