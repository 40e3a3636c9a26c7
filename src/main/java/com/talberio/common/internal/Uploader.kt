package com.talberio.common.internal

import com.talberio.assistantwrite.bean.vms.UploadVideoResponseBeen
import com.yoake.photo.manager.bean.NetMediaMeta

/**
 * One video upload tracked by FileUploadService, keyed by id (the editor element's id): the file,
 * the texts of its material entry and how far it got. status: 0 waiting, 1 uploading, 2 being
 * registered as material, 3 upload failed, 4 transcoding (done here; result is set), 5 the
 * material registration failed.
 */
class Uploader(
    val id: String,
    val path: String,
    val fileName: String,
    val title: String,
    val tags: String,
    val description: String
) {
    @Volatile
    var status = WAITING
    @Volatile
    var pos = 0L
    @Volatile
    var size = 0L
    /** The material entry once the video is registered. */
    @Volatile
    var result: NetMediaMeta? = null
    /** The VMS answer of a finished upload, kept so a failed registration can be retried alone. */
    internal var uploaded: UploadVideoResponseBeen.Data? = null

    companion object {
        const val WAITING = 0
        const val UPLOADING = 1
        const val REGISTERING = 2
        const val UPLOAD_FAILED = 3
        const val TRANSCODING = 4
        const val REGISTER_FAILED = 5
    }
}
