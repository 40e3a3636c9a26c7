/*
 * Complaint screen where the user enters an account and a reason and sends them through the appeal
 * API. Both text watchers call setButtonSate, which recolours the submit button and sets whether
 * it can be clicked. A click runs submit, whose observer either swaps the form for an inflated
 * success view or shows a toast. The subscription is kept in disposeAble and disposed when the
 * activity finishes.
 */
package com.fenralia.app.appfactory.activity.sign

import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.Editable
import android.util.Log
import android.view.View
import android.view.ViewStub
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.fenralia.app.appfactory.R
import com.fenralia.app.appfactory.model.TextWatcherImpl
import com.fenralia.app.assembly.util.Utility
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.utils.RxUtils

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import org.json.JSONObject

class ComplainActivity: BaseSignActivity() {

    /**
     * Set in onSubscribe on each submit and disposed in finish.
     */
    var disposeAble:Disposable? = null
    lateinit var account:EditText
    lateinit var reason:EditText
    lateinit var reasonTxtLen:TextView
    lateinit var viewSubmitContent:View
    lateinit var submitSuccess:ViewStub
    lateinit var submit_complain:Button

    override fun getLayoutResID(): Int {
        return R.layout.complainactivity
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewSubmitContent = findViewById(R.id.linear_submit_content)
        submitSuccess = findViewById(R.id.submit_success)
        submit_complain = findViewById(R.id.submit_complain)
        reasonTxtLen = findViewById(R.id.reasonTxtLen)
        reason = findViewById(R.id.reason)
        account = findViewById(R.id.account)

        empty_newtitlebarview?.visibility = View.GONE
        new_detail_title?.visibility = View.VISIBLE

        reason.addTextChangedListener(object : TextWatcherImpl() {
            override fun afterTextChanged(edt: Editable?) {
                edt?.run {
                    // The counter shows the typed length over the configured maximum; for example,
                    // 12 characters give "12/" followed by the max_complainchar integer.
                    reasonTxtLen.text = toString().length.toString() + "/" + resources.getInteger(R.integer.max_complainchar)
                    setButtonSate()
                }
            }
        })
        account.addTextChangedListener(object : TextWatcherImpl() {
            override fun afterTextChanged(edt: Editable?) {
                setButtonSate()
            }
        })
        submit_complain.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Only emptiness is checked here; the five-character minimum is enforced by
                // setButtonSate turning off clickability.
                if(reason.editableText.toString().isNotEmpty() && account.editableText.toString().isNotEmpty()) {
                    submit()
                }
            }
        })
    }
    fun setButtonSate() {
        // A reason of "abcd" (4 characters) leaves the button disabled even with an account filled
        // in; "abcde" enables it.
        val submitable = reason.editableText.toString().isNotEmpty() && reason.editableText.toString().length>=5 && account.editableText.toString().isNotEmpty()
        if(submitable) {
            resetLoginButtonState(true, submit_complain)
        }else{
            resetLoginButtonState(false, submit_complain)
        }
    }
    fun submit() {
        // The reason is passed before the account.
        DataInvokeUtil.getLanmeLorApi().appeal(reason.editableText.toString(), account.editableText.toString()).compose(RxUtils.schedulersTransformer()).subscribe(object : Observer<JSONObject> {
            override fun onSubscribe(d: Disposable) {
               disposeAble = d
            }
            override fun onError(e: Throwable) {
                 Utility.showToast(this@ComplainActivity, R.string.complai_failed)
            }
            override fun onNext(t: JSONObject) {
                t.run {
                    Log.w(TAG, "===$this")
                    // A reply with no "state" field counts as a failure, because the default is
                    // false.
                    if (optBoolean("state", false)) {
                        viewSubmitContent.visibility = View.GONE
                        new_detail_title?.visibility = View.GONE
                        // A ViewStub can be inflated only once. Hiding the form here removes the
                        // button that could trigger a second submit.
                        submitSuccess.inflate()
                    }else{
                        // If the failed reply has no "error" object, no toast appears.
                        optJSONObject("error")?. run {
                            Utility.showToast(this@ComplainActivity, optString("description", resources.getString(R.string.complai_failed)))
                        }
                    }
                }
            }
            override fun onComplete() {}
        })
}
    override fun setRootViewBackground() {
    }
    /**
     * Disposing stops a pending appeal response from reaching the observer and touching views
     * after the screen closes.
     */
    override fun finish() {
        super.finish()
        disposeAble?.dispose()
    }
    fun resetLoginButtonState(ok: Boolean, btn: Button) {
        // mutate() gives this button its own drawable state, so recolouring it does not change
        // other views that share the same background.
        val background = btn.background?.mutate()
        // If the current background is not a GradientDrawable, the login_button_bg drawable is
        // used instead.
        val gd: GradientDrawable? = background as? GradientDrawable ?: ContextCompat.getDrawable(this, R.drawable.login_button_bg)?.mutate() as GradientDrawable?
        if (!ok) {
            gd!!.setColor(0xFFF2989B.toInt());
        } else {
            gd!!.setColor(0xFFEE4147.toInt());
        }
        btn.background = gd
        // Clickability follows the same flag as the colour, so a disabled-looking button also
        // ignores taps.
        btn.isClickable = ok
    }
}
