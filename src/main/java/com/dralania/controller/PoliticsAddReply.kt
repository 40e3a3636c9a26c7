/*
 * Implements ISubmitProcess with empty bodies, so submit and result callbacks do nothing.
 */
package com.dralania.controller

class PoliticsAddReply: ISubmitProcess<Any> {
    override fun submit(msg: String) {

    }

    override fun submitResultCall(state: Boolean, result: Any) {

    }
}
