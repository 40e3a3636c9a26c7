/*
 * Binds one OrgMsgListItem into either a list row or a detail view. setData fills in the name,
 * avatar, unread marker, user summary and an agree button whose text and style follow userStatus.
 * setMsgLog draws an apply/decision timeline from operation logs. isInAdapter marks list use:
 * there the timeline views are hidden and the agree button gets the click listener. setData tags
 * the agree button with the bound item under R.id.recyclerItemData, so a listener on that button
 * can read the current item back.
 */
package com.torvarex.project.yunfu.adapter

import android.graphics.Color
import android.text.Html
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.torvarex.project.yunfu.model.OrgMsgListItem
import com.torvarex.project.yunfu.model.OrgMsgOperationLogItem
import com.fenralia.app.assembly.util.GlideUtils
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.databinding.YunfuAdapterOrgmsgItemBinding

class OrgMsgInvalidateTypeHolder(itemView: View,
                                 var binding: YunfuAdapterOrgmsgItemBinding,
                                 var isInAdapter: Boolean = false,
                                 var agreeClickListener: View.OnClickListener? = null)
    : RecyclerView.ViewHolder(itemView), OrgMsgItemHolder {

    /**
     * The listener is attached once per holder, only in list mode and only when one is given. The
     * item it acts on comes from the tag that each setData call resets, so the listener follows
     * recycling.
     */
    init {
        if(isInAdapter && agreeClickListener != null){
            binding.agree.setOnClickListener (agreeClickListener)
        }
    }


    override fun setData(data: OrgMsgListItem) {
        binding.userName.text = data.nickName
        binding.agree.setTag(R.id.recyclerItemData, data)
        GlideUtils.loadUrl(
            data.imgUrl, binding.userIcon, null,
            ContextCompat.getDrawable(itemView.context, R.drawable.new_user_logo_login), false, true
        )

        // In list mode every timeline view is hidden, and only setMsgLog or showApplyData makes
        // them visible again.
        if(isInAdapter){
            binding.line.visibility = View.GONE
            binding.verticalLine.visibility = View.GONE
            binding.applyDate.visibility = View.GONE
            binding.agreeDate.visibility = View.GONE
            binding.agreeCircle.visibility = View.GONE
            binding.applyCircle.visibility = View.GONE
        }

        binding.readMsgIcon.visibility = if(data.waitRead) View.VISIBLE else View.GONE
        // An ofParty of exactly "1" picks the first of the two fixed labels, and any other value
        // picks the second.
        binding.userInfo.text = itemView.resources.getString(R.string.yunfu_orgmsg_item_user_info,
            data.realName, data.mobile, if(data.ofParty == "1") "党员" else "非党员",
            data.orgName)

        // This is the opaque ARGB gray used for the settled states "1" and "2".
        val gray = 0xff999999.toInt()
        // In the list, any userStatus other than "1", "2" or "3" hides the agree button, so a recycled
        // holder does not show the text and style left from an earlier item; the detail page keeps it hidden.
        if (isInAdapter) binding.agree.visibility = View.VISIBLE
        when(data.userStatus){
            "1" -> {
                binding.agree.text = itemView.resources.getString(R.string.yunfu_hadagree)
                binding.agree.setBackgroundResource(R.drawable.yunfu_orgmsg_agreedbg)
                binding.agree.setTextColor(gray)
            }
            "2" -> {
                binding.agree.text = itemView.resources.getString(R.string.yunfu_refuse)
                binding.agree.setBackgroundResource(R.drawable.yunfu_orgmsg_agreedbg)
                binding.agree.setTextColor(gray)
            }

            "3" -> {
                binding.agree.text = itemView.resources.getString(R.string.yunfu_wait_invalidate)
                binding.agree.setBackgroundResource(R.drawable.yunfu_orgmsg_agreebg)
                binding.agree.setTextColor(Color.WHITE)
            }
            else -> if (isInAdapter) binding.agree.visibility = View.INVISIBLE
        }
    }

    /**
     * Only msgType 1 has a timeline, so other types leave the views untouched. The list must hold
     * at least one entry: data[0] is read as the organisation's decision and data[1] as the
     * application. With two or more entries and a data[0].oprationType of "1" or "2", both steps
     * are drawn. Otherwise only the application time is shown, taken from data[1], or from data[0]
     * when there is a single entry.
     */
    override fun setMsgLog(msg: OrgMsgListItem, data: List<OrgMsgOperationLogItem>) {
        if(msg.msgType != 1){
            return
        }

        when(msg.msgType){
            1 -> {
                binding.line.visibility = View.VISIBLE
                if(data.size > 1) {
                    val orgLog = data[0]
                    val applyLog = data[1]
                    if(orgLog.oprationType == "2" || orgLog.oprationType == "1"){
                        binding.agreeCircle.visibility = View.VISIBLE
                        binding.agreeDate.visibility = View.VISIBLE
                        // This renders the time, then userName in #ED4A4A red through the font
                        // tag, then the approval phrase when oprationType is "1" or the refusal
                        // phrase when it is "2".
                        binding.agreeDate.text =Html.fromHtml(String.format("%1\$s   由 <font color=\"#ED4A4A\">%2\$s</font> %3\$s",
                            orgLog.oprationTime,orgLog.userName, if(orgLog.oprationType == "1") "审核通过" else "拒绝"))

                        binding.verticalLine.visibility = View.VISIBLE
                        binding.applyCircle.visibility = View.VISIBLE
                        binding.applyDate.visibility = View.VISIBLE
                        binding.applyDate.text = itemView.resources.getString(
                            R.string.yubfu_orgmsg_progress_apply, applyLog.oprationTime)
                    }
                    else{
                        showApplyData(applyLog)
                    }
                }
                else{
                    showApplyData(data[0])
                }
            }
        }
    }


    /**
     * Before showing the single application step, this hides the decision views, so a view first
     * bound with a decision does not keep its vertical line, circle and date.
     */
    private fun showApplyData(orgLog: OrgMsgOperationLogItem){
        binding.verticalLine.visibility = View.GONE
        binding.agreeCircle.visibility = View.GONE
        binding.agreeDate.visibility = View.GONE

        binding.line.visibility = View.VISIBLE
        binding.applyCircle.visibility = View.VISIBLE
        binding.applyDate.visibility = View.VISIBLE

        binding.applyDate.text = itemView.resources.getString(
            R.string.yubfu_orgmsg_progress_apply, orgLog.oprationTime)
    }
}
