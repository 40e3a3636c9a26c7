package com.talberio.assistantwrite.viewmodel

import android.net.Uri
import android.util.SparseArray
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * Covers of the manuscript being set up: the main cover (uri: the image and whether it was picked
 * on this screen) and one cut per ratio page (coverUris, keyed by page index). coverChanged tells
 * the pages which index changed.
 */
class CoverViewModel : ViewModel() {

    val uri = MutableLiveData<Pair<Uri, Boolean>>()

    val coverUris = SparseArray<Uri>()

    val coverChanged = MutableLiveData<Int>()

    /** Index of the page whose cover is being picked, -1 when none. */
    var pickingIndex = -1

    fun setUri(uri: Uri, picked: Boolean) {
        this.uri.value = Pair(uri, picked)
    }

    fun setUri(index: Int, uri: Uri) {
        coverUris.put(index, uri)
        coverChanged.value = index
    }
}
