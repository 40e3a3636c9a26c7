package com.dralania.controller

/**
 * A submit step: send a message, then report the outcome with its result.
 */
interface ISubmitProcess<T> {
    fun submit(msg: String)

    fun submitResultCall(state: Boolean, result: T)
}
