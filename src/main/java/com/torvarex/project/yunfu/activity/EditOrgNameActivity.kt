/*
 * Edits an organization's name. The id and current name arrive as intent extras, and the name is
 * prefilled into the edit box with the cursor at its end. Saving sends editOrgName with the
 * current user's id. On success the activity returns EditResultInfo(orgId, orgName) under
 * ACTION_ATTACH_DATA with RESULT_OK and finishes; otherwise it shows a failure toast and stays
 * open.
 */
package com.torvarex.project.yunfu.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.torvarex.project.yunfu.fragment.EditResultInfo
import com.torvarex.project.yunfu.net.MemberViewModel
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.utils.ToastUtil
import com.fenralia.app.user.model.UserInfo
import kotlinx.android.synthetic.main.activity_yunfu_editgroupname.*
import kotlin.jvm.JvmStatic

class EditOrgNameActivity : YunfuBaseBackActivity() {
    companion object {
        const val RequestCode = 100

        @JvmStatic
        fun startActivity(context: Activity, orgId: String, orgName: String): Intent {
            val intent = Intent(context, EditOrgNameActivity::class.java)
            intent.putExtra(Intent.EXTRA_REFERRER_NAME, orgName)
            intent.putExtra(Intent.EXTRA_SHORTCUT_ID, orgId)
            context.startActivityForResult(intent, RequestCode)
            return intent
        }

        @JvmStatic
        fun createIntent(context: Activity, orgId: String, orgName: String): Intent {
            val intent = Intent(context, EditOrgNameActivity::class.java)
            intent.putExtra(Intent.EXTRA_REFERRER_NAME, orgName)
            intent.putExtra(Intent.EXTRA_SHORTCUT_ID, orgId)
            return intent
        }
    }

    val viewModel by lazy {
        ViewModelProviders.of(this).get(MemberViewModel::class.java)
    }

    /**
     * Starts as the passed-in name and is replaced by the edited text in moreClicked before the
     * request, so the success result carries the new name.
     */
    var orgName: String? = null
    var orgId: String? = null
    override fun getLayoutResID(): Int {
        return R.layout.activity_yunfu_editgroupname
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        orgId = intent.getStringExtra(Intent.EXTRA_SHORTCUT_ID)
        orgName = intent.getStringExtra(Intent.EXTRA_REFERRER_NAME)
        if (orgName != null) {
            orgNameEdit.setText(orgName)
            // Puts the cursor after the last character of the prefilled name.
            orgNameEdit.setSelection(orgName!!.length)
        }
        setTitle(R.string.yunfu_myorg)
        mMoreText.visibility = View.VISIBLE
        setMoreText(R.string.yunfu_save)
        mTitlebar_MoreContainer.visibility = View.GONE
        mMoreText.visibility = View.VISIBLE
        viewModel.editOrgNameObserver.observe(this, Observer {
            // A null reply and a reply with state false are both treated as failure.
            if (it != null && it.state == true) {
                setResult(Activity.RESULT_OK, Intent().apply {
                    putExtra(Intent.ACTION_ATTACH_DATA, EditResultInfo(orgId, orgName))
                })
                ToastUtil.show(this, "修改成功")
                finish()
            } else {
                ToastUtil.show(this, "修改失败")
            }
        })
    }

    override fun moreClicked() {
        super.moreClicked()
        // Empty text sends no request and keeps the keyboard open.
        if (orgNameEdit.editableText.toString().length > 0) {
            orgName = orgNameEdit.editableText.toString()
            viewModel.editOrgName(UserInfo.getUserInfo(this).userid, orgId.toString(), orgName.toString())
            hideKeyBroad()
        }
    }
}
