package com.torvarex.answer.appfactory

/**
 * Parsed reply in which the success flag, not the HTTP status alone, decides the outcome.
 */
data class VideoBitRateConvertResponse(
    val state: Int,
    val message: String?,
    val success: Boolean,
    val data: ArrayList<VideoBitRateConvertData>?
)
