/*
 * Binds one news article, taken from the first entry of a component's JSON element list, into a
 * list row: title, an image sized to the screen width and the component's aspect ratio, comment or
 * interaction count, publish date, type tag and source name. A ShowSwitch and the app server
 * config decide which of these are shown. The same article's icon is loaded as a bitmap and, once
 * the row is attached, cropped and set as the background of the nearest ListView ancestor or,
 * failing that, the nearest RecyclerView ancestor. bindViewHolder and onViewAttachedToWindow share
 * originalBitMap and parentView, so whichever of the icon load and the attach finishes last
 * applies the background. Clicking the row opens the article with the holder's CatalogItem, which
 * each bind refills.
 */
package com.fenralia.app.newsmodule.adaptor.component

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RoundRectShape
import android.os.Parcelable
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewParent
import android.view.ViewStub
import android.webkit.URLUtil
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.fenralia.app.assembly.util.GlideUtils
import com.fenralia.app.assembly.util.Utility
import com.fenralia.app.model.component.ComponentItem
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.model.news.NewsType
import com.fenralia.app.model.news.ShowSwitch
import com.fenralia.app.model.utils.DefaultBgUtil
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.adaptor.basenews.TextViewTarget
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils
import com.fenralia.app.newsmodule.utils.NewsTypeTitle
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.fenralia.app.reslib.enums.GlobalSwitch

import java.text.DecimalFormat

import org.apache.commons.lang3.ArrayUtils
import org.jetbrains.anko.backgroundColor
import org.json.JSONArray
import org.json.JSONException

/**
 * Registers itself in init as its own row's attach listener, so onViewAttachedToWindow runs on
 * every attach for the holder's whole life. bindViewHolder must run on each reuse, since it resets
 * item, originalBitMap, the click listener and most labels.
 */
class Component30Holder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnAttachStateChangeListener {

    var mTitle: TextView
    /**
     * Article of the current bind, or null when the element list is empty. The click listener
     * reads it at click time, and the icon callback compares against it to drop results from an
     * older bind.
     */
    var item: ArticleItem? = null
    var mImageView: ImageView
    var newsCommentLabel: TextView
    var newsPubdate: TextView
    var newsTypeLabel: TextView
    var newsReferNameLabel: TextView
    var hitContainer: View? = null
    /**
     * Starts as the view found by id. judgeHit swaps it for the inflated layout the first time it
     * is still a ViewStub.
     */
    var hitStubLeft: View
    var appfacStylePublishDate: TextView
    var hitStubRight: View
    var hitContainerIcon: ImageView? = null
    var newsHitCountLabel: TextView? = null
    /**
     * Comment icon built once by setInteractSpecialIcon and reused on later binds with its bounds
     * already set.
     */
    protected var appfacSpecialIcon: Drawable? = null
    /**
     * Rounded tag background built on first use in style 1 and then reused, so its fill keeps the
     * tint color read at that first build.
     */
    internal var shapeDrawable: ShapeDrawable? = null
    /**
     * Glide target for the source icon, created on first need and reused for the holder's later
     * binds.
     */
    protected var textViewTarget: TextViewTarget? = null
    /**
     * One instance per holder, overwritten field by field on each bind and handed to the click
     * handler.
     */
    var catalogItem: CatalogItem = CatalogItem()
    /**
     * Two equal entries, both the dimen12 pixel size, passed with the source icon load and its
     * target.
     */
    var sizeArr: IntArray
    /**
     * Replaced on each bind. The date, count and source logic and serializeCommentNum all read
     * that bind's choice from here.
     */
    var mShowSwitch: ShowSwitch

    /**
     * Mutable copy of the last loaded icon, kept so the attach callback can crop it again for
     * whatever ancestor it finds. It is cleared at the start of each bind that has an article.
     */
    var originalBitMap: Bitmap? = null

    /**
     * Nearest ListView or, failing that, RecyclerView ancestor found on attach. The icon callback
     * paints it if it is already set.
     */
    var parentView: View? = null


