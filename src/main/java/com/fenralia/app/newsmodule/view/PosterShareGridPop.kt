/*
 * Builds a shareable poster image inside a popup and then saves it or sends it to a social
 * platform. Each update method parses the template's "x,y" corner strings into PointView
 * placements, gives them to shareView, clears its children and loads the background image 300 ms
 * later. saveImage and shareImage capture whatever shareView holds at that moment as a bitmap, so
 * an update call must come first. The popup dismisses itself after a successful save, and on any
 * outcome reported by the default share listener.
 */
package com.fenralia.app.newsmodule.view

import android.app.Activity
import android.content.Context
import android.graphics.Point
import android.view.View

import com.fenralia.app.assembly.util.BitmapUtil
import com.fenralia.app.assembly.util.FileUtil
import com.fenralia.app.assembly.util.Utility
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.utils.ViewUtils
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.adaptor.comment.ShareCommentItem
import com.fenralia.app.newsmodule.utils.ToastUtil
import com.fenralia.app.reslib.enums.PosterShareBean
import com.fenralia.app.share.SocialShareControl
import com.fenralia.app.share.view.SharePopGridWindow
import com.umeng.socialize.bean.SHARE_MEDIA

import java.io.File

import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

class PosterShareGridPop(context: Context) : SharePopGridWindow(context) {

    /**
     * The poster is composed in this view, and it is the view that saveImage and shareImage turn
     * into a bitmap.
     */
    var shareView: PosterShareView = contentView.findViewById(R.id.shareView)
    var shareViewParent: View = contentView.findViewById(R.id.shareViewParent)
    /**
     * Set by the first updateSpiderData run, so the parent padding is applied once for the life of
     * this popup.
     */
    var resized: Boolean = false
    var isPosterShareMode = false

    override fun getResLayoutId(): Int {
        return R.layout.popwin_share_posterimage
    }

    override fun show(view: View) {
        // Children left from an earlier poster are cleared before the popup is shown again.
        shareView.removeAllViews()
        super.show(view)
    }

    override fun dismiss() {
        // Drops any click listener set on shareView before the popup goes away.
        shareView.setOnClickListener(null)
        super.dismiss()
    }

    /**
     * Each coordinate field is split on commas and parsed, so "40,120" becomes Point(40,120). A
     * value without a comma or with non-numeric parts throws here. The third PointView argument is
     * a kind code read by PosterShareView. The content kind depends on whether share_poster's type
     * is "pic", and its value falls back to "" when share_poster or value is null.
     */
    fun updateData(posterShareBean: PosterShareBean, article: ArticleItem) {
        val titlePoint1 = posterShareBean.title_coordinate_top_left.split(",")
        val titlePoint2 = posterShareBean.title_coordinate_lower_right.split(",")
        val pointTitleView = PointView(Point(Integer.parseInt(titlePoint1[0]),Integer.parseInt(titlePoint1[1])),
                Point(Integer.parseInt(titlePoint2[0]),Integer.parseInt(titlePoint2[1])),
                2, article.title)

        val contentPoint1 = posterShareBean.content_coordinate_top_left.split(",")
        val contentPoint2 = posterShareBean.content_coordinate_lower_right.split(",")
        val pointContentView = PointView(Point(Integer.parseInt(contentPoint1[0]),Integer.parseInt(contentPoint1[1])),
                Point(Integer.parseInt(contentPoint2[0]),Integer.parseInt(contentPoint2[1])),
                if("pic" == article.share_poster?.type) 1 else 4, article.share_poster?.value?:"")

        val qrPoint1 = posterShareBean.qr_coordinate_top_left.split(",")
        val qrPoint2 = posterShareBean.qr_coordinate_lower_right.split(",")
        val pointQrView = PointView(Point(Integer.parseInt(qrPoint1[0]),Integer.parseInt(qrPoint1[1])),
                Point(Integer.parseInt(qrPoint2[0]),Integer.parseInt(qrPoint2[1])),
                3, article.url)
        val pointViewList = mutableListOf<PointView>().apply {
            this.add(pointTitleView)
            this.add(pointContentView)
            this.add(pointQrView)
        }

        // The placements are set, then the children are cleared, and the background load is posted
        // to run 300 ms later. Each call posts its own load, so repeated calls queue several
        // loads.
        shareView.setPointView(pointViewList)
        shareView.removeAllViews()
        shareView.postDelayed({
            shareView.loadPosterImage(posterShareBean.back_img)
        },300)
    }


