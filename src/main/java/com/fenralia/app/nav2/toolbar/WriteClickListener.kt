/*
 * Gates the writing flow that TopBarActionClickListener installs for spider_creation items. A
 * click reads the stored user: a logged-out user is sent to login, a status other than 4 opens the
 * role choice activity, and only status 4 shows the write bottom sheet with a WriteFunCallBack
 * that holds this user.
 */
package com.fenralia.app.nav2.toolbar

import android.content.Intent
import android.view.View
import com.example.circleandburst.utils.LoginUtils
import com.fenralia.app.user.model.UserInfo
import com.fenralia.app.view.WriteBottomSheetDialog

class WriteClickListener(val parent: TopBarActionClickListener) :View.OnClickListener{
    override fun onClick(v: View?) {
        val userInfo = UserInfo.getUserInfo(parent.bar.context)
        if (!userInfo.isLogin) {
            //去登录
            LoginUtils.invokeLogin(parent.bar.context);
            // Returning here stops a logged-out user from reaching the status check below.
            return
        }
        if (userInfo.status != 4) {
            //去选角色
            val intent = Intent()
            intent.setClassName(
                parent.bar.context,
                "com.fenralia.app.appfactory.activity.auth.AuthChooseActivity"
            )
            parent.bar.context.startActivity(intent)
        } else {
            val dialog = WriteBottomSheetDialog(parent.bar.context)
            dialog.setCall(WriteFunCallBack(this, userInfo))
            dialog.show()
        }
    }
}
