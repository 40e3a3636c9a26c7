/*
 * Shows reply entries in a RecyclerView, each as a tag plus content text, and for replies with
 * images appends a tinted icon and a clickable link that opens those images. Binding sets the
 * plain content and registers a pre-draw listener; on the next pre-draw, with the TextView laid
 * out, the holder rebuilds the text as spans, decides from the last line's width whether the icon
 * and link need a new line, then removes the listener. The click span reads the reply it was given
 * and hands its album entries, as a JSON string, to NewsItemClickUtils.
 */
package com.dralania.adapter

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ImageSpan
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.fenralia.app.assembly.util.Utility
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapterX
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils
import com.dralania.model.IPoliticsReplyContent

import org.json.JSONArray
import org.json.JSONObject

class ReplyListItemAdapter(context: Context) : BaseRecyclerAdapterX<IPoliticsReplyContent>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = inflate(R.layout.politics_reply_subitem, parent)
        return ReplyListItemHolder(view)
    }

    /**
     * The base binding runs first, then only ReplyListItemHolder instances get the item.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)

        if (holder is ReplyListItemHolder) {
            holder.update((getItem(position) as IPoliticsReplyContent))
        }
    }

    /**
     * The reply must be stored in data before a tap; with data null the opened item carries an
     * empty JSON array.
     */
    class MoreImageClickSpan : ClickableSpan() {
        var data: IPoliticsReplyContent? = null

        override fun onClick(widget: View) {
            var jarr = JSONArray()
            var item = ArticleItem()
            item.title = ""
            item.type = 2
            data?.let {
                it.replyImage?.let { media ->
                    media.albumUrls?.let {
                        for (cl in it) {
                            // Entries whose mediaType is 1 are skipped and null counts as
                            // included, so entries typed null, 1 and 2 yield two JSON objects.
                            if (cl.mediaType == null || cl.mediaType != 1) {
                                var job = JSONObject()
                                job.putOpt("info", cl.des)
                                job.putOpt("src", cl.logo)

                                jarr.put(job)
                            }
                        }
                    }
                }
            }

            // The image field holds the JSON array text, with one object per kept entry carrying
            // info and src.
            item.image = jarr.toString()

            val catalogItem = CatalogItem()
            NewsItemClickUtils.OpenItemNewsHandle(widget.context, 2, item, catalogItem, 0, true)
        }

        /**
         * The link text has no underline and uses the same red as the icon tint.
         */
        override fun updateDrawState(ds: TextPaint) {
            ds.isUnderlineText = false
            ds.color = 0xffea413c.toInt()
        }
    }

    class ReplyListItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView), ViewTreeObserver.OnPreDrawListener {
        var replySubItemTxt: TextView = itemView.findViewById<TextView>(R.id.replySubItemTxt)
        var replyTag: TextView = itemView.findViewById<TextView>(R.id.replyTag)

        var data: IPoliticsReplyContent? = null
        /**
         * The builder and clickSpan live as long as the holder and are reused across binds, which
         * is why onPreDraw clears the builder first.
         */
        var spannableStringBuilder: SpannableStringBuilder = SpannableStringBuilder()
        var clickSpan = MoreImageClickSpan()

        /**
         * Runs after update, when the layout of the plain content exists, so its line widths can
         * be measured.
         */
        override fun onPreDraw(): Boolean {
            spannableStringBuilder.clear()

            val its = data!!.content

            // Type 1 replies are drawn lighter grey with one tag string; all other types use a
            // darker grey and another tag.
            if (data?.type == 1) {
                replySubItemTxt.setTextColor(0xff666666.toInt())
                replyTag.setTextColor(0xff666666.toInt())
                replyTag.text = itemView.context.resources.getString(R.string.appfac_zhuwen)
            } else {
                replySubItemTxt.setTextColor(0xff333333.toInt())
                replyTag.setTextColor(0xff333333.toInt())
                replyTag.text = itemView.context.resources.getString(R.string.appfac_huifu)
            }
            spannableStringBuilder.append(its)

            if (data!!.replyImage.mediaCount > 0) {
                val drawable = Utility.
            tintDrawable(0xffea413c.toInt(), ContextCompat.getDrawable(itemView.context, R.drawable.plc_rp_img))
                drawable?.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
                val imgSpan = object : ImageSpan(drawable) {
                    override fun draw(
                        canvas: Canvas,
                        text: CharSequence?,
                        start: Int,
                        end: Int,
                        x: Float,
                        top: Int,
                        y: Int,
                        bottom: Int,
                        paint: Paint
                    ) {
                        try {

                            val d = getDrawable()
                            canvas.save()
                            // Centres the icon vertically in the line; with top 10, bottom 40 and
                            // a drawable 20 high, the canvas shifts to y 15.
                            val transY = (bottom - top - d.bounds.bottom) / 2f + top
                            canvas.translate(x, transY)
                            d.draw(canvas)
                            canvas.restore()
                        } catch (e: Exception) {
                        }
                    }
                }

                // This space is the character the image span covers at the end of the builder.
                spannableStringBuilder.append(" ")
                var pristr = itemView.context.resources.getString(R.string.view_primg)
                var tmpds = SpannableStringBuilder()
                tmpds.append(" ")
                tmpds.setSpan(imgSpan, tmpds.length - 1, tmpds.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                tmpds.append(pristr)

                // Usable width excludes horizontal padding.
                val w = replySubItemTxt.measuredWidth - replySubItemTxt.paddingStart - replySubItemTxt.paddingEnd
                val layout = replySubItemTxt.layout
                // Width of the icon space plus link text, measured with the current paint.
                val pw = replySubItemTxt.paint.measureText(tmpds, 0, tmpds.length)

                // Start a new line when the image link does not fit after the last line of text
                for (i in 0 until replySubItemTxt.lineCount) {
                    val lw = layout.getLineWidth(i)
                    if (i == replySubItemTxt.lineCount - 1) {
                        val btw = lw + pw

                        if (btw > w) {
                            spannableStringBuilder.append("\n ")
                        }
                    }
                }
                spannableStringBuilder.setSpan(imgSpan, spannableStringBuilder.length - 1, spannableStringBuilder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                spannableStringBuilder.append(pristr)
                // Only the link text is clickable, not the icon.
                spannableStringBuilder.setSpan(clickSpan, spannableStringBuilder.length - pristr.length, spannableStringBuilder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                replySubItemTxt.text = spannableStringBuilder
                clickSpan.data = data
                // A ClickableSpan gets taps only through LinkMovementMethod; the else branch
                // clears it so a recycled row without images keeps none.
                replySubItemTxt.movementMethod = LinkMovementMethod.getInstance()
            } else {
                replySubItemTxt.movementMethod = null
            }

            replySubItemTxt.text = spannableStringBuilder
            // Removing the listener keeps the rebuild to one pass per update, since setting text
            // causes a new layout and draw.
            replySubItemTxt.viewTreeObserver.removeOnPreDrawListener(this)
            // Returning true lets the current frame draw.
            return true
        }

        fun update(data: IPoliticsReplyContent) {
            this.data = data
            // Plain content goes in first so the layout measured in onPreDraw reflects the text
            // alone.
            replySubItemTxt.text = data.content
            replySubItemTxt.viewTreeObserver.addOnPreDrawListener(this)
        }
    }
}
