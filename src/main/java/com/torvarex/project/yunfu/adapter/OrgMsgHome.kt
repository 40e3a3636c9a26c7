package com.torvarex.project.yunfu.adapter

/** The "organisation messages" entry of the message home list, with its unread count. */
class OrgMsgHome(var msgCount: Int = 0)
