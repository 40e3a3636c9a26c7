/*
 * Gates a component list on login: each refresh checks the stored user, and a logged-in user gets
 * the normal list load while a logged-out one gets an emptied list with an inline login prompt.
 * The prompt's OK button starts the login flow and its cancel button re-runs the refresh. A
 * LoginEvent delivered on the main thread also re-runs the refresh, so the list reloads once login
 * succeeds.
 */
package com.fenralia.app.newsmodule.fragment.component

import com.fenralia.app.assembly.views.InnerDialogView
import com.fenralia.app.model.eventbus.event.LoginEvent
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.utils.LoginUtils
import com.fenralia.app.user.model.UserInfo

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ZCEmptyCpt : ComponentListFragment() {
    override fun doRefresh() {
        activity!!.let {
            if (UserInfo.getUserInfo(it).isLogin()) {
                dialogView?.dismiss()
                // Detaching the listener before dropping the reference keeps a dismissed dialog
                // from calling back into this fragment.
                dialogView?.dialogListener = null
                dialogView = null
                super.doRefresh()
            } else {
                // Not logged in: clear the list and ask the user to log in
                componetContainer?.remove2()
                // Both adapter lists are cleared before notifying, so no rows from an earlier load
                // stay visible behind the prompt.
                bottomComponentChooseUtils?.newsListItemStyleAdaptor?.baseExpandableListParents?.clear()
                bottomComponentChooseUtils?.newsListItemStyleAdaptor?.baseExpandableLisChilds?.clear()
                bottomComponentChooseUtils?.newsListItemStyleAdaptor?.notifyDataSetChanged()
                showDialog()
            }
        }
    }

    override fun choosed() {
        super.choosed()
    }
    protected var dialogView: InnerDialogView? = null

    fun showDialog() {
        val activity = activity ?: return
        // Any prompt already shown is torn down first, so repeated refreshes never stack dialogs
        // on the content view.
        dialogView?.dismiss()
        dialogView?.dialogListener = null
        dialogView = null
        dialogView = InnerDialogView(activity)
        dialogView!!.attachView(realyContentView!!)
        dialogView!!.setTitle(activity.resources.getString(R.string.mediacloudapp_no_login_msg))
        dialogView!!.setOkayLabel(R.string.go_to_login)
        dialogView!!.setCancelLabel(R.string.cancel)
        dialogView!!.setDialogContent(R.string.please_login)
        dialogView!!.dialogListener = object : InnerDialogView.InnerDialogListener {
            override fun innerDialogOkAction() {
                LoginUtils.invokeLogin(this@ZCEmptyCpt.activity)
            }

            override fun innerDialogCancelAction() {
                // Cancel re-checks login, and if the user is still logged out this ends in a fresh
                // prompt being shown again.
                doRefresh()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onResultOrResumeHandle(loginEvent: LoginEvent) {
        activity ?: return
        doRefresh()
        UserInfo.isLogin(activity)
    }

}
