/*
 * Shows a forced-offline notice that the back button cannot dismiss, and lets the user either log
 * out fully or log in to IM again. The companion opens this screen and runs the logout sequence.
 * That sequence clears the local login and web cookies, logs out of IM, syncs the cached profile
 * in JHUserInfoManger, refreshes the login state, and posts a sticky LanmeLorNoteLogin event. The
 * exit button also posts a LoginOut event on LiveEventBus before closing the screen.
 */
package com.fenralia.app.appfactory.activity.home

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.example.circleandburst.receiver.BroadCastManager
import com.example.circleandburst.user.JHUserInfoBean
import com.example.circleandburst.user.JHUserInfoManger
import com.jeremyliao.liveeventbus.LiveEventBus
import com.fenralia.app.appfactory.R
import com.fenralia.app.appfactory.utils.LoginStateReresh
import com.fenralia.app.model.eventbus.event.LoginEvent
import com.fenralia.app.model.view.WebBrowserCookie
import com.fenralia.app.nav2.noLoginUI
import com.fenralia.app.nav2.refreshLoginUI
import com.fenralia.app.user.model.UserInfo
import com.fenralia.app.user.net.AppfacUserSDK
import com.fenralia.im.sdk.TXImManager
import com.lanmelor.event.LanmeLorNoteLogin

import org.greenrobot.eventbus.EventBus

class OfflineTipsActivity : AppCompatActivity() {
    companion object {
        /**
         * 跳转到下线提示页面
         * @param context context
         */
        @JvmStatic
        fun startActivity(context: Context) {
            val intent = Intent(context, OfflineTipsActivity::class.java)
            context.startActivity(intent)
        }
        @JvmStatic
        fun loginOutHandle(context: Context) {
            UserInfo.loginOut(context)
            WebBrowserCookie.clearCookie(context)
            // This user info is read after UserInfo.loginOut, and it is the value passed to
            // LoginStateReresh.refresh.
            val userInfo: UserInfo = UserInfo.getUserInfo(context)
            TXImManager.getInstance().loginOut(null)
            refreshJHUserInfo(context)
            LoginStateReresh.refresh(userInfo, AppfacUserSDK.application)
            EventBus.getDefault().postSticky(LanmeLorNoteLogin())
        }

        /**
         * Copies the current login state into JHUserInfoManger. When the user is logged in, it
         * copies the user's fields into a JHUserInfoBean, caches it and refreshes the logged-in
         * UI. Otherwise it switches the UI to logged-out, clears the cache and broadcasts
         * logout_receiver.
         */
        private fun refreshJHUserInfo(context: Context) {
            val userInfo: UserInfo = UserInfo.getUserInfo(context)
            if (userInfo.isLogin) {
                val user = UserInfo.getUserInfo(context)
                val jhUserInfoBean = JHUserInfoBean()
                jhUserInfoBean.avatar = user.avatar
                jhUserInfoBean.cmsAccessToken = user.cmsAccessToken
                jhUserInfoBean.mobile = user.mobile
                jhUserInfoBean.nickname = user.nickname
                jhUserInfoBean.platform = user.platform
                jhUserInfoBean.redites = user.redites
                jhUserInfoBean.token = user.token
                jhUserInfoBean.userid = user.userid
                jhUserInfoBean.username = user.username
                JHUserInfoManger.cacheUserInfo(context, jhUserInfoBean)
                userInfo.refreshLoginUI()
            } else {
                noLoginUI()
                JHUserInfoManger.clearUserInfo(context)
                val intent = Intent("logout_receiver")
                BroadCastManager.getInstance().sendBroadCast(context, intent)
            }
        }
    }



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reuses update_layout, giving it the offline background and replacing every text; t3 is
        // set to empty.
        setContentView(R.layout.update_layout)
        findViewById<View>(R.id.LinearLayout).setBackgroundResource(R.drawable.offline_shape_bg)
        val t1 = findViewById<TextView>(R.id.t1)
        val t2 = findViewById<TextView>(R.id.t2)
        val t3 = findViewById<TextView>(R.id.t3)
        val tCancel = findViewById<TextView>(R.id.tx_cancel)
        val tMakeSure = findViewById<TextView>(R.id.tx_makesure)
        t1.text = "下线通知"
        t2.text = "您的账号从其他地方登陆，您已被强制下线！"
        t3.text = ""
        tCancel.text = "退出"
        tMakeSure.text = "重新登录"
        // The order here is full logout first, then notifying LiveEventBus observers of LoginOut,
        // then closing the screen.
        tCancel.setOnClickListener {
            loginOutHandle(it.context)
            LiveEventBus.get<LoginEvent>(LoginEvent.LoginOut).post(LoginEvent(LoginEvent.LoginOut))
            finish()

        }
        // This path keeps the local login in place and only restarts IM before closing the screen.
        tMakeSure.setOnClickListener {
            //重新进行初始化 登录IM
            TXImManager.getInstance().setInit(false)
            TXImManager.getInstance().login(application)
            finish()
        }
    }

    /**
     * 需要禁止返回取消
     */
    override fun onBackPressed() {

    }


}
