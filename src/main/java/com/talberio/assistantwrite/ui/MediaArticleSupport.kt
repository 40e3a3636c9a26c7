/*
 * Shared helpers for the media article screens: copying a picked file into the cache, wrapping
 * OkHttp callbacks so their results reach the main thread, and sending the finished manuscript.
 */
package com.talberio.assistantwrite.ui

import android.app.Activity
import android.net.Uri
import android.widget.Toast
import com.talberio.assistantwrite.R
import com.talberio.assistantwrite.utils.HttpUtil
import com.talberio.repository.model.manuscript.Manuscript
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import org.json.JSONObject
import java.io.File
import java.io.IOException
import java.util.UUID

/** Copies a picked content Uri into the cache, keeping the name's extension. */
internal fun Activity.copyToCache(uri: Uri, defaultExtension: String): File? {
    val name = uri.lastPathSegment ?: ""
    val dot = name.lastIndexOf('.')
    // The text after the last dot is kept: "clip.mov" gives "mov", while a segment without a dot,
    // such as "12345", gets the default.
    val extension = if (dot >= 0) name.substring(dot + 1) else defaultExtension
    // A random UUID name keeps repeated picks from overwriting each other.
    val file = File(cacheDir, "${UUID.randomUUID()}.$extension")
    return try {
        contentResolver.openInputStream(uri)?.use { input ->
            file.outputStream().use { input.copyTo(it) }
        } ?: return null
        file
    } catch (e: IOException) {
        null
    }
}

/** An OkHttp callback that hands the body text (null on failure) to the main thread. */
internal fun Activity.textCallback(block: (String?) -> Unit): Callback = object : Callback {
    override fun onFailure(call: Call, e: IOException) {
        runOnUiThread { block(null) }
    }

    override fun onResponse(call: Call, response: Response) {
        // The body is read on OkHttp's thread, and it is handed over whatever the HTTP status, so
        // callers judge success from the JSON.
        val text = response.body()?.string()
        runOnUiThread { block(text) }
    }
}

/** Saves (or publishes) the manuscript and closes the screen when the server accepts it. */
internal fun Activity.submitManuscript(manuscript: Manuscript, publish: Boolean) {
    HttpUtil.convergentArticle(this, manuscript, publish, textCallback { text ->
        val json = text?.let { runCatching { JSONObject(it) }.getOrNull() }
        // Only a true "state" counts as accepted, and the screen then closes.
        if (json != null && json.optBoolean("state")) {
            Toast.makeText(this, if (publish) R.string.talberio_publish_done else R.string.talberio_save_done,
                Toast.LENGTH_SHORT).show()
            finish()
        } else {
            val message = json?.optJSONObject("error")?.optString("description")
            Toast.makeText(this, if (message.isNullOrEmpty()) getString(R.string.talberio_submit_failed) else message,
                Toast.LENGTH_SHORT).show()
        }
    })
}
