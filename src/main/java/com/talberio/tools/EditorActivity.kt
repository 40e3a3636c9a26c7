/*
 * Hosts a rich-text editor where a user writes an article draft with a title and an HTML body, and
 * inserts images, videos and audio into it. Every media element is found again later by its "id"
 * attribute, and its "uploading" and "video" flags drive the checks, overlays and retries. Local
 * images are uploaded right here through MeidaRepository. Local videos go to FileUploadService,
 * and the upload callbacks onStart, onSuccess, onFail and onServiceConnected redraw the element
 * with the matching id. The draft leaves the editor in three ways: as HTML to PreviewActivity, as
 * a manuscript parcel to NextSettingActivity, or saved through ArticleRepository. An existing
 * article is loaded first when an "article_id" extra is given.
 */
package com.talberio.tools

import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Parcelable
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.RadioButton
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat

import com.talberio.assistantwrite.bean.Audio
import com.talberio.assistantwrite.ui.AudioPickActivity
import com.talberio.assistantwrite.ui.settings.NextSettingActivity
import com.talberio.assistantwrite.utils.ManuscriptUtil
import com.talberio.assistantwrite.utils.MediaSelector
import com.talberio.common.load
import com.talberio.common.then
import com.talberio.common.Utils
import com.talberio.common.base.AppConvergentActivity
import com.talberio.common.internal.FileUploadService
import com.talberio.common.internal.Uploader
import com.talberio.common.tools.UserManager
import com.talberio.config.AppConfigManager
import com.talberio.editor.tools.BitmapTools
import com.talberio.repository.ArticleRepository
import com.talberio.repository.DataRepository
import com.talberio.repository.MeidaRepository
import com.talberio.repository.model.ArticleDetailModel
import com.talberio.repository.model.ResponseMessage
import com.talberio.repository.model.manuscript.Manuscript
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.yoake.photo.manager.bean.Media
import com.yoake.photo.manager.bean.NetMediaMeta

import java.io.File
import java.util.UUID

import kotlinx.android.synthetic.main.activity_native_editor.*

import org.jsoup.Jsoup
import org.wordpressb.aztec.Aztec
import org.wordpressb.aztec.AztecAttributes
import org.wordpressb.aztec.AztecText
import org.wordpressb.aztec.AztecTextFormat
import org.wordpressb.aztec.Html
import org.wordpressb.aztec.ITextFormat
import org.wordpressb.aztec.glideloader.GlideImageLoader
import org.wordpressb.aztec.glideloader.GlideVideoThumbnailLoader
import org.wordpressb.aztec.toolbar.IAztecToolbarClickListener
import org.wordpressb.aztec.toolbar.RippleToggleButton
import org.wordpressb.aztec.util.AudioTool
import org.wordpressb.aztec.util.ColorConverter
import org.xml.sax.Attributes

/**
 * Implements the Aztec editor and toolbar listener interfaces so that taps, deletions, cursor
 * attributes and toolbar buttons all call back into this activity. It also overrides the upload
 * callbacks, which receive the same id that was written into the element's attributes.
 */
