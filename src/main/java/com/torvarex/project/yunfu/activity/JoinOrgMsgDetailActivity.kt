/*
 * Shows one organization message passed in through the intent, marks it read on the server, loads
 * its operation log and, for messages with msgType 1, offers agree and refuse buttons. Depending
 * on msgType, createUI inflates one of two view stubs, and that stub's inflate listener sets the
 * shared holder that later receives the message and its log. Server replies arrive through
 * MemberViewModel LiveData observers. A successful read or apply reply refreshes the bottom
 * buttons and sets an OK result carrying the updated message back to the caller.
 */
package com.torvarex.project.yunfu.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.torvarex.project.yunfu.adapter.OrgMsgApplyResultHolder
import com.torvarex.project.yunfu.adapter.OrgMsgInvalidateTypeHolder
import com.torvarex.project.yunfu.adapter.OrgMsgItemHolder
import com.torvarex.project.yunfu.model.EmptyOrgResult
import com.torvarex.project.yunfu.model.OrgMsgListItem
import com.torvarex.project.yunfu.model.OrgMsgOperationListResult
import com.torvarex.project.yunfu.net.MemberViewModel
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.databinding.YunfuActivityOrgInvalidateBinding
import com.fenralia.app.newsmodule.databinding.YunfuAdapterOrgmsgItemBinding
import com.fenralia.app.newsmodule.databinding.YunfuOrgmsgJoinorgNormalmsgBinding
import com.fenralia.app.newsmodule.utils.ToastUtil
import com.fenralia.app.user.model.UserInfo

class JoinOrgMsgDetailActivity : YunfuBaseBackActivity() {
    var orgJoinMsgBind: YunfuAdapterOrgmsgItemBinding? = null
    lateinit var agreeLayoutBind: YunfuActivityOrgInvalidateBinding
    var normalMsgBinding: YunfuOrgmsgJoinorgNormalmsgBinding? = null
    var normalMsgHolder: OrgMsgApplyResultHolder? = null
    var invalidateHolder: OrgMsgInvalidateTypeHolder? = null
    /**
     * Stays null until a stub's inflate listener assigns it, so the holder?. calls before that do
     * nothing.
     */
    var holder: OrgMsgItemHolder? = null
    val viewModel: MemberViewModel by lazy {
        ViewModelProviders.of(this).get(MemberViewModel::class.java)
    }
    lateinit var msg: OrgMsgListItem

    companion object {
        /**
         * The message travels as a parcelable extra under the ACTION_ATTACH_DATA key, the same key
         * onCreate reads and the result intents write. The caller gets the result under request
         * code 20.
         */
        fun startActivity(context: FragmentActivity, msg: OrgMsgListItem) {
            val intent = Intent(context, JoinOrgMsgDetailActivity::class.java)
            intent.putExtra(Intent.ACTION_ATTACH_DATA, msg)
            context.startActivityForResult(intent, 20)
        }
    }

    override fun getLayoutResID(): Int {
        return R.layout.yunfu_activity_org_invalidate
    }

