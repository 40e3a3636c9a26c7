/*
 * Hosts a rich-text editor screen that either posts a new question with a title or, when an
 * interaction id arrives in the intent, posts an answer to that question. Media returned under
 * request codes 1 to 3 is wrapped in MediaPack objects, shown in the EditorView at once, and
 * handed to a bound SimpleUploadService, whose listener callbacks report each upload's outcome
 * back into the editor. The submit button stays disabled until the watched text field is
 * non-empty. On click it checks login, title and pending uploads before calling AnswerDataInvoker,
 * whose success or error callback closes the screen or reports failure. Until onServiceConnected
 * runs, uploadService is null and upload calls are skipped.
 */
package com.torvarex.answer.activity

import android.app.AlertDialog
import android.content.ComponentName
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.ServiceConnection
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.os.IBinder
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import com.torvarex.answer.api.AnswerDataInvoker
import com.torvarex.answer.appfactory.SimpleUploadListener
import com.torvarex.answer.appfactory.SimpleUploadService
import com.torvarex.richeditor.EditorView
import com.torvarex.richeditor.MediaPack
import com.torvarex.richeditor.RichEditorCallBack
import com.google.android.answer.R
import com.luck.picture.lib.PictureSelector
import com.fenralia.app.model.activity.BaseBackActivity
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.fenralia.app.reslib.util.ModuleReferenceConfig
import com.fenralia.app.user.model.UserInfo

import java.io.File
import java.util.UUID

import org.jetbrains.anko.withAlpha

/**
 * Acts as its own service connection, upload listener, editor callback, submit callback and click
 * listener, so every callback here works against the same views and the same uploadService.
 */
class RichEditorActivity : BaseBackActivity(), ServiceConnection, SimpleUploadListener , RichEditorCallBack, AnswerDataInvoker.AddQuestionCallBack, View.OnClickListener{

    override fun getLayoutResID(): Int = R.layout.activity_rich_editor;

    override fun onServiceDisconnected(name: ComponentName?) {

    }

