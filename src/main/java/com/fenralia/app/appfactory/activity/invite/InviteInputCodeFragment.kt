/*
 * Lets the user enter an invitation code, or shows the one already stored with the user's profile.
 * On creation it reads the saved UserInfo and digs the inviter code out of a JSON string nested
 * inside its originData. setData then picks one of two layouts: a code-info view, or an input view
 * whose submit button sends the code through InvitationCodeDataInvoker. The invoker reports back
 * through success and fault on this fragment. A successful submit switches the screen to the
 * code-info view and asks SignInController to refresh the login info.
 */
package com.fenralia.app.appfactory.activity.invite

import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment

import com.jakewharton.rxbinding2.view.RxView
import com.fenralia.app.appfactory.R
import com.fenralia.app.appfactory.utils.InvitationCodeDataInvoker
import com.fenralia.app.model.interfaces.DataInvokeCallBack
import com.fenralia.app.model.news.BaseMessageReciver
import com.fenralia.app.model.utils.DefaultBgUtil
import com.fenralia.app.user.controller.SignInController
import com.fenralia.app.user.model.UserInfo

import io.reactivex.functions.Consumer

import java.util.concurrent.TimeUnit

import org.json.JSONObject

class InviteInputCodeFragment : Fragment(), DataInvokeCallBack<BaseMessageReciver> {

    /**
     * Assigned at the start of onCreateView; setData looks up its views through it, so it must run
     * after this is set.
     */
    lateinit var rootView: View
    var submit: Button? = null
    var inviteCode: TextView? = null
    var inputLayout: View? = null
    var codeInfoLayout: View? = null
    lateinit var userInfo: UserInfo
    var isWorking = false;
    var invitationCodeDataInvoker: InvitationCodeDataInvoker? = null
    var codeTextView: TextView? = null;
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_invite_input_code, container, false)
        submit = rootView.findViewById(R.id.submit)
        inviteCode = rootView.findViewById(R.id.inviteCode)
        inputLayout = rootView.findViewById(R.id.inputLayout)
        codeInfoLayout = rootView.findViewById(R.id.codeInfoLayout)

        inviteCode?.addTextChangedListener(object : android.text.TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            // Submit is enabled only while the field holds at least one character; a single space
            // already counts, so " " enables it.
            override fun afterTextChanged(s: Editable?) {
                if (inviteCode!!.text.toString().isNotEmpty()) {
                    submit?.isEnabled = true
                } else {
                    submit?.isEnabled = false
                }
            }
        })
        userInfo = UserInfo.getUserInfo(requireContext())

        // The stored originData is JSON whose "originData" field is itself a JSON string, and the
        // code sits in that inner object. Only the inner parse is inside the try, so a missing or
        // malformed inner string yields "".
        var originData = userInfo.originData;
        var jsonObject = JSONObject(originData)
        var inviteLocalCode: String = "";
        try {
            val optObject: JSONObject = JSONObject(jsonObject.optString("originData",""))
            inviteLocalCode =  optObject.optString("inviterinvitationCode", "");
        } catch (e: Exception) {
            inviteLocalCode =  "";
        }

        // A non-empty stored code selects the code-info view; an empty one selects the input view.
        setData(!TextUtils.isEmpty(inviteLocalCode), inviteLocalCode)

        return rootView;
    }

    /**
     * With hasInput true, the input layout is hidden and the given code is shown with a
     * tint-coloured link that calls InviteActivity.goInvite. With it false, the submit button is
     * tinted and wired to send the code. It needs rootView to be set, and the link casts the host
     * activity to InviteActivity.
     */
    fun setData(hasInput: Boolean, inviterinvitationCode: String) {

        var color = DefaultBgUtil.getTintColor(requireContext())
        if (hasInput) {
            inputLayout?.visibility = View.GONE;
            codeInfoLayout?.visibility = View.VISIBLE;
            val goToInvite = rootView.findViewById<TextView>(R.id.goToInvite);
            goToInvite.setTextColor(color);
            goToInvite.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    (activity as InviteActivity).goInvite()
                }
            })
            codeTextView = rootView.findViewById(R.id.codeTextView)
            codeTextView?.text = "已输入邀请码： $inviterinvitationCode"
        } else {
            invitationCodeDataInvoker = InvitationCodeDataInvoker(this)
            (submit?.background as GradientDrawable).apply {
                setColor(color);
            }
            // throttleFirst passes the first click and drops any others for 2 seconds, so a quick
            // double tap sends one request. The code is read from the field at click time.
            RxView.clicks(submit!!).throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(object : Consumer<Any?> {
                    override fun accept(o: Any?) {
                        invitationCodeDataInvoker?.invitationCode(
                            userInfo.token,
                            userInfo.userid,
                            inviteCode!!.text.toString()
                        )
                    }
                })
        }
    }


    /**
     * state true shows the entered code and refreshes the login info. Otherwise the server's
     * message is shown as a short toast.
     */
    override fun success(data: BaseMessageReciver) {
        if (data.state) {
            // The code shown is the field's current text, not a value taken from the response.
            setData(true, inviteCode!!.text.toString())
            val signInController = SignInController()
            signInController.refreshLoginInfo(
                userInfo.token,
                userInfo.userid,
                userInfo.platform,
                true,
                null
            )
        } else {
            Toast.makeText(requireContext(), data.message, Toast.LENGTH_SHORT).show()
        }

    }

    /**
     * Empty, so a failed request leaves the screen unchanged and shows no message.
     */
    override fun fault(data: Any?) {

    }


}
