/*
 * Receives JSON strings and parses each one into an article. It then fills the horizontal video
 * activity with that article: the player, the title, a play-count and date line, and an author
 * row. The author row is shown only when the article has a spider_user. Exceptions during parsing
 * or view updates are caught and printed, so steps done before the failure stay applied. onError
 * and onComplete do nothing.
 */
package com.torvarex.project.shanshipin.activity

import android.content.Intent
import android.view.View
import com.fenralia.app.assembly.util.GlideUtils
import com.fenralia.app.model.news.ArticleItemReciver
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.lanmelor.details.MediaAuthorDetailActivity
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import org.json.JSONObject

class VodHorizontalArticleObserver(private val activity: ShanShiPinVideoVodHorizontalStyleActivity) :
    Observer<String> {
    override fun onSubscribe(d: Disposable) {}
    public override fun onNext(value: String) {
        val reciver = ArticleItemReciver()
        try {
            reciver.readFromJson(JSONObject(value))
            // The player is set up before the activity's articleItem field is replaced by the new
            // item.
            activity.setVideoPlayer(reciver.articleItem)
            activity.articleItem = reciver.articleItem
            activity._titleTv.text = reciver.articleItem.getTitle()
            // Builds the play count text, then "次播放·", then the formatted publish date.
            activity._dateTv.text = reciver.articleItem.getHitCount_format()+"次播放·"+reciver.articleItem.getPublishdate_format()
            if (activity.articleItem?.spider_user!=null){
                activity.HeadImg.visibility = View.VISIBLE;
                activity.nameTv.visibility = View.VISIBLE;
                activity.attention.visibility = View.VISIBLE;

                // Runs after articleItem is assigned, so it sees the new article.
                activity.setAttention()
                GlideUtils.loadUrl(activity.articleItem?.spider_user?.userImage,activity.HeadImg,null,
                    AppFactoryGlobalConfig.getDefaultImageLoadDrawable())
                activity.nameTv.text = activity.articleItem.spider_user.userNickName
                // The listener reads activity.articleItem when clicked, so the author id comes
                // from whichever article is current at that moment.
                activity.HeadImg.setOnClickListener {
                    activity.startActivity( Intent(activity, MediaAuthorDetailActivity::class.java).also {
                        intent->
                        intent.putExtra("author_id",activity.articleItem.spider_user.userId)
                    })
                }
            }else{
                // Hiding the row keeps an earlier article's author from staying visible.
                activity.HeadImg.visibility = View.GONE;
                activity.nameTv.visibility = View.GONE;
                activity.attention.visibility = View.GONE;
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onError(e: Throwable) {}
    override fun onComplete() {}
}
