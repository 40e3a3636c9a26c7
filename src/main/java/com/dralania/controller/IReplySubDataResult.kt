package com.dralania.controller

import com.dralania.model.reply.ReplySubDataResult

/**
 * Answer of [PoliticsReplyCtrl.getReplyList]: the state flag and the parsed reply thread (null on errors).
 */
interface IReplySubDataResult {
    fun getReplySubDataResult(state: Boolean, data: ReplySubDataResult?)
}
