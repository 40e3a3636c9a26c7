package com.torvarex.answer.appfactory

/**
 * One conversion result; BitRateConvertTask copies id and videoFramUrl from the first entry.
 */
data class VideoBitRateConvertData(
    val id: String,
    val success: Boolean,
    val videoFramUrl: String
)
