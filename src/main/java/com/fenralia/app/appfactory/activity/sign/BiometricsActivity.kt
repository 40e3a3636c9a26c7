/*
 * A settings screen that lets the user choose between no app lock and a lock based on the system's
 * own unlock methods, and then enable fingerprint and/or system-password unlock with two switches.
 * Each choice is written straight into the AppConfig flags useSysLock, useFinger and usePsw.
 * onResume rebuilds the radio state from useSysLock, and updateStart(true) calls refresh so the
 * switches show the stored flags, limited by what the device supports. updateNone(true) clears all
 * three flags, and checkAllClose returns to "no lock" when both switches end up off. The click
 * handlers rely on the lateinit views and helpers that onCreate assigns.
 */
package com.fenralia.app.appfactory.activity.sign

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.Switch
import com.jaeger.library.StatusBarUtil
import com.fenralia.app.appfactory.R
import com.fenralia.app.appfactory.cache.AppConfig
import com.fenralia.app.assembly.util.SystemFingerUnLock
import com.fenralia.app.assembly.util.SystemPassWordUnLock
import com.fenralia.app.model.activity.BaseBackActivity
import com.fenralia.app.newsmodule.utils.ToastUtil

class BiometricsActivity : BaseBackActivity(), View.OnClickListener {
    lateinit var fingerUnlockLayout: View
    lateinit var pswUnlockLayout: View
    lateinit var chooseUnLockWay: View
    lateinit var unnessary: ImageView
    lateinit var startApp: ImageView
    lateinit var none: RadioButton
    lateinit var start: RadioButton
    lateinit var appConfig: AppConfig
    lateinit var fingerLockSwitch: Switch
    lateinit var pswLockSwitch: Switch
    lateinit var fingerNote: View
    lateinit var bottomChooseView: View
    lateinit var passWordUnLock: SystemPassWordUnLock;
    /**
     * Both ImageViews and both RadioButtons route here, so tapping the icon or the radio button of
     * an option has the same effect.
     */
    override fun onClick(v: View?) {
        val id = v?.id
        when {
            id == R.id.unnessary || id == R.id.none -> {
                updateStart(false)
                updateNone(true)
                bottomChooseView.visibility = View.GONE
            }
            id == R.id.startApp || id == R.id.start -> {
                // Choosing "start" turns on one method automatically. Fingerprint is used when the
                // hardware exists and a fingerprint is enrolled. Otherwise the password is used if
                // a system password is set. If neither is available, a toast is shown and the
                // screen stays on "no lock".
                if (SystemFingerUnLock.instance(this).hasFingerHard()) {
                    if (SystemFingerUnLock.instance(this).hasFingerInput()) {
                        appConfig.useFinger = true
                        fingerLockSwitch.isChecked = true
                    } else {
                        if (!passWordUnLock.havSetPsw()) {
                            ToastUtil.showCustomView(this, "请先录入指纹或设置系统解锁密码")
                            updateStart(false)
                            updateNone(true)
                            return
                        }
                        appConfig.usePsw = true
                        pswLockSwitch.isChecked = true
                    }
                } else {
                    if (!passWordUnLock.havSetPsw()) {
                        ToastUtil.showCustomView(this, "请先设置系统解锁密码")
                        updateStart(false)
                        updateNone(true)
                        return
                    }
                    appConfig.usePsw = true
                    pswLockSwitch.isChecked = true
                }
                // updateStart(true) sets useSysLock and calls refresh, which rereads the flag just
                // set, so the switch turned on above stays checked.
                updateStart(true)
                updateNone(false)
                bottomChooseView.visibility = View.VISIBLE
            }
            id == R.id.pswLockSwitch -> {
                if (passWordUnLock.havSetPsw()) {
                    // The new state comes from negating the stored flag, not from reading the
                    // Switch, and the result is written back to the Switch so the two always
                    // agree.
                    val usePsw = !appConfig.usePsw
                    appConfig.usePsw = usePsw
                    pswLockSwitch.isChecked = usePsw
                    checkAllClose()
                } else {
                    ToastUtil.showCustomView(this, "请先设置系统解锁密码")
                    pswLockSwitch.isChecked = false
                    appConfig.usePsw = false
                    checkAllClose()
                }
            }
            id == R.id.fingerLockSwitch -> {
                if (SystemFingerUnLock.instance(this).hasFingerHard()) {
                    if (SystemFingerUnLock.instance(this).hasFingerInput()) {
                        val useFinger = !appConfig.useFinger
                        appConfig.useFinger = useFinger
                        fingerLockSwitch.isChecked = useFinger
                        checkAllClose()
                    } else {
                        // With the password switch already off, checkAllClose falls back to
                        // "no lock" instead of leaving "start" mode with both switches off.
                        ToastUtil.showCustomView(this, "请先录入指纹")
                        fingerLockSwitch.isChecked = false
                        appConfig.useFinger = false
                        checkAllClose()
                    }
                } else {
                    // Without fingerprint hardware the switch is forced off. If the password
                    // switch is also off, checkAllClose then drops back to "no lock".
                    fingerLockSwitch.isChecked = false
                    checkAllClose()
                    Log.w(TAG, "hardware not support ")
                    ToastUtil.showCustomView(this, "硬件不支持")
                }
            }

        }
    }

