package com.torvarex.project.yunfu.fragment

import android.app.Activity
import android.content.Intent
import com.torvarex.project.yunfu.activity.EditOrgNameActivity

/** Opens the rename screen of an organisation; the new name comes back as an EditResultInfo. */
class EditGroupResult(val activity: Activity, val orgId: String, val orgName: String) {

    fun createIntent(): Intent = EditOrgNameActivity.startActivity(activity, orgId, orgName)
}