    /**
     * Stays null until onServiceConnected, and each use goes through a safe call, so media picked
     * before the binding completes is shown in the editor but never sent.
     */
    private var uploadService: SimpleUploadService? = null;
    override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
        // Only a SimpleUploadServiceBinder is accepted; registering this activity as
        // uploadListener is what routes onUploadSuccess, onUploadFail and onBitRateConvertFail
        // back here.
        if (service is SimpleUploadService.SimpleUploadServiceBinder) {
            uploadService = service.service;
            uploadService?.uploadListener = this;
        };
    }

    /**
     * Each upload outcome is forwarded to the editor with the same MediaPack the service reported
     * on.
     */
    override fun onUploadSuccess(mediaPack: MediaPack) {
        findViewById<EditorView>(R.id.mEditorView).setUploadSuccess(mediaPack);
    }

    override fun onUploadFail(mediaPack: MediaPack) {
        findViewById<EditorView>(R.id.mEditorView).setUploadFail(mediaPack);
    }

    override fun onBitRateConvertFail(mediaPack: MediaPack) {
        findViewById<EditorView>(R.id.mEditorView).setBitRateConvertFail(mediaPack);
    }

    override fun onMediaDeleted(uploadId: String) {

    }

    /**
     * Retries go to the service by upload id; the ids created in onActivityResult are random UUID
     * strings.
     */
    override fun onMediaReUpload(uploadId: String) {
        uploadService?.reUpload(uploadId);
    }

    override fun onDestroy() {
        // Pending uploads are cancelled while the service reference is still held, before the
        // binding is released.
        uploadService?.cancelAllTask(); //cancel all upload tasks
        super.onDestroy();
        unbindService(this);
    }

    val invoker = AnswerDataInvoker();
    /**
     * -1 marks question mode; any other value is the id of the question being answered.
     * getIntExtra yields -1 when the extra is absent, so a missing id also means question mode.
     */
    var interaction_id:Int? = -1;
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
         interaction_id = intent.getIntExtra("interaction_id",-1);
        questionTitle = intent.getStringExtra("questionTitle")

         // Question mode shows an editable title, while answer mode shows the question's title
         // read-only and relabels the submit button.
         if (interaction_id == -1){
            findViewById<EditText>(R.id.text_title).visibility = View.VISIBLE;
             findViewById<TextView>(R.id.text_title_tv).visibility = View.GONE;
             findViewById<EditorView>(R.id.mEditorView).editText.hint = "填写回答内容"
        }else{
             findViewById<Button>(R.id.submit).text = "发布"
             findViewById<EditText>(R.id.text_title).visibility = View.GONE;
             findViewById<TextView>(R.id.text_title_tv).visibility = View.VISIBLE;
             findViewById<TextView>(R.id.text_title_tv).text = questionTitle;
        }

        // Server endpoints and tenant are written to static fields of SimpleUploadService before
        // binding, so they are already set for any upload the bound service starts.
        SimpleUploadService.spider_cms = AppFactoryGlobalConfig.getAppServerConfigInfo(this).spider_cms;
        SimpleUploadService.vms        = AppFactoryGlobalConfig.getAppServerConfigInfo(this).vms;
        SimpleUploadService.tenantId   = getString(R.string.tenantid);

        findViewById<Button>(R.id.text_cancel).setOnClickListener(this);
        bindService(Intent(this, SimpleUploadService::class.java), this, Context.BIND_AUTO_CREATE);

        // Submit starts disabled and only becomes enabled through the text watchers below; the
        // color list dims its text while it is disabled.
        var parseColor = Color.parseColor("#ff1296db")
        findViewById<Button>(R.id.submit).setTextColor(getEnabledColorStateList(parseColor));
        findViewById<Button>(R.id.submit).isEnabled = false;
        findViewById<Button>(R.id.submit).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                //防止多次点击
                findViewById<Button>(R.id.submit).isEnabled = false;
                // Disabling first and re-enabling after 2000 ms blocks repeated taps. The
                // re-enable is scheduled before validation, so every early return below still gets
                // the button back.
                findViewById<Button>(R.id.submit).postDelayed(object : Runnable {
                    override fun run() {
                        findViewById<Button>(R.id.submit).isEnabled = true;
                    }

                }, 2000)

                val userInfo = UserInfo.getUserInfo(this@RichEditorActivity)
                val userid = userInfo.userid;
                val html_str = findViewById<EditorView>(R.id.mEditorView).htmlString;
                Log.d("html_str",findViewById<EditorView>(R.id.mEditorView).isMediaUpLoadCompleted.toString() +"+++>" + html_str)

                // Without login, the login screen opens with request code 123. onActivityResult
                // only branches on 1, 2 and 3, so that result falls through.
                if (!userInfo.isLogin) {
                    Toast.makeText(this@RichEditorActivity, "请先登录", Toast.LENGTH_SHORT).show()
                    val intent = Intent();
                    intent.setClassName(this@RichEditorActivity, ModuleReferenceConfig.LoginActivity);
                    startActivityForResult(intent,123);
                    return;
                }
                if (interaction_id == -1){
                    if (TextUtils.isEmpty(findViewById<EditText>(R.id.text_title).text.toString())){
                        Toast.makeText(this@RichEditorActivity, "请先输入标题", Toast.LENGTH_SHORT).show()
                        return;
                    }
                }

                // Submitting is refused while the editor reports media still uploading.
                if (findViewById<EditorView>(R.id.mEditorView).hasMediaUploading()) {
                    Toast.makeText(this@RichEditorActivity, "素材还未上传完成", Toast.LENGTH_SHORT).show()
                    return;
                }
                // Question mode allows an empty body because the title was already required;
                // answer mode instead requires non-empty html.
                if (interaction_id == -1){
                    val mobile = userInfo.mobile;
                    invoker.addQuestion(userid,findViewById<EditText>(R.id.text_title).text.toString(),html_str,userInfo.nickname,userInfo.realName,mobile,userInfo.avatar,this@RichEditorActivity);
                } else {
                    if (TextUtils.isEmpty(html_str)) {
                        Toast.makeText(this@RichEditorActivity, "请输入内容", Toast.LENGTH_SHORT).show()
                        return;
                    }
                    // The !! cannot fail here: interaction_id was assigned from getIntExtra, and
                    // this branch runs only when it differs from -1.
                    invoker.addAnswer(interaction_id!!,userid,html_str,userInfo.nickname,userInfo.avatar,this@RichEditorActivity);
                }

            }

        })
        /**
         * 设置回调
         */
        findViewById<EditorView>(R.id.mEditorView).setEditorCallback(this);
        // This watcher is registered in both modes, but in answer mode the title field is hidden,
        // so the editor watcher below decides the button state.
        findViewById<EditText>(R.id.text_title).addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable?) {
                findViewById<Button>(R.id.submit).isEnabled = !TextUtils.isEmpty(findViewById<EditText>(R.id.text_title).text);
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
        findViewById<EditorView>(R.id.mEditorView).editText.textSize = 14F
        // Answer mode enables submit from the editor's text. Question mode turns the toolbar off
        // and replaces the earlier hint with one marking the description as optional.
        if (interaction_id == null || interaction_id != -1){
            findViewById<EditorView>(R.id.mEditorView).editText.hint = "填写回答内容"
            findViewById<EditorView>(R.id.mEditorView).editText.addTextChangedListener(object : TextWatcher{
                override fun afterTextChanged(s: Editable?) {
                    findViewById<Button>(R.id.submit).isEnabled = !TextUtils.isEmpty(findViewById<EditorView>(R.id.mEditorView).editText.text);
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

            })
        }else{
            findViewById<EditorView>(R.id.mEditorView).enableTooBar(false);
            findViewById<EditorView>(R.id.mEditorView).editText.hint = "在此输入相关的描述，以便更好的说明问题(选填)"
        }

        // Focus toggles the toolbar in both modes, so the enableTooBar(false) above lasts only
        // until the editor first gains focus.
        findViewById<EditorView>(R.id.mEditorView).editText.onFocusChangeListener = object : View.OnFocusChangeListener{
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                findViewById<EditorView>(R.id.mEditorView).enableTooBar(hasFocus);
            }

        }
            // Audio insertion is turned off in both modes, even though onActivityResult still has
            // a branch for request code 3.
            findViewById<EditorView>(R.id.mEditorView).enableInsertAudio(false);

    }

    private var questionTitle: String? = null;

    /**
     * Shows the returned message and closes the screen; the re-enable posted here runs 2000 ms
     * later and guards the button lookup with a null check.
     */
    override fun onSuccrss(msg: String?) {
        findViewById<Button>(R.id.submit).postDelayed(object : Runnable {
            override fun run() {
                if (findViewById<Button>(R.id.submit) != null){
                    findViewById<Button>(R.id.submit).isEnabled = true;
                }
            }

        }, 2000)
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
        finish();
    }

    /**
     * On failure the screen stays open, and the button comes back 2000 ms later, in addition to
     * the re-enable already scheduled by the click.
     */
    override fun onError() {
        findViewById<Button>(R.id.submit).postDelayed(object : Runnable {
            override fun run() {
                findViewById<Button>(R.id.submit).isEnabled = true;
            }

        }, 2000)
        Toast.makeText(this, "发布失败", Toast.LENGTH_SHORT).show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Each branch gives every picked file a random UUID upload id, shows it in the editor
        // first and then queues it on the service, passing its own kind code to MediaPack.
        if (data != null) {
            // 1: images, 2: video, 3: audio
            when (requestCode) {
                1 -> {

                    // Images may be picked several at once, so all of them are wrapped and sent as
                    // one list; a null result produces an empty list.
                    val selectList = PictureSelector.obtainMultipleResult(data)
                    val effectiveSelectList: ArrayList<MediaPack> = ArrayList()
                    selectList?.forEach {
                        val uploadId: String = UUID.randomUUID().toString()
                        val fileName: String = File(it.path).name
                        effectiveSelectList.add(MediaPack(uploadId, fileName, it.path, 2))
                    }
                    findViewById<EditorView>(R.id.mEditorView).refreshUploadMediaUI(effectiveSelectList)
                    uploadService?.upload(effectiveSelectList)
                }
                2 -> {
                    // The video and audio branches take only the first selection and copy its
                    // duration onto the MediaPack; an empty selection does nothing.
                    val selectList = PictureSelector.obtainMultipleResult(data)
                    if (selectList.isNotEmpty()) {
                        val uploadId: String = UUID.randomUUID().toString()
                        val fileName: String = File(selectList[0].path).name
                        val mediaPack = MediaPack(uploadId, fileName, selectList[0].path, 0)
                        mediaPack.duration = selectList[0].duration
                        findViewById<EditorView>(R.id.mEditorView).refreshUploadMediaUI(mediaPack)
                        uploadService?.upload(mediaPack)
                    }
                }
                3 -> {
                    val selectList = PictureSelector.obtainMultipleResult(data)
                    if (selectList.isNotEmpty()) {
                        val uploadId: String = UUID.randomUUID().toString()
                        val fileName: String = File(selectList[0].path).name
                        val mediaPack = MediaPack(uploadId, fileName, selectList[0].path, 1)
                        mediaPack.duration = selectList[0].duration
                        findViewById<EditorView>(R.id.mEditorView).refreshUploadMediaUI(mediaPack)
                        uploadService?.upload(mediaPack)
                    }
                }
            }
        }
    }

    /**
     * Only the cancel button is registered with this listener, and it reuses the back-press
     * confirmation.
     */
    override fun onClick(v: View) {
        when (v) {
            findViewById<Button>(R.id.text_cancel) -> {
                onBackPressed();
            }
        }
    }

    /**
     * Back never leaves directly: the dialog's confirm button finishes the activity, and its
     * cancel button only dismisses the dialog.
     */
    override fun onBackPressed() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle("确认放弃编辑")
        builder.setPositiveButton("确认", object :DialogInterface.OnClickListener{
            override fun onClick(di: DialogInterface?, i: Int) {
                finish()
            }
        })
        builder.setNegativeButton("取消", object: DialogInterface.OnClickListener {
            override fun onClick(di: DialogInterface, i: Int) {
                di.dismiss();
            }
        })
        builder.show()
    }


    /**
     * ColorStateList uses the first matching state set, so the enabled entry must come before the
     * empty set that matches everything else. With the submit color 0xff1296db and the default
     * alpha 125 (0x7d), a disabled button draws 0x7d1296db, about half opacity.
     */
    fun getEnabledColorStateList(color: Int, alpha: Int = 125): ColorStateList {
        val colors = intArrayOf(color, color.withAlpha(alpha))
        val states = arrayOf(intArrayOf(android.R.attr.state_enabled), intArrayOf())
        return ColorStateList(states, colors)
    }

}
