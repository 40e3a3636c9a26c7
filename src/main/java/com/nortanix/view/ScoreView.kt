/*
 * Shows a score header built from an inflated layout: level badge, level name, total score and a
 * progress bar toward the next level. The colour strip is set from outside through setMainColor.
 * The other setters are private and only initData drives them. initData fetches the stored user's
 * info, reads the response's data.meta object, and passes its fields to those setters. Whether the
 * request succeeds, returns a false state or fails, the optional call listener is notified once,
 * so a caller can end its own loading state.
 */
package com.nortanix.view

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import com.fenralia.app.assembly.util.GlideUtils
import com.fenralia.app.newsmodule.R
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.model.UserInfo
import com.fenralia.app.user.utils.RxUtils

import io.reactivex.functions.Consumer

import org.json.JSONObject

class ScoreView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {
    private lateinit var mainColorView: View
    private lateinit var levelImage: ImageView
    private lateinit var totalScore: TextView
    private lateinit var scoreProgress: ProgressBar
    private lateinit var levelText: TextView
    private lateinit var scoreText: TextView

    init {
        // The layout is inflated with no parent, so attributes on its root are not applied against
        // this view. It gets FrameLayout's default layout params when it is added at the end of
        // init.
        val view = LayoutInflater.from(context).inflate(R.layout.view_score_header, null)
        mainColorView = view.findViewById(R.id.mainColorView)
        levelImage = view.findViewById(R.id.levelImage)
        totalScore = view.findViewById(R.id.totalScore)
        scoreProgress = view.findViewById(R.id.scoreProgress)
        levelText = view.findViewById(R.id.levelText)
        scoreText = view.findViewById(R.id.scoreText)
        addView(view)
    }

    fun setMainColor(color: Int) {
        mainColorView.setBackgroundColor(color)
    }

    private fun setLevelImage(url: String?) {
        // A null url skips loading, so whatever drawable the ImageView already holds stays on
        // screen.
        if (url != null) {
            GlideUtils.loadUrl(url, levelImage, null, AppFactoryGlobalConfig.getDefaultImageLoadDrawable())
        }
    }

    private fun setLevel(level: String?) {
        levelText.text = level
    }

    private fun setTotalScore(score: Int) {
        totalScore.text = "${score}"
    }

    /**
     * The bar's max is the score needed for the next level and its progress is the current score.
     * For example, 40 and 100 fill the bar to 40% and show "40/100".
     */
    private fun setGrowUpScore(currentScore: Int, upgradeScore: Int) {
        scoreProgress.max = upgradeScore
        scoreProgress.progress = currentScore
        val growUpScore = SpannableString("$currentScore/$upgradeScore")
        // The span covers only the current-score digits. For 40/100 that is 2 characters, so "40"
        // turns dark grey and "/100" keeps the TextView's own colour.
        growUpScore.setSpan(
            ForegroundColorSpan(
                Color.parseColor("#FF333333")
            ),
            0,
            currentScore.toString().length,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
        scoreText.text = growUpScore
    }

    interface InitComplete {
        fun onInitComplete()
    }

    /**
     * Assign this before calling initData, because the response handlers read it when they finish.
     */
    var call: InitComplete? = null

    /**
     * Needs a stored user; the callback runs on the scheduler chosen by RxUtils and fires after a
     * response or a failed request.
     */
    fun initData() {
        val userInfo = UserInfo.getUserInfo(context)
        DataInvokeUtil.getLanmeLorApi().getUserInfo(userInfo.userid, userInfo.token).compose(RxUtils.schedulersTransformer()).subscribe(object : Consumer<JSONObject> {
            override fun accept(response: JSONObject) {
                Log.d("ScoreView", response.toString())
                val success = response.optBoolean("state")
                // A false state leaves every field as it was but still reaches the listener call
                // below.
                if (success) {
                    val data = response.optJSONObject("data")
                    val meta = data?.optJSONObject("meta")
                    if (meta != null) {
                        setLevelImage(meta.optString("groupLogo"))
                        setLevel(meta.optString("groupName"))
                        setTotalScore(meta.optInt("studyintegral", 0))
                        // groupIntegralEnd falls back to 1 when it is missing, so the bar max is
                        // not 0. A user with no study score then shows "0/1".
                        setGrowUpScore(meta.optInt("studyintegral", 0), meta.optInt("groupIntegralEnd", 1))
                    }
                }
                call?.onInitComplete()
            }
        }, Consumer<Throwable> { error ->
            Log.e("ScoreView", "getUserInfo failed", error)
            // A failed request notifies the listener just as a completed one does, so a caller
            // waiting on it is not left hanging.
            call?.onInitComplete()
        })
    }
}
