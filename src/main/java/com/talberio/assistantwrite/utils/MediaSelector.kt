package com.talberio.assistantwrite.utils

import android.app.Activity
import android.content.Intent
import com.yoake.photo.manager.bean.Media
import com.yoake.photo.manager.ui.PhotoPickerActivity

/**
 * Opens the media picker of the photo manager:
 * `MediaSelector.Builder(activity).mediaType(Media.IMAGE).max(9).forResult(code).build()`.
 * The picker answers 12110 for local files (to upload) and 12111 for cloud material; in both
 * cases obtainResult(data) gives the picked items.
 */
object MediaSelector {

    class Builder(private val activity: Activity) {
        private var mediaType = Media.IMAGE
        private var max = 1
        private var requestCode = 0

        fun mediaType(mediaType: Int): Builder {
            this.mediaType = mediaType
            return this
        }

        fun max(max: Int): Builder {
            this.max = max
            return this
        }

        fun forResult(requestCode: Int): Builder {
            this.requestCode = requestCode
            return this
        }

        fun build() {
            val intent = Intent(activity, PhotoPickerActivity::class.java)
                .putExtra(PhotoPickerActivity.EXTRA_MEDIA_TYPE, mediaType)
                .putExtra(PhotoPickerActivity.EXTRA_MAX, max)
            activity.startActivityForResult(intent, requestCode)
        }
    }

    /** The picked items; empty when the picker was cancelled. */
    @JvmStatic
    fun obtainResult(data: Intent?): ArrayList<Media> =
        data?.getParcelableArrayListExtra<Media>(PhotoPickerActivity.EXTRA_MEDIA) ?: ArrayList()
}
