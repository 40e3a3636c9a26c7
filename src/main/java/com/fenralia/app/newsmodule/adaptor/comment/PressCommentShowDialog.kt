/*
 * Shows a comment action dialog in which every direct child of contentwrapper reports clicks to
 * onClick. onClick maps each icon and its text label to one selectListen callback (copy, reply,
 * share, delete, share poster) and then always dismisses, so cancel and every action close the
 * dialog. The delete pair shows only if the user is logged in when the dialog is built. The
 * share-poster pair is hidden at construction.
 */
package com.fenralia.app.newsmodule.adaptor.comment

import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.utils.CommentPopFactroy
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.fenralia.app.user.model.UserInfo

class PressCommentShowDialog(context: Context) : Dialog(context, R.style.ProgressDialogStyle), View.OnClickListener {

	private lateinit var deleteImg: View
	private lateinit var shareImg: View
	private lateinit var deleteText: View
	private lateinit var shareText: View

	var selectListen: CommentPopFactroy.OnSelectListener? = null

	init {
		setContentView(R.layout.presscommentshowdialog)
		val group = findViewById<View>(R.id.contentwrapper) as ViewGroup
		// Views nested deeper than the wrapper's children get no listener, so each clickable id
		// must be a direct child.
		for (i in 0 until group.childCount) {
			group.getChildAt(i).setOnClickListener(this);
		}

		deleteImg = findViewById(R.id.delete)
		deleteText = findViewById(R.id.deleteTxt)
		shareImg = findViewById(R.id.share)
		shareText = findViewById(R.id.shareTxt)
		val user = UserInfo.getUserInfo(context)
		setDeleteVisible(user.isLogin)


		var sharePosterTxt = findViewById<View>(R.id.sharePosterTxt)
		var sharePoster = findViewById<View>(R.id.share_poster)
		var info = AppFactoryGlobalConfig.getAppServerConfigInfo(context);
		info.share_poster;
		sharePosterTxt.visibility = View.GONE
		sharePoster.visibility = View.GONE
	}

	override fun onClick(v: View?) {
		val id: Int? = v?.id
		when (id) {
			R.id.cancel -> dismiss()
			R.id.copyTxt,
			R.id.copy -> selectListen?.onCopy()
			R.id.replyTxt,
			R.id.reply -> selectListen?.onReply()
			R.id.shareTxt,
			R.id.share -> selectListen?.onShare()
			R.id.delete,
			R.id.deleteTxt -> selectListen?.onDelete()
			R.id.share_poster,
			R.id.sharePosterTxt -> selectListen?.onSharePoster()

		}
		dismiss()
	}

	/**
	 * Shows or hides the share icon and its label as a pair.
	 */
	fun setShareVisible(show: Boolean) {
		if (show) {
			shareImg.visibility = View.VISIBLE
			shareText.visibility = View.VISIBLE
		} else {
			shareImg.visibility = View.GONE
			shareText.visibility = View.GONE
		}
	}

	fun setDeleteVisible(show: Boolean) {
		if (show) {
			deleteImg.visibility = View.VISIBLE
			deleteText.visibility = View.VISIBLE
		} else {
			deleteImg.visibility = View.GONE
			deleteText.visibility = View.GONE
		}
	}
}
