/*
 * Shows a full-screen view of the article audio that the shared ReadNewsObject is playing, and
 * keeps it in step with that object. On creation it copies the object's duration, position and
 * play-checkbox state into its own views, then registers itself for playback callbacks until
 * onDestroy removes it. Local toggles are pushed to the shared checkbox, and progress callbacks
 * move the seek bar. Every exit goes through finish, which shows the floating audio window again.
 */
package com.utils.read

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.view.WindowManager
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView
import com.gyf.barlibrary.ImmersionBar
import com.lzf.easyfloat.EasyFloat
import com.fenralia.app.model.activity.SwipeBackFragmentActivity
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils

class ReadNewsActivity : SwipeBackFragmentActivity(), ReadNewsObject.PlayerStatusListener, CompoundButton.OnCheckedChangeListener {
    override fun getLayoutResID(): Int {
        return R.layout.activity_read_news
    }

    var articleId: Long = 0
    var articleTitle: String? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        // Window attributes are set before super.onCreate so the cutout mode applies when the
        // window is first laid out.
        val lp = window.attributes
        // Let the content extend into the display cutout area (API 28+)
        if (Build.VERSION.SDK_INT >= 28) {
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        }
        window.attributes = lp

        super.onCreate(savedInstanceState)
        ImmersionBar.with(this).statusBarColor("#00ffffff")
            .init()
        // A missing NEWS_ID extra leaves articleId at 0.
        articleId = intent!!.getLongExtra("NEWS_ID", 0)
        articleTitle=intent?.getStringExtra("NEWS_TITLE")
        findViewById<TextView>(R.id.newsTitle).text=articleTitle
        findViewById<TextView>(R.id.lookDetail).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                var openId = ReadNewsObject.getInstance(this@ReadNewsActivity).openArticleId
                var curArticleId = ReadNewsObject.getInstance(this@ReadNewsActivity).article?.id
                // If the article already open matches the one playing, closing this screen goes
                // back to it; otherwise a type 1 ArticleItem is built from the intent extras and
                // opened first.
                if (curArticleId!=null &&openId == curArticleId) {
                    this@ReadNewsActivity.finish()
                } else {
                    var articleItem = ArticleItem();
                    articleItem.id = articleId;
                    articleItem.title = articleTitle
                    articleItem.type = 1
                    NewsItemClickUtils.OpenItemNewsHandle(this@ReadNewsActivity, 1, articleItem, CatalogItem())
                    this@ReadNewsActivity.finish()
                }
            }
        })
        findViewById<ReadNewsSeekBar>(R.id.mSeekBar).max = ReadNewsObject.getInstance(this).duration
        findViewById<ReadNewsSeekBar>(R.id.mSeekBar).progress = ReadNewsObject.getInstance(this).playPosition
        findViewById<ReadNewsSeekBar>(R.id.mSeekBar).initTextProgress()

        // The state is copied before the listener is attached, so this initial assignment does not
        // call onCheckedChanged.
        findViewById<CheckBox>(R.id.mController).isChecked = ReadNewsObject.getInstance(this).mPlayCheckBox!!.isChecked
        findViewById<CheckBox>(R.id.mController).setOnCheckedChangeListener(this)
        ReadNewsObject.getInstance(this).addListener(this)
        findViewById<ImageView>(R.id.closeIco).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                this@ReadNewsActivity.finish()
            }
        })
    }

    override fun getFitSystemWindow(): Boolean {
        return false
    }

    /**
     * Forwards the user's toggle to the shared checkbox, so the other play control shows the same
     * state.
     */
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {

        var mPlayCheckBox = ReadNewsObject.getInstance(this).mPlayCheckBox
        mPlayCheckBox?.isChecked = isChecked;

    }

    /**
     * The close icon and the detail link both end here, so the floating window comes back
     * whichever way the screen is left.
     */
    override fun finish() {
        super.finish()
        EasyFloat.showAppFloat("AUDIO_READ_NEWS")
    }

    override fun onAudioComplete() {
        // The listener is detached while unchecking, so completion does not write false back to
        // the shared checkbox.
        findViewById<CheckBox>(R.id.mController).setOnCheckedChangeListener(null)
        findViewById<CheckBox>(R.id.mController).isChecked = false
        findViewById<CheckBox>(R.id.mController).setOnCheckedChangeListener(this)
    }

    override fun onAudioPause() {
    }

    override fun onAudioResume() {
    }

    override fun onAudioRePlay() {

    }

    /**
     * Max is reassigned only when the duration changes; for example, duration 120000 and current
     * 30000 leave the max alone and move progress to 30000.
     */
    override fun onTimeProgress(duration: Int, current: Int) {
        if (findViewById<ReadNewsSeekBar>(R.id.mSeekBar).max != duration) {
            findViewById<ReadNewsSeekBar>(R.id.mSeekBar).max = duration
        }

        findViewById<ReadNewsSeekBar>(R.id.mSeekBar).progress = current;
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering stops the shared object from calling back into this destroyed activity.
        ReadNewsObject.getInstance(this).removeListener(this)
    }
}
