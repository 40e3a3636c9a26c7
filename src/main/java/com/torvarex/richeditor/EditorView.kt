/*
 * Builds its whole UI in code: a scrolling column holding an EditText and a media list, above a
 * fixed-height tool bar. The tool bar buttons open PictureSelector from the host activity. That
 * activity later calls refreshUploadMediaUI with the picks and the upload callbacks with the
 * outcome, and each call is matched to a row by MediaPack.taskId. Rows keep their insertion order
 * in a LinkedHashMap, which also sets the order of media in htmlString. Retry and delete taps on a
 * row go back to the host through RichEditorCallBack.
 */
package com.torvarex.richeditor

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType

/**
 * The rich text editor of the Q&A module (RichEditorActivity): a text box, the list of inserted
 * media with their upload state, and a tool bar that picks images (request code 1), a video (2) or
 * an audio (3) for the hosting activity, which uploads them and reports back through
 * setUploadSuccess / setUploadFail / setBitRateConvertFail. A failed item is uploaded again on a
 * tap; deleting one drops it from the text. htmlString is the text as paragraphs followed by the
 * uploaded media.
 */
class EditorView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Life of one media row: every row starts as UPLOADING, the host moves it to SUCCESS or to a
     * failure, and a tap on a failure returns it to UPLOADING.
     */
    private enum class State { UPLOADING, SUCCESS, UPLOAD_FAIL, CONVERT_FAIL }

    /**
     * pack is replaced on each update so htmlString reads the latest remotePath and sizes; row and
     * stateView are the views to remove and relabel.
     */
    private class MediaItem(var pack: MediaPack, val row: View, val stateView: TextView) {
        var state = State.UPLOADING
    }

    val editText: EditText
    private val mediaLayout: LinearLayout
    private val toolBar: LinearLayout
    private val audioButton: TextView
    /**
     * Keyed by taskId, so a second pack with the same taskId updates the existing row instead of
     * adding another.
     */
    private val items = LinkedHashMap<String, MediaItem>()
    private var editorCallBack: RichEditorCallBack? = null

    init {
        orientation = VERTICAL
        val scrollView = ScrollView(context)
        val content = LinearLayout(context)
        content.orientation = VERTICAL
        editText = EditText(context)
        editText.background = null
        editText.gravity = Gravity.TOP or Gravity.START
        editText.minLines = 6
        val padding = dp(12)
        editText.setPadding(padding, padding, padding, padding)
        content.addView(editText, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        mediaLayout = LinearLayout(context)
        mediaLayout.orientation = VERTICAL
        content.addView(mediaLayout, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        scrollView.addView(content)
        // A height of 0 with weight 1 lets the scroll area take all the space the tool bar leaves.
        addView(scrollView, LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f))

        toolBar = LinearLayout(context)
        toolBar.orientation = HORIZONTAL
        toolBar.setBackgroundColor(Color.parseColor("#FFF5F5F5"))
        // Request codes 1, 2 and 3 tell the host which kind was picked; images allow up to 9 at
        // once, while video and audio allow one each.
        toolBar.addView(toolButton("图片") { pick(PictureMimeType.ofImage(), 9, 1) })
        toolBar.addView(toolButton("视频") { pick(PictureMimeType.ofVideo(), 1, 2) })
        audioButton = toolButton("音频") { pick(PictureMimeType.ofAudio(), 1, 3) }
        toolBar.addView(audioButton)
        addView(toolBar, LayoutParams(LayoutParams.MATCH_PARENT, dp(44)))
    }

    fun setEditorCallback(callBack: RichEditorCallBack?) {
        editorCallBack = callBack
    }

    /** Shows or hides the tool bar for inserting media. */
    fun enableTooBar(enable: Boolean) {
        toolBar.visibility = if (enable) View.VISIBLE else View.GONE
    }

    fun enableInsertAudio(enable: Boolean) {
        audioButton.visibility = if (enable) View.VISIBLE else View.GONE
    }

    /** Adds the picked media to the editor as uploading. */
    fun refreshUploadMediaUI(mediaPacks: ArrayList<MediaPack>) {
        for (mediaPack in mediaPacks) {
            refreshUploadMediaUI(mediaPack)
        }
    }

    fun refreshUploadMediaUI(mediaPack: MediaPack) {
        // A known taskId only takes the new pack and goes back to uploading, and its row keeps its
        // place in the list.
        val existing = items[mediaPack.taskId]
        if (existing != null) {
            existing.pack = mediaPack
            setState(existing, State.UPLOADING)
            return
        }
        val row = LinearLayout(context)
        row.orientation = HORIZONTAL
        row.gravity = Gravity.CENTER_VERTICAL
        row.setPadding(dp(12), dp(6), dp(12), dp(6))
        val name = TextView(context)
        name.text = "[" + kindName(mediaPack.mediaType) + "] " + mediaPack.mediaName
        name.setSingleLine()
        // Middle ellipsis keeps both the start and the end of a long file name visible.
        name.ellipsize = TextUtils.TruncateAt.MIDDLE
        row.addView(name, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        val stateView = TextView(context)
        stateView.setPadding(dp(8), 0, dp(8), 0)
        row.addView(stateView)
        val delete = TextView(context)
        delete.text = "删除"
        delete.setTextColor(Color.parseColor("#FF999999"))
        row.addView(delete)
        val item = MediaItem(mediaPack, row, stateView)
        // Only a failed row reacts to a tap. It turns UPLOADING before the host is asked to upload
        // that taskId again, so a second tap during the retry does nothing.
        stateView.setOnClickListener {
            if (item.state == State.UPLOAD_FAIL || item.state == State.CONVERT_FAIL) {
                setState(item, State.UPLOADING)
                editorCallBack?.onMediaReUpload(item.pack.taskId)
            }
        }
        // Deleting removes the row from the map first, so later host callbacks for this taskId
        // find nothing in update and are ignored.
        delete.setOnClickListener {
            items.remove(item.pack.taskId)
            mediaLayout.removeView(row)
            editorCallBack?.onMediaDeleted(item.pack.taskId)
        }
        items[mediaPack.taskId] = item
        mediaLayout.addView(row, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        setState(item, State.UPLOADING)
    }

    fun setUploadSuccess(mediaPack: MediaPack) {
        update(mediaPack, State.SUCCESS)
    }

    fun setUploadFail(mediaPack: MediaPack) {
        update(mediaPack, State.UPLOAD_FAIL)
    }

    fun setBitRateConvertFail(mediaPack: MediaPack) {
        update(mediaPack, State.CONVERT_FAIL)
    }

    /** Whether a media item is still on its way to the server. */
    fun hasMediaUploading(): Boolean = items.values.any { it.state == State.UPLOADING }

    /** Every inserted media item is on the server. */
    val isMediaUpLoadCompleted: Boolean
        get() = items.values.all { it.state == State.SUCCESS }

    /** The text as HTML paragraphs, then the uploaded images, videos and audios; "" when empty. */
    val htmlString: String
        get() {
            // Example: the lines "a", "" and "b & c" become <p>a</p><p>b &amp; c</p>; blank lines
            // are skipped and each kept line is HTML-escaped.
            val html = StringBuilder()
            for (line in editText.text.toString().split("\n")) {
                if (line.isNotBlank()) {
                    html.append("<p>").append(TextUtils.htmlEncode(line)).append("</p>")
                }
            }
            for (item in items.values) {
                val pack = item.pack
                // Rows that are still uploading, have failed or have an empty remotePath are left
                // out, so only items the host reported as uploaded appear.
                if (item.state != State.SUCCESS || pack.remotePath.isEmpty()) continue
                val src = TextUtils.htmlEncode(pack.remotePath)
                // mediaType 2 becomes an img with its data_w and data_h, 0 becomes a video with a
                // poster that is empty when null, and any other value becomes an audio element.
                when (pack.mediaType) {
                    2 -> html.append("<p><img src=\"").append(src).append("\" width=\"").append(pack.data_w)
                        .append("\" height=\"").append(pack.data_h).append("\" style=\"max-width:100%;height:auto\"/></p>")
                    0 -> html.append("<p><video src=\"").append(src).append("\" poster=\"")
                        .append(TextUtils.htmlEncode(pack.poster ?: "")).append("\" controls=\"controls\" style=\"width:100%\"></video></p>")
                    else -> html.append("<p><audio src=\"").append(src).append("\" controls=\"controls\"></audio></p>")
                }
            }
            return html.toString()
        }

    /**
     * A callback for a taskId that has no row, such as one already deleted, is dropped.
     */
    private fun update(mediaPack: MediaPack, state: State) {
        val item = items[mediaPack.taskId] ?: return
        item.pack = mediaPack
        setState(item, state)
    }

    /**
     * Both failure states are shown in red and can be tapped to retry; uploading and uploaded are
     * shown in grey.
     */
    private fun setState(item: MediaItem, state: State) {
        item.state = state
        item.stateView.text = when (state) {
            State.UPLOADING -> "上传中…"
            State.SUCCESS -> "已上传"
            State.UPLOAD_FAIL -> "上传失败，点击重试"
            State.CONVERT_FAIL -> "转码失败，点击重试"
        }
        item.stateView.setTextColor(
            if (state == State.UPLOAD_FAIL || state == State.CONVERT_FAIL) Color.RED else Color.parseColor("#FF999999"))
    }

    private fun kindName(mediaType: Int): String = when (mediaType) {
        0 -> "视频"
        1 -> "音频"
        else -> "图片"
    }

    private fun toolButton(text: String, onClick: () -> Unit): TextView {
        val button = TextView(context)
        button.text = text
        button.gravity = Gravity.CENTER
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        button.layoutParams = LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
        button.setOnClickListener { onClick() }
        return button
    }

    /** Opens the gallery for the hosting activity, which gets the pick in onActivityResult(requestCode). */
    private fun pick(mimeType: Int, maxCount: Int, requestCode: Int) {
        // Without an Activity in the context chain the tap does nothing, since the pick result has
        // to go to an Activity.
        val activity = findActivity(context) ?: return
        // Multiple selection is used only when more than one item is allowed, and the camera is
        // offered for images only.
        PictureSelector.create(activity)
            .openGallery(mimeType)
            .maxSelectNum(maxCount)
            .selectionMode(if (maxCount > 1) PictureConfig.MULTIPLE else PictureConfig.SINGLE)
            .isCamera(mimeType == PictureMimeType.ofImage())
            .forResult(requestCode)
    }

    /**
     * Unwraps ContextWrapper layers, such as a themed context, until an Activity is found, and
     * returns null if there is none.
     */
    private fun findActivity(context: Context?): Activity? = when (context) {
        is Activity -> context
        is ContextWrapper -> findActivity(context.baseContext)
        else -> null
    }

    /**
     * Converts dp to whole pixels using the screen density and drops the fraction, so 12 dp at
     * density 2.75 gives 33 px.
     */
    private fun dp(value: Int): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value.toFloat(), resources.displayMetrics).toInt()
}
