package com.torvarex.project.yunfu.adapter

import com.torvarex.project.yunfu.model.OrgMsgListItem
import com.torvarex.project.yunfu.model.OrgMsgOperationLogItem

/** A view of one organisation message: list row or detail header. */
interface OrgMsgItemHolder {
    fun setData(data: OrgMsgListItem)

    /** The steps of the join request (newest first), once loaded. */
    fun setMsgLog(msg: OrgMsgListItem, data: List<OrgMsgOperationLogItem>)
}
