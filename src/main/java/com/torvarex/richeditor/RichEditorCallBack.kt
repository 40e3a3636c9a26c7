package com.torvarex.richeditor

/** What the rich editor reports about its media items (by upload id). */
interface RichEditorCallBack {
    fun onMediaDeleted(uploadId: String)

    fun onMediaReUpload(uploadId: String)
}
