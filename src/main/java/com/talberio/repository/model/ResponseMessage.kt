package com.talberio.repository.model

/** Envelope of every writing-API answer: state, data, error; originData keeps the raw text. */
class ResponseMessage<T>(
    val state: Boolean,
    val data: T?,
    val error: Error?,
    val message: String? = null
) {
    var originData: String? = null
}