    override fun getView(): View {
        // agreeLayoutBind is lateinit and must be assigned here before createUI or updateBottomUI
        // touch it.
        agreeLayoutBind = YunfuActivityOrgInvalidateBinding.inflate(layoutInflater)
        return agreeLayoutBind.root
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.yunfu_orgmsg_detail)
        // The extra is force-unwrapped, so starting this screen without a message throws here.
        msg = intent.getParcelableExtra<OrgMsgListItem>(Intent.ACTION_ATTACH_DATA)!!
        msg.waitRead = false
        // The stub inflates synchronously inside createUI, so the holder already exists when
        // setData runs two lines below.
        createUI(msg)
        updateBottomUI(msg)
        holder?.setData(msg)
        // The log observer is registered before getOrgMsgLog, so the reply is handed to updateLog.
        viewModel.orgMsgLogObserver.observe(this, Observer<OrgMsgOperationListResult> {
            updateLog(msg, it)
        })
        viewModel.getOrgMsgLog(msg.id)
        // On a successful read, the caller receives the message with waitRead false as the OK
        // result.
        viewModel.orgReadMsgObserver.observe(this, Observer<EmptyOrgResult> { it ->
            if (it.state) {
                val intent = Intent()
                msg.waitRead = false
                updateBottomUI(msg)
                intent.putExtra(Intent.ACTION_ATTACH_DATA, msg)
                setResult(Activity.RESULT_OK, intent)
            }
        })
        viewModel.readOrgMsg(UserInfo.getUserInfo(this).userid, msg.id)
    }

    private fun updateLog(msg: OrgMsgListItem, it: OrgMsgOperationListResult) {
        // Failed replies, a null meta and an empty list all leave the holder's log untouched.
        if (it.state) {
            it.data.meta?.let {
                if (it.isNotEmpty()) {
                    holder?.setMsgLog(msg, it)
                }
            }
        }
    }

    private fun createUI(msg: OrgMsgListItem) {
        if (msg.msgType == 1) {
            agreeLayoutBind.apply {
                // The listener has to be set before the inflate call below, or the binding and
                // holder would never be created.
                adminMsgInfo.setOnInflateListener { stub, inflated ->
                    orgJoinMsgBind = DataBindingUtil.bind(inflated)
                    if (orgJoinMsgBind != null) {
                        invalidateHolder = OrgMsgInvalidateTypeHolder(orgJoinMsgBind!!.root, orgJoinMsgBind!!)
                        holder = invalidateHolder
                        // The item's own agree button is hidden for this message type; the
                        // activity's bottom buttons from updateBottomUI are shown instead.
                        orgJoinMsgBind?.agree?.visibility = View.GONE
                    }
                }
            }

            // The isInflated check keeps the stub from being inflated a second time.
            if (!agreeLayoutBind.adminMsgInfo.isInflated) {
                agreeLayoutBind.adminMsgInfo?.viewStub?.inflate()
            }
        } else {
            // Every msgType other than 1 uses the normal stub with an OrgMsgApplyResultHolder.
            agreeLayoutBind.apply {
                normalMsgInfo.setOnInflateListener { stub, inflated ->
                    normalMsgBinding = DataBindingUtil.bind(inflated) as YunfuOrgmsgJoinorgNormalmsgBinding?
                    if (normalMsgBinding != null) {
                        normalMsgHolder = OrgMsgApplyResultHolder(normalMsgBinding!!.root, normalMsgBinding!!)
                        holder = normalMsgHolder
                    }

                }
            }
            if (!agreeLayoutBind.normalMsgInfo.isInflated) {
                agreeLayoutBind.normalMsgInfo.viewStub?.inflate()
            }
        }

        // The agree and refuse clicks both report here. A failure only shows a toast and sets no
        // result.
        viewModel.orgApplyObserver.observe(this, Observer {
            if (it.state) {
                val intent = Intent()
                msg.waitRead = false
                updateBottomUI(msg)
                intent.putExtra(Intent.ACTION_ATTACH_DATA, msg)
                setResult(Activity.RESULT_OK, intent)
            } else {
                ToastUtil.show(this@JoinOrgMsgDetailActivity, "操作失败")
            }
        })
    }

    /**
     * msgType 1 maps userStatus "1" to the agreed label, "2" to the refused label and "3" to live
     * agree and refuse buttons. Any other status leaves visibility as it was. Every other msgType
     * hides all three views.
     */
    private fun updateBottomUI(currentMsg: OrgMsgListItem) {
        if (currentMsg.msgType != 1) {
            agreeLayoutBind.apply {
                hadAgree.visibility = View.GONE
                refuse.visibility = View.GONE
                agree.visibility = View.GONE
            }
            return
        }
        when (currentMsg.userStatus) {
            "1" -> {
                agreeLayoutBind.apply {
                    hadAgree.visibility = View.VISIBLE
                    hadAgree.setText(R.string.yunfu_hadagree)
                    refuse.visibility = View.GONE
                    agree.visibility = View.GONE
                }
            }
            "2" -> {
                agreeLayoutBind.apply {
                    hadAgree.visibility = View.VISIBLE
                    hadAgree.setText(R.string.yunfu_refuse)
                    refuse.visibility = View.GONE
                    agree.visibility = View.GONE
                }
            }
            "3" -> {
                agreeLayoutBind.apply {
                    hadAgree.visibility = View.GONE
                    refuse.visibility = View.VISIBLE
                    agree.visibility = View.VISIBLE
                    refuse.setOnClickListener {
                        // userStatus is changed on the shared message object before the request.
                        // When orgApplyObserver then calls updateBottomUI with that same object,
                        // status "2" shows the refused label and the buttons are hidden.
                        currentMsg.userStatus = "2"
                        viewModel.operationOrgApply(
                            UserInfo.getUserInfo(this@JoinOrgMsgDetailActivity).userid,
                            "2",
                            currentMsg.id.toString()
                        )
                    }

                    agree.setOnClickListener {
                        // Same pattern as refuse: status "1" is set first, so a successful reply
                        // shows the agreed label.
                        currentMsg.userStatus = "1"
                        viewModel.operationOrgApply(
                            UserInfo.getUserInfo(this@JoinOrgMsgDetailActivity).userid,
                            "1",
                            currentMsg.id.toString()
                        )
                    }
                }
            }
        }
    }
}
