package com.torvarex.answer.appfactory

import com.torvarex.richeditor.MediaPack

/** Results of SimpleUploadService, called on the main thread. */
interface SimpleUploadListener {
    fun onUploadSuccess(mediaPack: MediaPack)

    fun onUploadFail(mediaPack: MediaPack)

    /** A video or audio was uploaded but could not be transcoded. */
    fun onBitRateConvertFail(mediaPack: MediaPack)
}