    // Falls back to "no lock" once both unlock switches are off
    fun checkAllClose() {
        // Example: with the password switch off, turning the fingerprint switch off makes both
        // unchecked, so updateNone(true) clears useFinger, usePsw and useSysLock.
        if (!pswLockSwitch.isChecked && !fingerLockSwitch.isChecked) {
            updateStart(false)
            updateNone(true)
            bottomChooseView.visibility = View.GONE
        }
    }

    /**
     * Passing false only clears the selection state and leaves the stored flags alone. For that
     * reason, callers pair updateStart(false) with updateNone(true), which does clear them.
     */
    fun updateStart(check: Boolean) {
        startApp.isSelected = check
        start.isSelected = check
        start.isChecked = check
        if (check) {
            appConfig.useSysLock = true
            refresh()
        }
    }

    /**
     * Passing true clears all three stored flags. Passing false changes only the views, so any
     * enabled methods are kept.
     */
    fun updateNone(check: Boolean) {
        unnessary.isSelected = check
        none.isSelected = check
        none.isChecked = check
        if (check) {
            appConfig.useFinger = false
            appConfig.usePsw = false
            appConfig.useSysLock = false
        }
    }

    override fun getLayoutResID(): Int {
        return R.layout.biometrics_activity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both helpers must be created before any click arrives, because every branch of onClick
        // uses appConfig or passWordUnLock.
        appConfig = AppConfig(this)
        passWordUnLock = SystemPassWordUnLock(this)
        fingerUnlockLayout = findViewById(R.id.fingerUnlockLayout)
        pswUnlockLayout = findViewById(R.id.pswUnlockLayout)
        chooseUnLockWay = findViewById(R.id.chooseUnLockWay)
        fingerNote = findViewById(R.id.fingerNote)
        unnessary = findViewById(R.id.unnessary)
        startApp = findViewById(R.id.startApp)
        none = findViewById(R.id.none)
        start = findViewById(R.id.start)
        fingerLockSwitch = findViewById(R.id.fingerLockSwitch)
        pswLockSwitch = findViewById(R.id.pswLockSwitch)
        // Click listeners are attached only to the two switches and the four option views. The
        // other views looked up here get no listener.
        pswLockSwitch.setOnClickListener(this)
        fingerLockSwitch.setOnClickListener(this)
        bottomChooseView = findViewById(R.id.bottomChooseView)
        title = "生物识别"
        start.setOnClickListener(this)
        startApp.setOnClickListener(this)
        unnessary.setOnClickListener(this)
        none.setOnClickListener(this)
    }

    override fun setRootViewBackground() {

    }

    override fun getBarTextColorIsDefault(): Boolean {
        return false
    }

    /**
     * Every time the screen resumes, the option views and the bottom switch panel are rebuilt from
     * the stored useSysLock flag alone.
     */
    override fun onResume() {
        super.onResume()
        StatusBarUtil.setLightMode(this)
        if (appConfig.useSysLock) {
            updateStart(true)
            updateNone(false)
            bottomChooseView.visibility = View.VISIBLE
        } else {
            updateStart(false)
            updateNone(true)
            bottomChooseView.visibility = View.GONE

        }
    }

    /**
     * The fingerprint switch shows the stored flag only when hardware exists and a fingerprint is
     * enrolled, and is otherwise shown off. The password switch mirrors usePsw without checking
     * again whether a system password is set.
     */
    fun refresh() {
        if (SystemFingerUnLock.instance(this).hasFingerHard()) {
            if (SystemFingerUnLock.instance(this).hasFingerInput()) {
                fingerLockSwitch.isChecked = appConfig.useFinger
            } else {
                fingerLockSwitch.isChecked = false
            }
        } else {
            fingerLockSwitch.isChecked = false
        }
        pswLockSwitch.isChecked = appConfig.usePsw
    }
}
