/*
 * Reply shape with a state string and an optional list of VideoData entries.
 */
package com.torvarex.answer.appfactory

data class VideoAudioResponse(
    val state: String?,
    val data: ArrayList<VideoData>?
)
