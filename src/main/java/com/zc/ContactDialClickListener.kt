/*
 * Opens the phone dialer for the contact in a detail result. The click reads the contact's phone;
 * if it is null or empty, it shows a toast and stops. Otherwise it asks for CALL_PHONE permission.
 * Only after the permission is granted does it launch the dialer and add the contact to the
 * current user's frequent-call list.
 */
package com.zc

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.view.View

import com.fenralia.app.newsmodule.utils.AppPermissionUtils
import com.fenralia.app.newsmodule.utils.ToastUtil
import com.zc.ccmode.ContactDetailResult
import com.zc.ccmode.ContactItem

class ContactDialClickListener(
    private val activity: ZCContactDetailActivity,
    private val detail: ContactDetailResult
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val meta: ContactItem = detail.data.meta
        val mobileNumber = meta.phone
        if (mobileNumber.isNullOrEmpty()) {
            ToastUtil.showCustomView(activity, "电话号码为空")
            return
        }
        AppPermissionUtils.doAuthPermissionCall(
            activity,
            { t ->
                if (t!!) {
                    // ACTION_DIAL opens the dialer with the number pre-filled; the user still has
                    // to place the call.
                    activity.startActivity(
                        Intent(
                            Intent.ACTION_DIAL,
                            Uri.parse("tel:" + detail.data.meta.phone)
                        )
                    )
                    ZCCTDataHelper.addOffenCallContact(detail.data.meta!!, activity)
                }
            },
            arrayOf(Manifest.permission.CALL_PHONE), true
        )
    }
}
