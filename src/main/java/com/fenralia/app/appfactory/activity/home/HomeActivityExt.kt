/*
 * Waits two seconds after the call, then checks on a background thread whether the device is
 * rooted. If it is and the activity is still alive, it shows a dialog that cannot be cancelled.
 * The dialog offers to exit through killP or to continue.
 */
package com.fenralia.app.appfactory.activity.home

import android.app.AlertDialog
import android.content.DialogInterface

import com.fenralia.app.appfactory.utils.CheckRootUtils

import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

fun HomeActivity.checkRoot() {
    window.decorView.postDelayed({
        doAsync {
            try {
                // The isFinish and isDestroyed checks run before the root probe and again on the
                // UI thread, because the activity can close during the delay or while the probe
                // runs.
                if (!isFinish && !isDestroyed && CheckRootUtils.isDeviceRooted()) {
                    uiThread {
                        if (!isFinish && !isDestroyed) {
                            AlertDialog.Builder(it)
                                .setTitle("您的app运行在root设备上")
                                .setCancelable(false)
                                .setNegativeButton("退出") { dialog: DialogInterface, i: Int ->
                                    dialog.dismiss()
                                    killP()
                                }
                                .setPositiveButton(
                                    "继续"
                                ) { dialog, which -> dialog.dismiss() }
                                .show()
                        }
                    }
                }
            } catch (e: Exception) {

            }
        }
    }, 2000)
}