    /**
     * This variant has no title placement. The given spiderView itself is the content payload,
     * placed alongside the QR code for the article URL.
     */
    fun updateSpiderData(posterShareBean: PosterShareBean, article: ArticleItem,spiderView : View) {
        val contentPoint1 = posterShareBean.content_coordinate_top_left.split(",")
        val contentPoint2 = posterShareBean.content_coordinate_lower_right.split(",")
        val pointContentView = PointView(Point(Integer.parseInt(contentPoint1[0]),Integer.parseInt(contentPoint1[1])),
                Point(Integer.parseInt(contentPoint2[0]),Integer.parseInt(contentPoint2[1])),
                8, spiderView)

        val qrPoint1 = posterShareBean.qr_coordinate_top_left.split(",")
        val qrPoint2 = posterShareBean.qr_coordinate_lower_right.split(",")
        val pointQrView = PointView(Point(Integer.parseInt(qrPoint1[0]),Integer.parseInt(qrPoint1[1])),
                Point(Integer.parseInt(qrPoint2[0]),Integer.parseInt(qrPoint2[1])),
                3, article.url)
        val pointViewList = mutableListOf<PointView>().apply {
            this.add(pointContentView)
            this.add(pointQrView)
        }

        shareView.setPointView(pointViewList)
        shareView.removeAllViews()
        shareView.postDelayed({
            if(!resized){
                resized = true
                // pad the parent once so the poster takes 87% of its size
                val paddingV = ((shareViewParent.height -  shareViewParent.height*0.87f) /2).toInt()
                val paddingH = ((shareViewParent.width -  shareViewParent.width*0.87f) /2).toInt()
                shareViewParent.setPaddingRelative(paddingH,paddingV,paddingH,paddingV)
            }
            shareView.loadPosterImage(posterShareBean.back_img)
        },300)
    }

    /**
     * This overload lays out the same title, content and QR placements as the article version, but
     * passes the whole comment item as the content payload under its own kind code.
     */
    fun updateData(posterShareBean: PosterShareBean, article: ShareCommentItem) {
        val titlePoint1 = posterShareBean.title_coordinate_top_left.split(",")
        val titlePoint2 = posterShareBean.title_coordinate_lower_right.split(",")
        val pointTitleView = PointView(Point(Integer.parseInt(titlePoint1[0]),Integer.parseInt(titlePoint1[1])),
                Point(Integer.parseInt(titlePoint2[0]),Integer.parseInt(titlePoint2[1])),
                2, article.title)

        val contentPoint1 = posterShareBean.content_coordinate_top_left.split(",")
        val contentPoint2 = posterShareBean.content_coordinate_lower_right.split(",")
        val pointContentView = PointView(Point(Integer.parseInt(contentPoint1[0]),Integer.parseInt(contentPoint1[1])),
                Point(Integer.parseInt(contentPoint2[0]),Integer.parseInt(contentPoint2[1])),
                5, article)

        val qrPoint1 = posterShareBean.qr_coordinate_top_left.split(",")
        val qrPoint2 = posterShareBean.qr_coordinate_lower_right.split(",")
        val pointQrView = PointView(Point(Integer.parseInt(qrPoint1[0]),Integer.parseInt(qrPoint1[1])),
                Point(Integer.parseInt(qrPoint2[0]),Integer.parseInt(qrPoint2[1])),
                3, article.url)
        val pointViewList = mutableListOf<PointView>().apply {
            this.add(pointTitleView)
            this.add(pointContentView)
            this.add(pointQrView)
        }

        shareView.setPointView(pointViewList)
        shareView.removeAllViews()
        shareView.postDelayed({
            shareView.loadPosterImage(posterShareBean.back_img)
        },300)
    }

    /**
     * The view is captured and the file written on a background thread. The file is named by the
     * current time in milliseconds under FileUtil.PHOTO_APP. If the capture returns null, nothing
     * is saved and the popup stays open.
     */
    fun saveImage(){
        doAsync {
            val bitmap = BitmapUtil.convertViewToBitmap(shareView)
            if(bitmap!=null){
                val path = FileUtil.PHOTO_APP + "/" + System.currentTimeMillis() + ".png"
                FileUtil.saveBitmap(path, bitmap)
                uiThread {
                    val file = File(path)
                    // The file is registered in the media store on the UI thread, using its
                    // last-modified time, before the toast and the dismissal.
                    Utility.insertIntoMediaStore(contentView.context, false, file, file.lastModified())
                    ToastUtil.show(contentView.context,R.string.save_share_image_success)
                    dismiss()
                    // The bitmap is recycled only after the file has been written and registered.
                    bitmap.recycle()
                }
            }
        }
    }


    /**
     * Every listener callback dismisses the popup, whether the share fails, completes or is
     * cancelled.
     */
    fun shareImage(share_media: SHARE_MEDIA){
        shareImage(share_media,object : SocialShareControl.SocialShareListener{
            override fun shareError(socialMedia: String, throwable: Throwable) {
                dismiss()
            }

            override fun shareComplete() {
                dismiss()
            }

            override fun shareCancel(socialMedia: String) {
                dismiss()
            }
        })
    }

    /**
     * The bitmap is captured on the calling thread, and the host Activity is found from
     * shareView's context and cast. The listener is registered after the share call, and a null
     * listener is passed on as it is.
     */
    fun shareImage(share_media: SHARE_MEDIA, listener: SocialShareControl.SocialShareListener? = null){
        val bitmap = BitmapUtil.convertViewToBitmap(shareView)
        SocialShareControl.share(ViewUtils.searchTintContextHostActivity(shareView.context) as Activity,share_media,
                bitmap)
        SocialShareControl.addSocialShareListener(listener)
    }
}
