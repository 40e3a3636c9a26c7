/*
 * Runs home-screen startup work on a background thread through Anko doAsync: AppInit.initOther,
 * clearAudioPlayShare, optional IM setup and class preloading. IM is set up only when the server
 * config turns it on, and it registers a listener that handles a forced logout. On a forced logout
 * the listener logs the exit and opens the offline tips screen. Class-loading failures are caught,
 * so they do not end the background task.
 */
package com.fenralia.app.appfactory.activity.home

import com.fenralia.app.appfactory.dexapplication.AppInit
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.fenralia.app.reslib.util.ModuleReferenceConfig
import com.fenralia.app.sb.live.sdk.AppFacLiveModule
import com.fenralia.app.user.model.UserInfo
import com.fenralia.im.sdk.TXImManager
import com.tencent.qcloud.tim.uikit.base.IMEventListener

import org.jetbrains.anko.doAsync

fun HomeActivityBase.initSomething() {
    doAsync {
        AppInit.initOther()
        clearAudioPlayShare()
        // 如果配置了IM则初始化IM
        val appServerConfigInfo = AppFactoryGlobalConfig.getAppServerConfigInfo(this@initSomething)
        // The safe call means a missing otherFunction block skips IM setup, and only the value 1
        // enables it.
        if (appServerConfigInfo.otherFunction?.attention_im == 1) {
            AppFacLiveModule.initIM(application)
            TXImManager.getInstance().addIMEventListener(object : IMEventListener() {
                override fun onForceOffline() {
                    super.onForceOffline()
                    // 记录IM退出日志并提示下线
                    AppFacLiveModule.addImExitLog(UserInfo.getUserInfo(this@initSomething))
                    OfflineTipsActivity.startActivity(this@initSomething)
                }
            })
        }

        //预加载 AppHome21Style 和 AppHome22Style
        try {
            // Both styles share one try block, so if the first load throws, the second is not
            // attempted.
            classLoader.loadClass("com.fenralia.app.nav2.AppHome21Style")
            classLoader.loadClass("com.fenralia.app.nav2.AppHome22Style")
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Each value in the map is used as a class name and loaded in its own try, so one failing
        // entry does not stop the later ones.
        for (entry in ModuleReferenceConfig.moduleRefence) {
            try {
                classLoader.loadClass(entry.value)
            } catch (e: Exception) {
                e.message
            }
        }
    }
}