class EditorActivity : AppConvergentActivity(), AztecText.OnImeBackListener,
    AztecText.OnImageTappedListener, AztecText.OnVideoTappedListener,
    AztecText.OnAudioTappedListener, AztecText.OnMediaDeletedListener,
    AztecText.OnVideoInfoRequestedListener, AztecText.OnTextAttributesListener, IAztecToolbarClickListener {
    /**
     * The draft being edited. fetchById fills it from the server, and nextStep and
     * saveAsManuscript overwrite its content, title and type from the editor. When
     * NextSettingActivity returns, this object is replaced by the one it sends back, so changes
     * made there are kept for the next trip.
     */
    private var manuscript = Manuscript()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_native_editor)

        val config = AppConfigManager.getInstance().get()
        // Color.parseColor throws IllegalArgumentException if the configured theme colour string
        // cannot be parsed, so the theme config must hold valid colour strings.
        val themeColor = Color.parseColor(config.theme.color)
        window.statusBarColor = themeColor
        toolbar.setBackgroundColor(themeColor)

        // One colour state list built from the top bar colour is shared by the up button, next,
        // title and preview views, so they all tint the same way as they are enabled or disabled.
        val colorState = Utils.getEnabledColorStateList(Color.parseColor(config.theme.topbarColor), 125)
        navUpButton.imageTintList = colorState
        navUpButton.setOnClickListener {
            onBackPressed()
        }

        nextButton.setTextColor(colorState)
        // Next starts disabled. The two text watchers below turn it on once either the title or
        // the body has text.
        nextButton.isEnabled = false

        titleView.setTextColor(colorState)

        previewButton.setTextColor(colorState)
        // The title is capped at 50 characters by an input filter, so longer pasted text is cut
        // off.
        inputTitle.filters = arrayOf(InputFilter.LengthFilter(50))

        previewButton.setOnClickListener {
            previewContent()
        }
        previewButton.isEnabled = true

        nextButton.setOnClickListener {
            nextStep()
        }

        setupMediaButton()

        // Wires the editor to the formatting toolbar and registers this activity for every editor
        // callback. The Glide loaders supply the drawables for images and video thumbnails.
        Aztec.with(aztecEditor, null, formatting_toolbar, this)
            .setImageGetter(GlideImageLoader(this))
            .setVideoThumbnailGetter(GlideVideoThumbnailLoader(this))
            .setOnImeBackListener(this)
            .setOnImageTappedListener(this)
            .setOnVideoTappedListener(this)
            .setOnAudioTappedListener(this)
            .setOnMediaDeletedListener(this)
            .setOnTextAttributesListener(this)
            .setOnVideoInfoRequestedListener(this)

        aztecEditor.setTextColor(Color.BLACK)
        // The starting font size comes from TEXT_SIZE for the textSize4 button, which is 18f.
        aztecEditor.setFonSize(TEXT_SIZE.getValue(R.id.textSize4))
        aztecEditor.setFontColor(Color.BLACK)
        // Next and preview are enabled when the body is non-empty, or when the body is empty but
        // the title is not. For example, an empty body with the title "A" enables both, and an
        // empty body with an empty title disables both.
        aztecEditor.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                val title = inputTitle.text.toString()
                val enable = if (s.isNullOrEmpty()) !title.isNullOrEmpty() else true
                nextButton.isEnabled = enable
                previewButton.isEnabled = enable
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        })
        // This mirrors the body watcher from the title's side. It is needed because either field
        // can be the one that changes, and each watcher reads the other field's current value.
        inputTitle.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                val content = aztecEditor.text
                val enable = if (content.isNullOrEmpty()) !s.isNullOrEmpty() else true
                nextButton.isEnabled = enable
                previewButton.isEnabled = enable
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        // The article is fetched only when the extra is present and non-empty; otherwise the
        // editor opens blank.
        val articleID = intent.getStringExtra("article_id")
        if (!articleID.isNullOrEmpty()) {
            fetchById(articleID)
        }

        var selectColor: CompoundButton? = null
        // The checked radio id is looked up in TEXT_SIZE with getValue, which throws
        // NoSuchElementException for an id that has no entry.
        textSizeGroup.setOnCheckedChangeListener { group, checkedId ->
            aztecEditor.setFonSize(TEXT_SIZE.getValue(checkedId))
        }
        // Makes the colour checkboxes act as a single-choice group. A click unchecks every other
        // box. If the clicked box ended up checked, its tint colour becomes the font colour.
        // Clicking the selected box again only unchecks it and leaves the font colour as it was.
        // Each child must be a CheckBox with a button tint, or the cast or the !! fails.
        val count = textColorLayout.childCount
        for (i in 0 until count step 1) {
            (textColorLayout.getChildAt(i) as CheckBox).apply {
                setOnClickListener {
                    for (j in 0 until count) {
                        val cb = textColorLayout.getChildAt(j) as CheckBox
                        if (cb != this) {
                            cb.isChecked = false
                        } else if (cb.isChecked) {
                            aztecEditor.setFontColor(cb.buttonTintList!!.defaultColor)
                            selectColor = cb
                        }
                    }
                }
            }
        }
        // The editor's own text size is set to 18dp at the end of setup, after the Aztec wiring
        // and listeners are in place.
        aztecEditor.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f)
    }

    /**
     * Each button opens a picker and hides the media panel. The result comes back to
     * onActivityResult under the button's request code. Audio and video are refused once the
     * combined limit is reached. Images are not counted against that limit, and at most 9 can be
     * picked at once.
     */
    private fun setupMediaButton() {
        addAudioView.setOnClickListener {
            if (isMediaCapLimitReached()) {
                val toast = Toast.makeText(this, "图文文稿中音视频数量不能超过六个", Toast.LENGTH_SHORT)
                toast.show()
                return@setOnClickListener
            }
            val intent = Intent(this, AudioPickActivity::class.java)
            startActivityForResult(intent, REQUEST_PICK_AUDIO_CODE)
            mediaLayout.visibility = View.GONE
        }
        addVideoView.setOnClickListener {
            if (isMediaCapLimitReached()) {
                val toast = Toast.makeText(this, "图文文稿中音视频数量不能超过六个", Toast.LENGTH_SHORT)
                toast.show()
                return@setOnClickListener
            }
            MediaSelector.Builder(this)
                .mediaType(Media.VIDEO)
                .max(1)
                .forResult(REQUEST_PICK_VIDEO_CODE)
                .build()
            mediaLayout.visibility = View.GONE
        }
        addImageView.setOnClickListener {
            MediaSelector.Builder(this)
                .mediaType(Media.IMAGE)
                .max(9)
                .forResult(REQUEST_PICK_IMAGE_CODE)
                .build()
            mediaLayout.visibility = View.GONE
        }
    }

    /**
     * Counts every element whose "video" or "audio" attribute is "true". With a limit of 6, an
     * editor holding 5 such elements still allows one more pick, while 6 triggers the toast. The
     * check runs before the picker opens, and each audio or video pick inserts one element.
     */
    private fun isMediaCapLimitReached(): Boolean {
        // audio and video elements count towards the limit
        val predicate = object : AztecText.AttributePredicate {
            override fun matches(attrs: Attributes): Boolean {
                return "true" == attrs.getValue(KEY_VIDEO) || "true" == attrs.getValue(KEY_AUDIO)
            }
        }
        return aztecEditor.getAllElementAttributes(predicate).size >= VIDEO_AND_AUDIO_LIMIT
    }

    private fun fetchById(id: String) {
        // The block builds the detail request, passing the login type, the user's token and id,
        // and the father account's id and token, and load hands its result to the then block.
        load(this) {
            var user = UserManager(this)
            val type = DataRepository.genericType<ResponseMessage<ArticleDetailModel>>()
            ArticleRepository.getDetail<ArticleDetailModel>(
                id,
                user.loginType.toString(),
                user.get().accessToken,
                user.father.id, user.father.accessToken,
                type,
                user.get().id
            )
        } then {
            // The manuscript is filled only when the response reports success and carries data;
            // otherwise the editor stays blank.
            if (it.state && it.data != null) {
                ManuscriptUtil.convert(manuscript, it.data as ArticleDetailModel)
                if (!manuscript.content.isNullOrEmpty()) {
                    // Every newline is stripped from the stored HTML before it is parsed, so
                    // neither Jsoup nor the editor receives those characters.
                    manuscript.content = manuscript.content.replace("\n", "")
                    val document = Jsoup.parse(manuscript.content)
                    val videos = document.select("video")
                    for (video in videos) {
                        // Removing the uploading flag from loaded videos stops mediaTapped from
                        // treating an already saved video as an unfinished upload and retrying it.
                        video.removeAttr(KEY_UPLOAD)
                    }
                    val translateContent = document.select("#editWrap")
                    // The #editWrap fragment is used whenever such an element exists, and then
                    // the first one is taken; with no match the full content is loaded.
                    if (null != translateContent && translateContent.size > 0) {
                        // Only the inner HTML of the first #editWrap element reaches the editor,
                        // and manuscript.content is narrowed to that same fragment so later saves
                        // start from it.
                        val htmlLan = translateContent[0].html()
                        aztecEditor.fromHtml(htmlLan, true)
                        manuscript.content = htmlLan
                    } else {
                        aztecEditor.fromHtml(manuscript.content, true)
                    }
                    // The title is filled only inside the non-empty content branch, so an article
                    // with empty content leaves the title field blank.
                    inputTitle.setText(manuscript.title)
                }
            }
        }
    }

    /**
     * Validates the content, title and pending images; video uploads are not checked here. It then
     * copies the editor's HTML and the title into the manuscript with type 1 and opens the next
     * settings screen for a result. The returned manuscript is picked up in onActivityResult.
     */
    private fun nextStep() {
        // check image and title
        if (!checkContent()) {
            return
        }
        if (!checkImageUploadFinished()) {
            return
        }

        val intent = Intent(this, NextSettingActivity::class.java)
        manuscript.content = aztecEditor.toPlainHtml()
        manuscript.title = inputTitle.text.toString()
        manuscript.type = 1
        // Selects elements that have a src and are not marked as video, which includes every
        // inserted image, whether uploaded or picked from the cloud.
        val image = object : AztecText.AttributePredicate {
            override fun matches(attrs: Attributes): Boolean {
                return attrs.getValue("src") != null && "true" != attrs.getValue(KEY_VIDEO)
            }
        }
        // Collects the "id" of each matched element, in document order, into the ArrayList that
        // the bundle sends as "ids".
        val list = aztecEditor.getAllElementAttributes(image).fold(arrayListOf<String>()) { a, s ->
            a.add(s.getValue("id"))
            return@fold a
        }
        val bundle = Bundle().apply {
            putStringArrayList("ids", list)
            putParcelable("manuscript", manuscript)
        }

        intent.putExtras(bundle)
        startActivityForResult(intent, OPEN_NEXT_EDIT_CODE)
    }

    /**
     * Shared by preview, next step and save. An empty body is reported before an empty title, so
     * when both are empty only the content toast shows. Focus moves to the title only in the title
     * case.
     */
    private fun checkContent(): Boolean {
        val content = aztecEditor.toPlainHtml()
        Log.v(TAG, content)
        if (content.isNullOrEmpty()) {
            val toast = Toast.makeText(this, "暂无内容可以预览", Toast.LENGTH_SHORT)
            toast.show()
            return false
        }
        val title = inputTitle.text.toString()
        if (title.isNullOrEmpty()) {
            val toast = Toast.makeText(this, "标题不能为空", Toast.LENGTH_SHORT)
            toast.show()
            inputTitle.requestFocus()
            return false
        }
        return true
    }

    /**
     * An image is pending while its uploading attribute is "true". uploadImage removes that flag
     * only on success, so a failed image keeps blocking until it is tapped to retry or deleted.
     */
    private fun checkImageUploadFinished(): Boolean {
        val image = object : AztecText.AttributePredicate {
            override fun matches(attrs: Attributes): Boolean {
                return "true" == attrs.getValue(KEY_UPLOAD) && "true" != attrs.getValue(KEY_VIDEO)
            }
        }
        if (!aztecEditor.getAllElementAttributes(image).isEmpty()) {
            val toast = Toast.makeText(this, "当前有上传未完成都照片，请等待上传完成或删除后重试！", Toast.LENGTH_SHORT)
            toast.show()
            return false
        }
        return true
    }

    /**
     * Gathers the ids of every video element and asks isUploadFinished about all of them in one
     * call. When there are no videos the check passes at once. Only saveAsManuscript uses this.
     */
    private fun checkVideoUploadFinish(): Boolean {
        val predicate = object : AztecText.AttributePredicate {
            override fun matches(attrs: Attributes): Boolean {
                return "true" == attrs.getValue(KEY_VIDEO)
            }
        }
        val lists =
            aztecEditor.getAllElementAttributes(predicate).fold(arrayListOf<String>()) { acc, s ->
                acc.add(s.getValue("id"))
                return@fold acc
            }
        if (lists.isNotEmpty() && !isUploadFinished(*lists.toTypedArray())) {
            val toast = Toast.makeText(this, "视频正在上传中，请等待上传完成或删除后重试！", Toast.LENGTH_SHORT)
            toast.show()
            return false
        }
        return true
    }

    /**
     * Runs the same content and image checks as nextStep, then sends the plain HTML to the preview
     * screen without touching the manuscript.
     */
    private fun previewContent() {
        if (!checkContent()) {
            return
        }
        if (!checkImageUploadFinished()) {
            return
        }

        val intent = Intent(this, PreviewActivity::class.java)
        intent.putExtra("html", aztecEditor.toPlainHtml())
        startActivity(intent)
    }

    override fun onImeBack() {
    }

    /**
     * A tapped image goes to mediaTapped as an image. Its natural size is not used.
     */
    override fun onImageTapped(attrs: AztecAttributes, naturalWidth: Int, naturalHeight: Int) {
        mediaTapped(attrs)
    }

    /**
     * Taps on video elements take the video branch of mediaTapped.
     */
    override fun onVideoTapped(attrs: AztecAttributes) {
        mediaTapped(attrs, true)
    }

    override fun onAudioTapped(attrs: AztecAttributes) {
    }

    /**
     * Deleting a video element passes its id to cancel, the same id that was given to
     * FileUploadService. Deleted images and audio trigger nothing here.
     */
    override fun onMediaDeleted(attrs: AztecAttributes) {
        val id = attrs.getValue("id")
        if ("true" == attrs.getValue("video")) {
            cancel(arrayOf(id))
        }
    }

    override fun onVideoInfoRequested(attrs: AztecAttributes) {
    }
    /**
     * 点击上传未完成的媒体时重新上传.
     */
    private fun mediaTapped(attrs: AztecAttributes, isVideo: Boolean = false) {
        // A video with the flag still set is handed to retry by its upload id. An image with the
        // flag still set is uploaded again with the same attributes; its "path" survives a failed
        // upload, so the same file is sent again. Media without the flag ignore the tap.
        if (isVideo) {
            if ("true" == attrs.getValue(KEY_UPLOAD)) {
                val id = attrs.getValue("id")
                retry(id)
            }
        } else {
            if ("true" == attrs.getValue(KEY_UPLOAD)) {
                uploadImage(attrs)
            }
        }
    }

    /**
     * Syncs the font panel to the attributes at the cursor. The colour checkbox whose tint, as
     * hex, equals "color" is checked, and the size radio whose mapped value, as a string, equals
     * "size" is checked. For example, size "18.0" matches textSize4 because 18f.toString() is
     * "18.0", while "18" matches nothing. A missing size becomes the string "null", so no radio is
     * checked.
     */
    override fun onTextAttributes(attrs: AztecAttributes) {
        Log.v(TAG, attrs.toString())
        val color = attrs.getValue("color")
        val fontSize = attrs.getValue("size")
        Log.e("ASSASA", "color " + color + "     fontSize   " + fontSize)
        val count = textColorLayout.childCount
        for (i in 0 until count step 1) {
            val cb = textColorLayout.getChildAt(i) as CheckBox
            cb.isChecked = (ColorConverter.toHex(cb.buttonTintList!!.defaultColor) == color)
        }
        val sizeCount = textSizeGroup.childCount
        for (i in 0 until sizeCount step 1) {
            val cb = textSizeGroup.getChildAt(i) as RadioButton
            cb.isChecked = (TEXT_SIZE.getValue(cb.id).toString() == fontSize.toString())
        }
    }

    override fun onToolbarCollapseButtonClicked() {
    }

    override fun onToolbarExpandButtonClicked() {
    }

    /**
     * The font button swaps between the font panel and the keyboard. If the panel is open, the
     * keyboard is shown and the panel hidden. Otherwise the keyboard is hidden, the panel shown,
     * and the media panel closed, so the two panels never show at once.
     */
    override fun onToolbarFormatButtonClicked(format: ITextFormat, isKeyboardShortcut: Boolean) {
        if (format == AztecTextFormat.FORMAT_FONT) {
            val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            if (fontLayout.visibility == View.VISIBLE) {
                imm.showSoftInput(aztecEditor, InputMethodManager.SHOW_FORCED)
                fontLayout.visibility = View.GONE
            } else {
                imm.hideSoftInputFromWindow(aztecEditor.windowToken, 0)
                fontLayout.visibility = View.VISIBLE
                mediaLayout.visibility = View.GONE
            }
        }
    }

    override fun onToolbarHeadingButtonClicked() {
    }

    override fun onToolbarHtmlButtonClicked() {
    }

    override fun onToolbarListButtonClicked() {
    }

    /**
     * Opening the media panel closes the font panel and unchecks the text-format toggle, so the
     * toolbar no longer shows the font panel as active. Closing the panel changes nothing else.
     */
    override fun onToolbarMediaButtonClicked(): Boolean {
        if (mediaLayout.visibility == View.VISIBLE) {
            mediaLayout.visibility = View.GONE
        } else {
            mediaLayout.visibility = View.VISIBLE
            fontLayout.visibility = View.GONE
            (formatting_toolbar.findViewById<View>(R.id.format_bar_button_text) as RippleToggleButton).apply {
                isChecked = false
            }
        }
        return true;
    }

    /**
     * Matches the single element that shares this attribute set's id. Before the request starts,
     * the old overlay is cleared, the uploading overlay is set, the attributes are written back
     * and the media span is reset so the change is redrawn.
     */
    private fun uploadImage(att: AztecAttributes) {
        val isImage = object : AztecText.AttributePredicate {
            override fun matches(attrs: Attributes): Boolean {
                return attrs.getValue("id") == att.getValue("id")
            }
        }
        aztecEditor.clearOverlays(isImage)
        val imgProgress = ContextCompat.getDrawable(this, R.drawable.uploading)
        aztecEditor.setOverlay(isImage, 0, imgProgress, Gravity.FILL)
        aztecEditor.updateElementAttributes(isImage, att)
        aztecEditor.resetAttributedMediaSpan(isImage)

        load(this) {
            val config = AppConfigManager.getInstance().get()
            val user = UserManager(this).get()
            // The file is read from the "path" attribute, the element id goes along with it, and
            // the URL is the configured spider host followed by UPLOAD_PATH.
            MeidaRepository.upload(
                this, "${config.host.spider}$UPLOAD_PATH", user.accessToken,
                File(att.getValue("path")), att.getValue("id")
            )
        } then {
            // On success, the upload flag and local path are dropped and src becomes the first
            // returned URL, so the image no longer blocks next, preview or save.
            if (it.success && it.state == 200) {
                Log.v(TAG, "上传图片成功 ${it.id}, ${it.data[0]}")
                att.removeAttribute("uploading")
                att.removeAttribute("path")
                att.setValue("src", it.data[0])
                aztecEditor.clearOverlays(isImage)
                aztecEditor.updateElementAttributes(isImage, att)
                aztecEditor.resetAttributedMediaSpan(isImage)
                aztecEditor.refreshText()
            } else {
                Log.v(TAG, "上传图片失败 ${it.id}")
                // On failure, src points to the failed asset and the failed overlay is shown, but
                // the uploading flag and path stay. That is what lets a tap retry the upload and
                // keeps checkImageUploadFinished blocking.
                att.setValue("src", "file:///android_asset/upload_failed.webp")
                aztecEditor.clearOverlays(isImage)
                aztecEditor.updateElementAttributes(isImage, att)
                val upFailed = ContextCompat.getDrawable(this, R.drawable.upload_failed)
                aztecEditor.setOverlay(isImage, 0, upFailed, Gravity.FILL)
                aztecEditor.updateElementAttributes(isImage, att)
                aztecEditor.resetAttributedMediaSpan(isImage)
                aztecEditor.refreshText()
            }
        }
    }

    private fun imagePickResult(resultCode: Int, data: Intent) {
        // 12110: local media, 12111: cloud media
        when (resultCode) {
            // Each local image gets a fresh UUID as its id, the uploading asset as a placeholder
            // src, and its file path. It is decoded no wider than the editor's maximum image
            // width, inserted, and its upload starts at once.
            12110 -> {
                val list = MediaSelector.obtainResult(data)
                for (media in list) {
                    val uuidString = UUID.randomUUID().toString()
                    generateAttributesForMedia("file:///android_asset/uploading.webp", false, uuidString).let {
                        it.second.setValue("path", media.path)
                        val bitmap = BitmapTools.decodeFromFile(
                            media.path,
                            aztecEditor.maxImagesWidth
                        )
                        Log.v(TAG,"${aztecEditor.maxImagesWidth},${bitmap.width}")
                        aztecEditor.insertImage(BitmapDrawable(resources, bitmap), it.second)
                        uploadImage(it.second)
                    }
                }
            }
            // A cloud image is inserted only after Glide loads its logo, using the cloud media id
            // and with the uploading flag removed, so nothing is uploaded. If loading fails,
            // nothing is inserted.
            12111 -> {
                val netmedia = data.getParcelableArrayListExtra<Media>("media")
                for (item in netmedia) {
                    val url = item.netMedia.logo

                    val callbacks = object : Html.ImageGetter.Callbacks {
                        override fun onImageLoading(placeHolderDrawable: Drawable?) {}

                        override fun onImageFailed() {}

                        override fun onImageLoaded(drawable: Drawable?) {
                            val att =
                                generateAttributesForMedia(url, false, item.netMedia.id).second
                            att.removeAttribute("uploading")
                            aztecEditor.insertImage(drawable, att)
                        }
                    }
                    val imageGetter = GlideImageLoader(this)
                    imageGetter.loadImage(url, callbacks, aztecEditor.maxImagesWidth)
                }
            }
        }
    }

    /**
     * Results are routed by request code. Whatever the request, a result code of 1001 or 1002 is
     * then passed on to this activity's caller and the editor finishes.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            REQUEST_PICK_IMAGE_CODE -> {
                if (null != data) {
                    imagePickResult(resultCode, data)
                }

            }
            REQUEST_PICK_AUDIO_CODE -> {
                // Audio is inserted only on RESULT_OK, and the data is then assumed non-null.
                if (resultCode != Activity.RESULT_OK) {
                    return
                }
                val audio = data!!.getParcelableExtra<Audio>("audio")
                load(this) {
                    // The duration is read as whole seconds and shown as hours, minutes and
                    // seconds. For example, 3725 gives h = 1, min = 125 / 60 = 2 and sec = 5, so
                    // "01:02:05". A non-numeric value makes toInt throw NumberFormatException.
                    val totalTime = if (!audio.durationTime.isNullOrEmpty()) {
                        val time = audio.durationTime!!.toInt()
                        val sec = time % 60
                        val min = time % 3600 / 60
                        val h = time / 3600
                        String.format("%02d:%02d:%02d", h, min, sec)
                    } else {
                        "00:00:00"
                    }

                    // The audio placeholder is drawn as wide as the screen and shows the title and
                    // the formatted duration.
                    AudioTool.createAudioSpanDrawable(
                        this, resources.displayMetrics.widthPixels, audio.title,
                        totalTime
                    )
                } then { drawable ->
                    val attr = AztecAttributes()
                    // The "audio" flag is what isMediaCapLimitReached counts. The id is the
                    // audio's content source id, and no uploading flag is set.
                    attr.setValue("audio", "true")
                    attr.setValue("title", audio.title.toString())
                    attr.setValue("id", audio.contentSourceId)
                    aztecEditor.insertAudio(drawable, attr)
                }
            }
            REQUEST_PICK_VIDEO_CODE -> {
                val result = MediaSelector.obtainResult(data)
                // An empty or missing result does not reach the 12110 check below, so no video is
                // inserted.
                if (result.isNullOrEmpty()) {
                    return
                }
                when (resultCode) {
                    12110 -> {
                        result[0].let {
                            // The random tid is both the upload id handed to FileUploadService and
                            // the element's "id". That shared value is how onStart, onSuccess,
                            // onFail and onServiceConnected find this video later.
                            val tid = UUID.randomUUID().toString()
                            val title = it.displayName
                            FileUploadService.startService(
                                this,
                                tid,
                                it.path,
                                it.displayName,
                                title,
                                title,
                                title
                            )
                            aztecEditor.videoThumbnailGetter?.let { getter ->
                                getter.loadVideoThumbnail(
                                    it.path,
                                    object : Html.VideoThumbnailGetter.Callbacks {
                                        override fun onThumbnailFailed() {}

                                        // The video element is inserted only once its thumbnail
                                        // loads. It is marked as a video and as still uploading,
                                        // with the uploading asset as src.
                                        override fun onThumbnailLoaded(drawable: Drawable?) {
                                            val attr = generateAttributesForMedia(
                                                "file:///android_asset/uploading.webp", true, tid
                                            ).second
                                            aztecEditor.insertVideo(drawable, attr)
                                        }

                                        override fun onThumbnailLoading(drawable: Drawable?) {}
                                    },
                                    resources.displayMetrics.widthPixels
                                )
                            }
                        }
                    }
                    else -> {
                        // A cloud video is inserted without the uploading flag, with its content
                        // source id, full width and its logo as poster. Status 1 or 5 shows a
                        // toast instead, 2, 3 or 4 inserts it with its view URL as src, and any
                        // other status inserts nothing.
                        result[0].netMedia.let { m ->
                            val imageGetter = GlideImageLoader(this)
                            val callbacks = object : Html.ImageGetter.Callbacks {
                                override fun onImageLoading(placeHolderDrawable: Drawable?) {}

                                override fun onImageLoaded(drawable: Drawable?) {
                                    val attr = AztecAttributes()
                                    attr.setValue("id", m.contentSourceId.toString())
                                    attr.setValue("width", "100%")
                                    attr.setValue(KEY_VIDEO, "true")
                                    attr.setValue("poster", m.logo)
                                    attr.setValue("style", "width:100%;background:#000;")
                                    when (m.status) {
                                        1, 5 -> {
                                            Toast.makeText(
                                                this@EditorActivity,
                                                "插入失败，视频可能已被删除或转码失败！",
                                                Toast.LENGTH_SHORT
                                            ).show()
                                        }
                                        2, 3, 4 -> {
                                            attr.setValue("src", m.viewVideoUrl.toString())
                                            aztecEditor.insertVideo(drawable, attr)
                                        }
                                    }
                                }

                                override fun onImageFailed() {}
                            }
                            imageGetter.loadImage(
                                m.logo, callbacks, aztecEditor.maxImagesWidth
                            )
                        }
                    }
                }
            }
            OPEN_NEXT_EDIT_CODE -> {
                // The settings screen returns its manuscript under "manuscript", and it replaces
                // the local one. A null result intent leaves the local manuscript unchanged.
                data?.let {
                    manuscript =
                        it.getParcelableExtra<Parcelable>("manuscript") as Manuscript
                }
            }
            else -> {
                super.onActivityResult(requestCode, resultCode, data)
            }
        }
        if (resultCode == 1001) {
            setResult(1001)
            finish()
        } else if (resultCode == 1002) {
            setResult(1002)
            finish()
        }
    }

    /**
     * Returns the id paired with the attributes, though callers only use the second value. New
     * media start flagged as uploading, with full width and "video" set to "true" or "false" from
     * isVideo.
     */
    private fun generateAttributesForMedia(
        mediaPath: String,
        isVideo: Boolean,
        id: String
    ): Pair<String, AztecAttributes> {
        val attributes = AztecAttributes()
        attributes.setValue("src", mediaPath)
        attributes.setValue("id", id)
        attributes.setValue("width", "100%")
        attributes.setValue(KEY_UPLOAD, "true")
        attributes.setValue(KEY_VIDEO, isVideo.toString())
        return Pair(id, attributes)
    }

    override fun onBackPressed() {
        // Back exits directly only when both the HTML and the title are empty; any text in either
        // opens the exit sheet. This check reads toHtml, while the other checks read toPlainHtml.
        val content = aztecEditor.toHtml()
        val title = inputTitle.text.toString()
        if (content.isNullOrEmpty() && title.isNullOrEmpty()) {
            super.onBackPressed()
        } else {
            showExitDialog(content)
        }
    }

    /**
     * Abandon finishes without saving. Save checks the content captured when back was pressed,
     * then runs saveAsManuscript, which finishes the screen only if saving works. Every option
     * closes the sheet.
     */
    private fun showExitDialog(content: String) {
        val dialog = BottomSheetDialog(this)
        val view = LayoutInflater.from(this).inflate(R.layout.dialog_editor_exit, null)
        val abandon = view.findViewById<TextView>(R.id.action_abandon)
        val save = view.findViewById<TextView>(R.id.action_save_manuscript)
        val cancel = view.findViewById<TextView>(R.id.action_candel)
        abandon.setOnClickListener {
            dialog.dismiss()
            finish()
        }
        save.setOnClickListener {
            if (content.isNullOrEmpty()) {
                val toast = Toast.makeText(this, "文稿内容不能为空！", Toast.LENGTH_SHORT)
                toast.show()
            } else {
                saveAsManuscript()
            }
            dialog.dismiss()
        }
        cancel.setOnClickListener {
            dialog.dismiss()
        }
        dialog.setContentView(view)
        dialog.show()
    }

    /**
     * A failed video keeps its uploading flag, so a later tap sends it to retry. Only the poster
     * and overlay change to the failed images.
     */
    override fun onFail(id: String, code: Int) {
        super.onFail(id, code)
        val predicate = object : AztecText.AttributePredicate {
            override fun matches(attrs: Attributes): Boolean {
                return attrs.getValue("id") == id
            }
        }
        val attr = aztecEditor.getElementAttributes(predicate)
        attr.setValue("poster", "file:///android_asset/upload_failed.webp")
        aztecEditor.clearOverlays(predicate)
        ContextCompat.getDrawable(this, R.drawable.upload_failed).let {
            aztecEditor.setOverlay(predicate, 0, it, Gravity.FILL)
            aztecEditor.updateElementAttributes(predicate, attr)
            aztecEditor.resetAttributedMediaSpan(predicate)
            aztecEditor.refreshText()
        }

    }

    /**
     * The transcoding overlay is shown first. The attributes are then switched to the server's
     * video URL and id, the upload flag is dropped, and the transcoding poster is set. The final
     * update still matches on the upload id that was passed in.
     */
    override fun onSuccess(id: String, data: NetMediaMeta) {
        super.onSuccess(id, data)
        val predicate = object : AztecText.AttributePredicate {
            override fun matches(attrs: Attributes): Boolean {
                return attrs.getValue("id") == id
            }
        }
        val attr = aztecEditor.getElementAttributes(predicate)
        aztecEditor.clearOverlays(predicate)
        ContextCompat.getDrawable(this, R.drawable.video_transcoding).let {
            aztecEditor.setOverlay(predicate, 0, it, Gravity.FILL)
            aztecEditor.updateElementAttributes(predicate, attr)
            aztecEditor.resetAttributedMediaSpan(predicate)
            aztecEditor.refreshText()
        }
        Log.v(TAG,"Video attrs s:${attr}")
        attr.setValue("src", data.videoUrl.toString())
        attr.setValue("id", data.id)
        attr.removeAttribute(KEY_UPLOAD)
        attr.setValue("poster", "file:///android_asset/video_transcoding.webp")
        aztecEditor.updateElementAttributes(predicate, attr)
    }

    /**
     * Progress is only passed to the superclass; the element is not redrawn while the upload runs.
     */
    override fun onProgress(id: String, pos: Long, size: Long) {
        super.onProgress(id, pos, size)
    }

    /**
     * When an upload starts, its element gets the uploading poster and overlay and is redrawn.
     */
    override fun onStart(id: String) {
        super.onStart(id)
        val predicate = object : AztecText.AttributePredicate {
            override fun matches(attrs: Attributes): Boolean {
                return attrs.getValue("id") == id
            }
        }
        val attr = aztecEditor.getElementAttributes(predicate)
        attr.setValue("poster", "file:///android_asset/uploading.webp")
        ContextCompat.getDrawable(this, R.drawable.uploading).let {
            aztecEditor.setOverlay(predicate, 0, it, Gravity.FILL)
            aztecEditor.updateElementAttributes(predicate, attr)
            aztecEditor.resetAttributedMediaSpan(predicate)
            aztecEditor.refreshText()
        }
    }

    /**
     * Saving is the only path that also waits for video uploads. A progress dialog stays up until
     * the then block dismisses it.
     */
    private fun saveAsManuscript() {
        // check image and title
        if (!checkContent()) {
            return
        }
        if (!checkImageUploadFinished()) {
            return
        }
        if (!checkVideoUploadFinish()) {
            return
        }
        val predicate = object : AztecText.AttributePredicate {
            override fun matches(attrs: Attributes): Boolean {
                return "true" == attrs.getValue(KEY_VIDEO)
            }
        }
        val dialog = ProgressDialog(this)
        dialog.setMessage("处理中，请稍后.....")
        dialog.show()
        load(this) {
            // The video attributes are read from the editor first. Then each video element is
            // located by "#id" in the parsed HTML, and the upload result for that id supplies the
            // server's URL and id. An id with no matching element or no result leaves that element
            // unchanged.
            val attrs = aztecEditor.getAllElementAttributes(predicate)
            manuscript.content = aztecEditor.toPlainHtml()
            manuscript.title = inputTitle.text.toString()
            manuscript.type = 1
            if (attrs.isNotEmpty()) {
                val document = Jsoup.parse(manuscript.content)
                for (item in attrs) {
                    val id = item.getValue("id")
                    val element = document.select("#$id")
                    if (null != element) {
                        getResult(arrayOf(id)).let {
                            val data = it[id] as NetMediaMeta?
                            if (null != data) {
                                element.attr("src", data.videoUrl.toString())
                                element.attr("id", data.id)
                            }
                        }
                    }
                }
                // The rewritten body HTML replaces the content only when there were videos;
                // otherwise the editor's plain HTML is saved as is.
                manuscript.content = document.body().html()
            }
            val uerManager = UserManager(this)
            ArticleRepository.save(manuscript, uerManager.user.accessToken, false)
        } then {
            dialog.dismiss()
            // Success shows a toast and finishes. Error codes "-1" and "-2" share one network
            // toast, and any other code shows its own description. A failure with no error object
            // shows nothing.
            if (it.state) {
                val toast = Toast.makeText(this, "保存草稿成功!", Toast.LENGTH_SHORT)
                toast.show()
                finish()
            } else {
                it.error?.let {
                    when (it.code) {
                        "-1", "-2" -> {
                            val toast = Toast.makeText(this, "保存失败，网络异常！", Toast.LENGTH_SHORT)
                            toast.show()
                        }
                        else -> {
                            val toast = Toast.makeText(this, it.description, Toast.LENGTH_SHORT)
                            toast.show()
                        }
                    }
                }
            }
        }
    }

    /**
     * For each uploader the service reports, the element with the same id has its overlays
     * cleared, then gets a poster and overlay chosen by status, and is then written back and
     * redrawn. A status outside 0 to 5 only has its overlay cleared.
     */
    override fun onServiceConnected(uploader: MutableList<Uploader>) {
        super.onServiceConnected(uploader)
        for (uploader in uploader) {
            val predicate = object : AztecText.AttributePredicate {
                override fun matches(attrs: Attributes): Boolean {
                    return attrs.getValue("id") == uploader.id
                }
            }
            val attr = aztecEditor.getElementAttributes(predicate)
            aztecEditor.clearOverlays(predicate)
            when (uploader.status) {
                // Statuses 0 to 2 mean the upload is still in progress, 3 means it failed, 4 means
                // transcoding and 5 means transcoding failed; the poster is the uploading image
                // while in progress, the transcoding image while transcoding and the failed image
                // otherwise, and the overlay differs.
                0, 1, 2 -> {
                    attr.setValue("poster", "file:///android_asset/uploading.webp")
                    ContextCompat.getDrawable(this, R.drawable.uploading).let {
                        aztecEditor.setOverlay(predicate, 0, it, Gravity.FILL)
                    }
                }
                3 -> {
                    attr.setValue("poster", "file:///android_asset/upload_failed.webp")
                    ContextCompat.getDrawable(this, R.drawable.upload_failed).let {
                        aztecEditor.setOverlay(predicate, 0, it, Gravity.FILL)
                    }
                }
                4 -> {
                    attr.setValue("poster", "file:///android_asset/video_transcoding.webp")
                    ContextCompat.getDrawable(this, R.drawable.video_transcoding).let {
                        aztecEditor.setOverlay(predicate, 0, it, Gravity.FILL)
                    }
                }
                5 -> {
                    attr.setValue("poster", "file:///android_asset/upload_failed.webp")
                    ContextCompat.getDrawable(this, R.drawable.transcoding_failed).let {
                        aztecEditor.setOverlay(predicate, 0, it, Gravity.FILL)
                    }
                }
            }
            aztecEditor.updateElementAttributes(predicate, attr)
            aztecEditor.resetAttributedMediaSpan(predicate)
            aztecEditor.refreshText()
        }
    }

    companion object {
        private const val TAG = "EditorActivity"
        /**
         * These request codes tell onActivityResult which picker or screen sent the result back.
         */
        private const val REQUEST_PICK_IMAGE_CODE = 1
        private const val REQUEST_PICK_VIDEO_CODE = 2
        private const val REQUEST_PICK_AUDIO_CODE = 3
        private const val OPEN_VIDEO_SETTING_CODE = 4
        private const val OPEN_NEXT_EDIT_CODE = 110
        /**
         * Audio and video share this one limit; images are not counted against it.
         */
        private const val VIDEO_AND_AUDIO_LIMIT = 6

        /**
         * These attribute keys are shared by every predicate in the class and by the attributes
         * written on insert, so changing one breaks the matching in both places.
         */
        private const val KEY_VIDEO = "video"
        private const val KEY_AUDIO = "audio"
        private const val KEY_UPLOAD = "uploading"

        /**
         * Appended to the configured spider host to build the image upload URL.
         */
        private const val UPLOAD_PATH = "/utils/fileStorage/upload/file"

        /**
         * Maps each radio id in textSizeGroup to a font size. It is used both to set the size and
         * to match the "size" attribute in onTextAttributes. Every radio in the group needs an
         * entry, because getValue throws for a missing key.
         */
        private val TEXT_SIZE = mapOf(
            R.id.textSizeS5 to 12f,
            R.id.textSize5 to 14f,
            R.id.textSizeS4 to 16f,
            R.id.textSize4 to 18f,
            R.id.textSizeS3 to 20f,
            R.id.textSize3 to 21f,
            R.id.textSizeS2 to 24f
        )
    }
}
