/*
 * Lets the user build a photo-group manuscript: picked images are copied into the cache and shown
 * as rows, each with a note field, and saving or publishing uploads the files before submitting
 * the manuscript. The files and notes lists grow together in addRow, so entry i of one always
 * belongs to entry i of the other. Picking, reading server replies on the main thread and the
 * final submission all go through the helpers in MediaArticleSupport.
 */
package com.talberio.assistantwrite.ui

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.google.gson.Gson
import com.talberio.assistantwrite.R
import com.talberio.assistantwrite.utils.HttpUtil
import com.talberio.repository.model.MediaResponseMessage
import com.talberio.repository.model.manuscript.Image
import com.talberio.repository.model.manuscript.Manuscript
import java.io.File

/**
 * Photo-group article (type 2): a title and picked pictures, each with a note. Saving uploads the
 * pictures to the file storage, then sends the manuscript with the returned URLs.
 */
class AssistantPhotoGroupActivity : AppCompatActivity() {

    /**
     * Cached copies of the picked images, in the order their rows were added; nothing removes
     * entries, so picking again appends to the group.
     */
    private val files = ArrayList<File>()
    private val notes = ArrayList<EditText>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.talberio_activity_media_article)
        findViewById<Button>(R.id.talberio_media_pick).apply {
            setText(R.string.talberio_add_images)
            setOnClickListener {
                // EXTRA_ALLOW_MULTIPLE lets the picker return several images, which then arrive in
                // clipData rather than in data.
                val intent = Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
                    .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
                startActivityForResult(intent, REQUEST_PICK_IMAGES)
            }
        }
        findViewById<Button>(R.id.talberio_media_save).setOnClickListener { submit(false) }
        findViewById<Button>(R.id.talberio_media_publish).setOnClickListener { submit(true) }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode != REQUEST_PICK_IMAGES || resultCode != RESULT_OK || data == null) {
            return
        }
        val uris = ArrayList<Uri>()
        val clip = data.clipData
        // A multi-selection fills clipData, while a single pick may come only as data, so both are
        // read.
        if (clip != null) {
            for (i in 0 until clip.itemCount) uris.add(clip.getItemAt(i).uri)
        } else {
            data.data?.let { uris.add(it) }
        }
        for (uri in uris) {
            // A Uri that cannot be copied is skipped: picking three images where one copy fails
            // adds two rows.
            val file = copyToCache(uri, "jpg") ?: continue
            addRow(file)
        }
    }

    private fun addRow(file: File) {
        val container = findViewById<LinearLayout>(R.id.talberio_media_container)
        val row = LayoutInflater.from(this).inflate(R.layout.talberio_item_photo, container, false)
        row.findViewById<ImageView>(R.id.talberio_photo_image).setImageURI(Uri.fromFile(file))
        files.add(file)
        notes.add(row.findViewById(R.id.talberio_photo_note))
        container.addView(row)
    }

    private fun submit(publish: Boolean) {
        val title = findViewById<EditText>(R.id.talberio_media_title).text.toString()
        if (title.isEmpty()) {
            Toast.makeText(this, R.string.talberio_title_empty, Toast.LENGTH_SHORT).show()
            return
        }
        if (files.isEmpty()) {
            Toast.makeText(this, R.string.talberio_no_images, Toast.LENGTH_SHORT).show()
            return
        }
        HttpUtil.uploadImageFiles(this, files, null, textCallback { text ->
            val upload = text?.let { runCatching { Gson().fromJson(it, MediaResponseMessage::class.java) }.getOrNull() }
            // Each file needs its own URL: with three files and only two URLs back the save is
            // refused, while extra URLs are ignored.
            if (upload == null || !upload.success || upload.data.size < files.size) {
                Toast.makeText(this, R.string.talberio_upload_failed, Toast.LENGTH_SHORT).show()
                return@textCallback
            }
            val manuscript = Manuscript()
            manuscript.title = title
            manuscript.type = 2
            // The i-th returned URL is paired with the note typed in the i-th row.
            manuscript.images = ArrayList(files.indices.map { Image(upload.data[it], notes[it].text.toString()) })
            submitManuscript(manuscript, publish)
        })
    }

    companion object {
        private const val REQUEST_PICK_IMAGES = 1
    }
}
