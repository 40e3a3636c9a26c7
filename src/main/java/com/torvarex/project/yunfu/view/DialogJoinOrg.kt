package com.torvarex.project.yunfu.view

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.EditText
import android.widget.RadioGroup
import com.fenralia.app.newsmodule.R

/**
 * Application form for joining an organisation: real name, phone and party membership
 * (popSelectType 1 party member, 2 not; 0 while unchosen). showTipOrContent shows either the form
 * or, after a refused application, the tip.
 */
class DialogJoinOrg(context: Context?) : Dialog(context!!, R.style.shanShiPinDialogStyle) {

    private val nameEdit: EditText
    private val phoneEdit: EditText
    private val partyGroup: RadioGroup
    private val contentView: View
    private val tipView: View

    val etName: String
        get() = nameEdit.text.toString().trim()

    val etPhone: String
        get() = phoneEdit.text.toString().trim()

    val popSelectType: Int
        get() = when (partyGroup.checkedRadioButtonId) {
            R.id.rb_party_member -> 1
            R.id.rb_not_party_member -> 2
            else -> 0
        }

    init {
        setContentView(R.layout.yunfu_dialog_join_org)
        nameEdit = findViewById(R.id.et_name)
        phoneEdit = findViewById(R.id.et_phone)
        partyGroup = findViewById(R.id.rg_party)
        contentView = findViewById(R.id.ll_content)
        tipView = findViewById(R.id.tv_tip)
    }

    fun setCancelListener(listener: View.OnClickListener) {
        findViewById<View>(R.id.btn_cancel).setOnClickListener(listener)
    }

    fun setConfirmListener(listener: View.OnClickListener) {
        findViewById<View>(R.id.btn_confirm).setOnClickListener(listener)
    }

    /** Shows [dialog] (this one) with the tip (showTip) or the form. */
    fun showTipOrContent(dialog: DialogJoinOrg?, showTip: Boolean) {
        contentView.visibility = if (showTip) View.GONE else View.VISIBLE
        tipView.visibility = if (showTip) View.VISIBLE else View.GONE
        if (dialog != null && !dialog.isShowing) dialog.show()
    }
}
