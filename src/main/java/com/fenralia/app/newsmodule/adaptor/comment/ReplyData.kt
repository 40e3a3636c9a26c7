/*
 * Holds one reply row's data; an issupport of 0 marks an unliked reply, and uid is matched as text
 * against the user id.
 */
package com.fenralia.app.newsmodule.adaptor.comment

data class ReplyData(
    val uid: Int,
    val nickName: String?,
    val content: String?,
    val create_format: String?,
    val reply_id: String?,
    val area_grade: String?,
    val addUserLeaveFlag: String?,
    val reply_nickname: String?,
    val supports: String?,
    val avatar: String?,
    val issupport: Int
)
