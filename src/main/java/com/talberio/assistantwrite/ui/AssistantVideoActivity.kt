/*
 * Builds a video manuscript from a title and a single picked video, which is copied into the cache
 * when picked. Saving runs three requests in a chain, each started from the previous one's
 * callback on the main thread: the file upload, the transcoding registration fed with the upload's
 * data, and the manuscript submission carrying the id from the second answer. Any step whose
 * answer is missing, unparsable or not in a success state stops the chain with an upload-failed
 * message.
 */
package com.talberio.assistantwrite.ui

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.google.gson.Gson
import com.talberio.assistantwrite.R
import com.talberio.assistantwrite.bean.vms.UploadVideoResponseBeen
import com.talberio.assistantwrite.utils.HttpUtil
import com.talberio.repository.model.manuscript.Manuscript
import org.json.JSONObject
import java.io.File

/**
 * Video article (type 5): a title and one picked video. Saving uploads the video to the VMS,
 * registers it for transcoding as material, then sends the manuscript with the material's id.
 */
class AssistantVideoActivity : AppCompatActivity() {

    /**
     * The cached copy of the latest pick; null until a pick has been copied.
     */
    private var video: File? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.talberio_activity_media_article)
        findViewById<Button>(R.id.talberio_media_pick).apply {
            setText(R.string.talberio_add_video)
            setOnClickListener {
                startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType("video/*"), REQUEST_PICK_VIDEO)
            }
        }
        findViewById<Button>(R.id.talberio_media_save).setOnClickListener { submit(false) }
        findViewById<Button>(R.id.talberio_media_publish).setOnClickListener { submit(true) }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val uri = data?.data
        if (requestCode != REQUEST_PICK_VIDEO || resultCode != RESULT_OK || uri == null) {
            return
        }
        // If copying fails, the earlier choice stays in place.
        val file = copyToCache(uri, "mp4") ?: return
        video = file
        val container = findViewById<LinearLayout>(R.id.talberio_media_container)
        // Only one video is kept, so the old name is cleared before the new one is shown.
        container.removeAllViews()
        container.addView(TextView(this).apply { text = uri.lastPathSegment })
    }

    private fun submit(publish: Boolean) {
        val title = findViewById<EditText>(R.id.talberio_media_title).text.toString()
        val file = video
        // The title is checked first, so with neither a title nor a video only the title message
        // appears.
        if (title.isEmpty()) {
            Toast.makeText(this, R.string.talberio_title_empty, Toast.LENGTH_SHORT).show()
            return
        }
        if (file == null) {
            Toast.makeText(this, R.string.talberio_no_video, Toast.LENGTH_SHORT).show()
            return
        }
        HttpUtil.uploadVideoFile(file, null, textCallback { text ->
            val upload = text?.let { runCatching { Gson().fromJson(it, UploadVideoResponseBeen::class.java) }.getOrNull() }
            val data = upload?.data
            if (upload == null || !upload.isState || data == null) {
                Toast.makeText(this, R.string.talberio_upload_failed, Toast.LENGTH_SHORT).show()
                return@textCallback
            }
            // The data object from the upload answer is handed to the transcoding request together
            // with the title.
            HttpUtil.materialTranscode(this, title, "", "", data, textCallback { answer ->
                val json = answer?.let { runCatching { JSONObject(it) }.getOrNull() }
                val videoId = json?.optJSONObject("data")?.optString("id")
                // Success here needs state true and a non-empty data.id; that id becomes the
                // manuscript's video_id.
                if (json == null || !json.optBoolean("state") || videoId.isNullOrEmpty()) {
                    Toast.makeText(this, R.string.talberio_upload_failed, Toast.LENGTH_SHORT).show()
                    return@textCallback
                }
                val manuscript = Manuscript()
                manuscript.title = title
                manuscript.type = 5
                manuscript.video_id = videoId
                submitManuscript(manuscript, publish)
            })
        })
    }

    companion object {
        private const val REQUEST_PICK_VIDEO = 2
    }
}
