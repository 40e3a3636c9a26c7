/*
 * Full-width rating dialog: the rating bar stores a score, and the sure button sends it with the
 * user's nickname and id through politicsMarkScore. The result reaches the optional
 * RaiseStatusListener. The request is kept in disposable and released in dismiss, so a reply that
 * arrives after the dialog closes is dropped.
 */
package com.dralania.view

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.WindowManager
import android.widget.RatingBar
import android.widget.TextView

import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.utils.ToastUtil
import com.fenralia.app.reslib.interfaces.ICatalogNav
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.model.UserInfo
import com.fenralia.app.user.utils.RxUtils

import io.reactivex.disposables.Disposable

import org.json.JSONObject

class RaiseBottomDialog(context: Context, var id: String, var listener: RaiseStatusListener? = null, var navigate: ICatalogNav) : Dialog(context, R.style.ProgressDialogStyle) {

    /**
     * Whole-star rating; zero means no usable rating was picked, so the sure button blocks
     * submission.
     */
    var score: Int = 0

    var disposable: Disposable? = null
    
    interface RaiseStatusListener {
        fun raiseStatusCall(status: Boolean)
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        window!!.decorView.setPadding(0, 0, 0, 0)
        val lp = window!!.attributes
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.horizontalMargin = 0f
        window!!.attributes = lp
        // The back key and outside taps do not close it; only the cancel button or a server reply
        // does.
        setCancelable(false)
        setContentView(R.layout.politics_raise_dialog)
        // Politics types 4 and 5 append a literal suffix to the identification; other types use
        // the formatted string resource.
        if (navigate?.politics_type == 4 || navigate?.politics_type == 5) {
            findViewById<TextView>(R.id.raise_left_title).text = navigate?.politics_identification + "评分"
        } else {
            findViewById<TextView>(R.id.raise_left_title).text = context.resources.getString(R.string.politic_pingjia, navigate?.politics_identification)
        }
        findViewById<TextView>(R.id.cancel).setOnClickListener {
            dismiss()
        }
        // toInt truncates, so 3.5 stars are stored as 3 and half a star is stored as 0, which the
        // sure button rejects.
        findViewById<RatingBar>(R.id.ratingbar).onRatingBarChangeListener = RatingBar.OnRatingBarChangeListener { ratingBar, rating, fromUser -> score = rating.toInt() }
        findViewById<TextView>(R.id.sure).setOnClickListener {
            if (score == 0) {
                ToastUtil.show(context, "请先打分")
            } else {
                submit()
            }
        }
    }

    fun submit() {
        UserInfo.getUserInfo(context).apply {
            disposable = DataInvokeUtil.getLanmeLorApi().politicsMarkScore(id, score, nickname, userid)
                    .compose(RxUtils.schedulersTransformer())
                    .subscribe({ json: JSONObject ->
                        Log.w("APPTAG", json.toString())
                        // A missing state field counts as false, and the dialog closes on any
                        // reply whatever its state.
                        listener?.raiseStatusCall(json.optBoolean("state", false))
                        dismiss()
                    }, { e: Throwable ->
                        Log.w("APPTAG", e.toString())
                        // On error the dialog stays open, so the user can submit again.
                        listener?.raiseStatusCall(false)
                    })
        }
    }

    override fun dismiss() {
        super.dismiss()
        disposable?.dispose()
    }

}
