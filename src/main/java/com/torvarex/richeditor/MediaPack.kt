package com.torvarex.richeditor

/**
 * One media item of the rich editor on its way to the server. mediaType: 0 video, 1 audio, 2 image.
 * taskId is the upload id the editor knows the item by; remotePath, the size, poster and
 * videoAudioId are filled in by SimpleUploadService as the upload and the transcoding finish.
 */
class MediaPack(val taskId: String, val mediaName: String, val localPath: String, val mediaType: Int) {
    var remotePath: String = ""
    var data_w: Int = 0
    var data_h: Int = 0
    var poster: String? = null
    var videoAudioId: String? = null
    /** Play time of a video or audio, in milliseconds. */
    var duration: Long = 0
}