    /**
     * Looks up the row views once per holder. The transparent background lets the cropped icon set
     * on the list ancestor show through this row.
     */
    init {
        mTitle = itemView.findViewById(R.id.mTitle) as TextView
        mImageView = itemView.findViewById(R.id.mImageView) as ImageView
        newsCommentLabel = itemView.findViewById(R.id.newsCommentLabel)
        newsPubdate = itemView.findViewById(R.id.newsPubdate)
        newsTypeLabel = itemView.findViewById(R.id.newsTypeLabel)
        newsReferNameLabel = itemView.findViewById(R.id.newsReferNameLabel)
        hitStubLeft = itemView.findViewById(R.id.hitStubLeft)
        appfacStylePublishDate = itemView.findViewById(R.id.appfacStylePublishDate)
        hitStubRight = itemView.findViewById(R.id.hitStubRight)
        sizeArr = intArrayOf(itemView.context.resources.getDimensionPixelSize(R.dimen.dimen12), itemView.context.resources.getDimensionPixelSize(R.dimen.dimen12))
        mShowSwitch = ShowSwitch()
        itemView.addOnAttachStateChangeListener(this)
        itemView.setBackgroundColor(Color.TRANSPARENT)
    }


    /**
     * Runs once per bind. It sizes the image, refills catalogItem and mShowSwitch, then parses the
     * element JSON. With an article it starts the icon load and click handling and fills the
     * labels; with none it blanks them.
     */
    fun bindViewHolder(componentItem: ComponentItem) {
        val dm = itemView.resources.displayMetrics
        var width = dm.widthPixels.toFloat() //放图片的宽度固定不改变
        // Default ratio is 16:9. On a 1080 px wide screen, a 750x300 component gives ratio 2.5 and
        // a 1080x432 image. If either size is 0, the default gives 1080x607 after truncation.
        var ratio = 1.7777778f
        if (componentItem.height != 0 && componentItem.width != 0) {
            ratio = componentItem.width / (componentItem.height * 1.0f)
        }
        mImageView.setLayoutParams(LinearLayout.LayoutParams(width.toInt(), (width / ratio).toInt()))
        catalogItem.setCatid("" + componentItem.getNavigate_id())
        catalogItem.setCatalog_type("" + componentItem.getCategory())
        catalogItem.setCatalogStyle(componentItem.getStyle())
        // Falls back to name when sname is null or empty.
        var sname = if (TextUtils.isEmpty(componentItem.sname)) componentItem.name else componentItem.sname
        catalogItem.setCatname(sname)
        // A per-component switch replaces the holder's instance entirely. Without one, a fresh
        // instance is filled from GlobalSwitch so no stale per-component flags remain.
        if (componentItem.mShowSwitch != null) {
            mShowSwitch = componentItem.mShowSwitch
        } else {
            mShowSwitch = ShowSwitch()
            mShowSwitch.allowShowHitCount = GlobalSwitch.allowShowHitCount
            mShowSwitch.allowShowInteractionCount = GlobalSwitch.allowShowInteractionCount
            mShowSwitch.allowShowPublishDate = GlobalSwitch.allowShowPublishDate
            mShowSwitch.allowShowSource = GlobalSwitch.allowShowSource
            mShowSwitch.allowShowComment = GlobalSwitch.allowShowComment
        }
        val element: String = componentItem.getElement()
        // An empty or malformed string is treated as an empty array. Only the first element is
        // used, and if the array is empty, the previous bind's content is cleared.
        var elementsjson = try {
            JSONArray(element)
        } catch (e: JSONException) {
            JSONArray()
        }
        if (elementsjson.length() > 0) {
            // optJSONObject yields null when the first entry is not an object. The safe call then
            // skips optString, so iconUrl stays null.
            val elementjson = elementsjson.optJSONObject(0)
            item = ArticleItem.parse(elementjson)
            mTitle.setText(item?.getTitle())
            val iconUrl = elementjson?.optString("icon")
            // Dropped before the new load so that a later attach cannot paint the previous
            // article's icon.
            originalBitMap = null
            // Captured so the callback can tell whether the holder has since been rebound. A load
            // that finishes after another bind has replaced item is ignored.
            val boundItem = item
            Glide.with(itemView)
                    .asBitmap()
                    .load(iconUrl)
                    .into(object : SimpleTarget<Bitmap>() {
                        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                            if (item !== boundItem) return
                            // The copy is ARGB_4444 and mutable. If no ancestor has been found
                            // yet, it is only stored, and onViewAttachedToWindow crops and applies
                            // it later.
                            originalBitMap = resource.copy(Bitmap.Config.ARGB_4444, true)
                            parentView?.let {
                                val bitmap = cropBitmap(originalBitMap!!, it)
                                parentView?.background = BitmapDrawable(bitmap)
                            }
                        }
                    })

            // The listener reads item when clicked, not when bound. Each click sets
            // isBigImageStyle from the server config, true only when content_list_images is "4",
            // before opening the article with its type and catalogItem.
            itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    item?.apply {
                        val serverinfo = AppFactoryGlobalConfig.getAppServerConfigInfo(itemView.context)
                        var isbigiamge = serverinfo.getContent_list_images() == "4"
                        this.isBigImageStyle = isbigiamge
                        NewsItemClickUtils.OpenItemNewsHandle(itemView.context, getType(), this as Parcelable?, catalogItem)
                    }
                }
            })
        } else {
            // No article: clears the title, the click listener and the date and label views left
            // by an earlier bind. The image size and catalogItem set above still apply.
            item = null
            mTitle.setText("")
            itemView.setOnClickListener(null)
            newsCommentLabel.setVisibility(View.GONE)
            newsPubdate.setVisibility(View.GONE)
            appfacStylePublishDate.setText("")
            newsTypeLabel.setVisibility(View.GONE)
            newsReferNameLabel.setVisibility(View.GONE)
        }
        item?.apply {
            newsCommentLabel.setText(serializeCommentNum(this.getCommentCount(), itemView.context, this))

            // In round style, setappfacStyleLabel handles the date itself and hides newsPubdate.
            // Otherwise newsPubdate follows the publish date switch.
            if (!setappfacStyleLabel(this)) {
                if (mShowSwitch.allowShowPublishDate) {
                    newsPubdate.setText(this.getPublishdate_format())
                    newsPubdate.setVisibility(View.VISIBLE)
                } else {
                    newsPubdate.setVisibility(View.GONE)
                }
            }
            setNewsTypeMarkAndBordColor(this, newsTypeLabel)

            // The comment count is allowed only when the switch is on and the article's isComment
            // is "1".
            var allowPublishInteractInfo = mShowSwitch.allowShowComment && "1" == this.getIsComment()
            if (!mShowSwitch.allowShowInteractionCount) { //全局开关从自定义样式开关配置
                // Interaction counts off: the row shows the comment count or nothing. In round
                // style, setInteractSpecialIcon then replaces the plain number with the icon and a
                // space-prefixed count.
                newsCommentLabel.setVisibility(if (allowPublishInteractInfo) View.VISIBLE else View.GONE)
                if (allowPublishInteractInfo) {
                    newsCommentLabel.setText("" + this.getCommentCount())
                    setInteractSpecialIcon(newsCommentLabel, (this.getCommentCount()).toLong())
                }
            } else {
                // Interaction counts on: round style shows the icon and count. Any other style
                // gets the count plus the interact label on a rectangle background.
                if (!setInteractSpecialIcon(newsCommentLabel, this.getInteractionCount())) {
                    newsCommentLabel.setVisibility(
                            View.VISIBLE)
                    newsCommentLabel.setText((this.getInteractionCount()).toString() + itemView.resources.getString(
                            R.string.interact_label))
                    newsCommentLabel.setBackgroundResource(R.drawable.interact_comment_rect)
                }
            }

            // Clears any start icon that a previous bind's source image left on this label, before
            // deciding whether to load a new one.
            newsReferNameLabel.setCompoundDrawablesRelative(null, null, null, null)

            if (!TextUtils.isEmpty(this.getReferName()) && mShowSwitch.allowShowSource) {
                newsReferNameLabel.setVisibility(View.VISIBLE)
                var appServerConfigInfo = AppFactoryGlobalConfig.getAppServerConfigInfo(itemView.context)
                // The source icon is loaded only in round style and only for an http or https URL.
                // The leading space in the text keeps the name apart from the icon drawn at its
                // start.
                if (appServerConfigInfo.isRound && URLUtil.isNetworkUrl(this.getSourceImage())) {
                    if (textViewTarget == null) {
                        textViewTarget = TextViewTarget(newsReferNameLabel, sizeArr, TextViewTarget.DrawableDirection.START)
                    }
                    GlideUtils.loadUrl(this.getSourceImage(), newsReferNameLabel.context, textViewTarget, sizeArr, null,
                            AppFactoryGlobalConfig.getDefaultImageLoadDrawable(), false, false, null)
                    newsReferNameLabel.setText(" " + this.getReferName())
                } else {
                    newsReferNameLabel.setText(this.getReferName())
                }
            } else {
                newsReferNameLabel.setVisibility(View.GONE)
            }
        }

    }

    /**
     * 裁剪Bitmap
     */
    private fun cropBitmap(bm: Bitmap, view: View): Bitmap {
        // Picks a sub-rectangle of bm from the view's size and returns it as a new bitmap. The
        // result is not scaled to the view.
        var w = bm.getWidth() // 得到图片的宽，高
        var h = bm.getHeight();
        var retX = 0
        var retY = 0
        val width: Int
        val height: Int
        // A view wider than the bitmap is handled by comparing aspect ratios.
        if (view.width > w) {
            retX = 0
            val rate = view.width / view.height.toFloat()
            //判断怎么剪裁
            if (rate > w / h.toFloat()) {
                width = w
                height = (h - (w / rate).toInt()) / 2
                retY = height
                h -= height
            } else {
                height = (w - (h * rate).toInt()) / 2
                retX = height
                width = w - height - retX
            }
        } else {
            height = (h - view.height) / 2
            width = w
            h -= height
            retY = height
        }
        // createBitmap throws for a negative offset, a zero size or a rectangle outside bm. The
        // catch then falls through to return bm uncropped.
        try {
            val bitmap = Bitmap.createBitmap(bm, retX, retY, width, h)
            Log.e("cropBitmap", "width  ${bitmap.width}     height  ${bitmap.height}  ${h} ")
            return bitmap
        } catch (e: Exception) {
            e.printStackTrace();
        }
        return bm;
    }

    /**
     * Walks up from the row's parent, collecting each View it passes, until it reaches a ListView
     * or a parent that is not a View. A ListView anywhere above wins, even over a nearer
     * RecyclerView, because this first walk passes through RecyclerViews.
     */
    override fun onViewAttachedToWindow(v: View?) {
        val list = ArrayList<View>()
        val itemParent = itemView.parent
        var listAncestor: ViewParent? = null
        listAncestor = itemParent
        while (listAncestor != null && !(listAncestor is ListView) && listAncestor is View) {
            val viewParent = listAncestor
            list.add(viewParent)
            listAncestor = (listAncestor as View).parent
        }
        // The found list becomes parentView and gets the cropped icon at once if the icon has
        // already loaded. Every view between the row and the list is made transparent so that this
        // background shows through them.
        if (listAncestor != null && listAncestor is ListView) {
            Log.e("ASDFG", "ListView")
            parentView = listAncestor
            originalBitMap?.let {
                val croppedBitmap = cropBitmap(it, listAncestor)
                parentView?.background = BitmapDrawable(croppedBitmap)
            }
            listAncestor.setHeaderDividersEnabled(true)
            list.forEach { it.backgroundColor = Color.TRANSPARENT }
        } else {
            // No ListView: the collected views are discarded and the same walk is repeated,
            // looking for a RecyclerView. If neither is found, parentView keeps whatever an
            // earlier attach set.
            list.clear()
            val recyclerSearchStart = itemView.parent
            var recyclerAncestor: ViewParent? = null
            recyclerAncestor = recyclerSearchStart
            while (recyclerAncestor != null && !(recyclerAncestor is RecyclerView) && recyclerAncestor is View) {
                val viewParent = recyclerAncestor
                list.add(viewParent)
                recyclerAncestor = (recyclerAncestor as View).parent
            }
            if (recyclerAncestor != null && recyclerAncestor is RecyclerView) {
                Log.e("ASDFG", "RecyclerView")
                parentView = recyclerAncestor
                originalBitMap?.let {
                    val croppedBitmap = cropBitmap(it, parentView!!)
                    parentView?.background = BitmapDrawable(croppedBitmap)
                }
                list.forEach { it.backgroundColor = Color.TRANSPARENT }
            }
        }
    }

    /**
     * Nothing is undone on detach: the ancestor keeps its background and parentView keeps its
     * value.
     */
    override fun onViewDetachedFromWindow(v: View?) {

    }

    /**
     * In round style it returns true, after hiding newsPubdate and, when the switch allows,
     * showing the date in appfacStylePublishDate. With the switch off, appfacStylePublishDate is
     * left as it was. In any other style it returns false without changes.
     */
    protected fun setappfacStyleLabel(articleItem: ArticleItem): Boolean {
        var appServerConfigInfo = AppFactoryGlobalConfig.getAppServerConfigInfo(itemView.context)
        if (appServerConfigInfo.isRound) {
            if (mShowSwitch.allowShowPublishDate) {
                appfacStylePublishDate.setVisibility(View.VISIBLE)
                appfacStylePublishDate.setText(articleItem.getPublishdate_format())
            }
            newsPubdate.setVisibility(View.GONE)
            return true
        }
        return false
    }

    /**
     * Shows the tag only for article types listed in NewsType.SpecialNewsTypeArr4Label, and only
     * when isopen_list_icon is nonzero. Otherwise the label is hidden.
     */
    protected fun setNewsTypeMarkAndBordColor(item: ArticleItem, newsTypeLabel: TextView) {
        if (needSetNewsTagLabel(item.getType())) {
            val appServerConfigInfo = AppFactoryGlobalConfig.getAppServerConfigInfo(itemView.context)
            if (appServerConfigInfo.isopen_list_icon != 0) { //开启标签功能
                newsTypeLabel.setVisibility(View.VISIBLE)
                // A custom listTag is used unless it is empty or equals the default_tag string. A
                // missing custom column, or such a tag, falls back to the title NewsTypeTitle
                // gives for the type.
                item.getCustomColumns()?.let { column ->
                    if (!TextUtils.isEmpty(column.listTag)
                            && newsTypeLabel.resources.getString(R.string.default_tag) != item.getCustomColumns()?.listTag) {
                        newsTypeLabel.text = item.getCustomColumns()?.listTag
                    } else {
                        newsTypeLabel.text = NewsTypeTitle.newstypetitle(item.getType(), newsTypeLabel.context)
                    }
                } ?: run {
                    newsTypeLabel.text = NewsTypeTitle.newstypetitle(item.getType(), newsTypeLabel.context)
                }
                // Style 1 uses white text on a filled rounded shape in the tint color. Any other
                // style uses the newstag_bgshape drawable tinted, with text in the tint color.
                if (AppFactoryGlobalConfig.getAppServerConfigInfo(itemView.context).list_icon_style == 1) {
                    newsTypeLabel.setTextColor(Color.WHITE)
                    if (shapeDrawable == null) {
                        shapeDrawable = generateRoundShapeDrawable(itemView.context.resources.getDimensionPixelSize(R.dimen.defaultloading_roundradius),
                                DefaultBgUtil.getTintColor(itemView.context))
                    }

                    newsTypeLabel.setBackground(shapeDrawable)
                } else {
                    val newstag_bgshape = ContextCompat.getDrawable(newsTypeLabel.context, R.drawable.newstag_bgshape)
                    val tintColor = DefaultBgUtil.getTintColor(itemView.context)
                    newsTypeLabel.setBackground(Utility.tintDrawable(DefaultBgUtil.getTintColor(itemView.context), newstag_bgshape))
                    newsTypeLabel.setTextColor(tintColor)
                }
            } else {
                newsTypeLabel.setVisibility(View.GONE)
            }
        } else {
            newsTypeLabel.setVisibility(View.GONE)
        }
    }

    /**
     * 生成指定大小的RectShape
     */
    protected fun generateRoundShapeDrawable(size: Int, color: Int): ShapeDrawable {
        // Eight radii, an x and a y value for each of the four corners, all equal to size. There
        // is no inner cutout, so the shape is filled. Horizontal padding of dimen3 keeps the tag
        // text off the rounded ends.
        val shape: RoundRectShape
        shape = RoundRectShape(floatArrayOf(size.toFloat(), size.toFloat(), size.toFloat(), size.toFloat(), size.toFloat(), size.toFloat(), size.toFloat(), size.toFloat()), null, null)
        val drawable = ShapeDrawable(shape)
        val padding = itemView.resources.getDimensionPixelOffset(R.dimen.dimen3)
        drawable.setPadding(padding, 0, padding, 0)
        val paint = drawable.getPaint()
        paint.setColor(color)
        paint.setStyle(Paint.Style.FILL)
        return drawable
    }

    fun needSetNewsTagLabel(newsType: Int): Boolean {
        // ArrayUtils.indexOf returns -1 when the type is absent, so any index of 0 or more means
        // the type is listed.
        val index = ArrayUtils.indexOf(NewsType.SpecialNewsTypeArr4Label, newsType)
        return index >= 0
    }

    /**
     * Inflates the left hit stub the first time only. Afterwards hitStubLeft holds the inflated
     * view, so the ViewStub check fails.
     */
    protected fun judgeHit() {
        val appServerConfigInfo = AppFactoryGlobalConfig.getAppServerConfigInfo(itemView.context)
        val isRound: Boolean = appServerConfigInfo.isRound
        if (hitStubLeft is ViewStub) {
            hitStubLeft = (hitStubLeft as ViewStub).inflate()
            initHitStub(hitStubLeft)
        }
    }

    /**
     * Reads the hit icon, count label and container from the inflated stub into the holder's
     * nullable fields.
     */
    protected fun initHitStub(hit: View) {
        hitContainerIcon = hit.findViewById(R.id.hitContainerIcon)
        newsHitCountLabel = Utility.findViewById(hit, R.id.newsHitCountLabel)
        hitContainer = Utility.findViewById(hit, R.id.hitContainer)
    }

    /**
     * 设置互动数(仅仅适合圆角样式,  圆角样式下新闻评论值显示在 互动数)
     */
    protected fun setInteractSpecialIcon(textView: TextView, interactCount: Long): Boolean {
        // Acts only in round style: clears the background, shows the view, and sets a
        // space-prefixed count with the comment icon at the start. It returns whether it did this,
        // and callers use false to fall back to their own text.
        var appServerConfigInfo = AppFactoryGlobalConfig.getAppServerConfigInfo(itemView.context)
        if (appServerConfigInfo.isRound) {
            textView.setBackgroundColor(Color.TRANSPARENT)
            textView.setVisibility(View.VISIBLE)
            textView.text = " " + interactCount
            if (appfacSpecialIcon == null) {
                var drawable = ContextCompat.getDrawable(itemView.context, R.drawable.common_comments)
                // newDrawable gives this holder its own instance, so setBounds here does not
                // change the drawable that other views get from the same resource.
                appfacSpecialIcon = drawable!!.constantState!!.newDrawable()
                var offset = itemView.context.resources.getDimensionPixelSize(R.dimen.dimen12)
                appfacSpecialIcon!!.setBounds(0, 0, offset, offset)
            }
            textView.gravity = Gravity.CENTER_VERTICAL
            textView.setCompoundDrawablesRelative(appfacSpecialIcon, null, null, null)
            return true
        }
        return false
    }

    /**
     * Formats num against the threshold T read from tenthousands_commentnum. num >= T gives num/T
     * with the tenthousands suffix; num >= T/10 (integer division) gives num/(T/10) with the
     * thousands suffix; num <= 0 gives 0; anything else gives the plain number. Each result is
     * followed by commentstr, and with allowShowComment off every branch returns an empty string.
     */
    fun serializeCommentNum(num: Long, mContext: Context, item: ArticleItem): String {
        var result: String = ""
        val tenthousands_commentnum = mContext.resources.getInteger(R.integer.tenthousands_commentnum)
        val commentstr = mContext.resources.getString(R.string.commentstr)
        val tenthousandsStr = mContext.resources.getString(R.string.tenthousands_en)
        val thousandsStr = mContext.resources.getString(R.string.thousands_en)
        // "#.#" keeps at most one decimal and drops a trailing zero. If T were 10000, 12345 would
        // give 1.2 and 20000 would give 2.
        val df = DecimalFormat("#.#")
        if (num >= tenthousands_commentnum) {
            val filter = num / (tenthousands_commentnum * 1.0)
            result = if (mShowSwitch.allowShowComment) df.format(filter) + tenthousandsStr + commentstr else ""
        } else if (num >= tenthousands_commentnum / 10) {
            val filter = num / (tenthousands_commentnum / 10.0)
            result = if (mShowSwitch.allowShowComment) df.format(filter) + thousandsStr + commentstr else ""
        } else if (num <= 0) {
            if (mShowSwitch.allowShowComment) result = 0L.toString() + commentstr
        } else {
            result = if (mShowSwitch.allowShowComment) num.toString() + commentstr else {
                ""
            }
        }
        return result
    }


}
