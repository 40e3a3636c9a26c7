package com.torvarex.answer.appfactory

/**
 * One VideoAudioResponse entry, with an optional url and filename, a required path, and a time.
 */
data class VideoData(
    val url: String?,
    val filename: String?,
    val path: String,
    val time: Long
)
