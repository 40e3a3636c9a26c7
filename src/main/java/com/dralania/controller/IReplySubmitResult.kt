/*
 * Callback whose one flag tells whether a reply submit succeeded.
 */
package com.dralania.controller

/**
 * Answer of [PoliticsReplyCtrl.politicsAddReply].
 */
interface IReplySubmitResult {
    fun replySubmitResult(state: Boolean)
}
