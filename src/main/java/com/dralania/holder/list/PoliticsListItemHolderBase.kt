/*
 * Binds one politics list entry into a reused RecyclerView row. The constructor looks up the views
 * and tints the top-flag drawable. It also parses two JSON string resources that map an operation
 * status to a label and to a drawable name, and it chooses between the two row sections from
 * fromUserCenter. updateData then fills the title, the content or thumbnail, the counts, the
 * dates, the handler line and the status label, colour and icon. Because rows are reused, the
 * status colour, status icon and handler line are written in both their set and unset cases.
 */
package com.dralania.holder.list

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ImageSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.fenralia.app.assembly.util.Utility
import com.fenralia.app.model.utils.DefaultBgUtil
import com.fenralia.app.newsmodule.R
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.fenralia.app.reslib.interfaces.ICatalogNav
import com.dralania.model.IPoliticsItemHolder
import com.dralania.model.IPoliticsListItem
import org.json.JSONObject

 /**
  * fromUserCenter is read only in init, so changing it after construction does not switch the
  * visible section.
  */
 open class PoliticsListItemHolderBase(itemView: View, var fromUserCenter: Boolean = false) : RecyclerView.ViewHolder(itemView), IPoliticsItemHolder {
    var title: TextView
    var status_icon: ImageView
    var status: TextView
    var view_count: TextView
    var comment_count: TextView
    var publish_date: TextView
    var mypolitics_publish_date: TextView
    var normal_politicslist: View
    var user_politicslist: View
    var politics_object: TextView

    /**
     * These stay null when the inflated layout lacks the view, and updateData uses that to choose
     * between showing content text and loading an image.
     */
    var title_image: ImageView? = null
    var content: TextView? = null

    var politics_top_flag: Drawable

    /**
     * Both map the operation status, as a string key, to a value: a label in the first and a
     * drawable name in the second; if the first resource is not valid JSON, neither map is set.
     */
    var politics_status: JSONObject? = null
    var politics_status_icon: JSONObject? = null

    init {
        title = itemView.findViewById(R.id.title)
        status_icon = itemView.findViewById(R.id.status_icon)
        status = itemView.findViewById(R.id.status)
        view_count = itemView.findViewById(R.id.view_count)
        comment_count = itemView.findViewById(R.id.comment_count)
        publish_date = itemView.findViewById(R.id.publish_date)
        mypolitics_publish_date = itemView.findViewById(R.id.mypolitics_publish_date)
        normal_politicslist = itemView.findViewById(R.id.normal_politicslist)
        user_politicslist = itemView.findViewById(R.id.user_politicslist)
        politics_object = itemView.findViewById(R.id.politics_object)

        title_image = itemView.findViewById(R.id.title_image)
        content = itemView.findViewById(R.id.content)

        // Tinted once per holder with the theme tint colour; its bounds are set at bind time in
        // updateData.
        politics_top_flag = Utility.tintDrawable(DefaultBgUtil.getTintColor(itemView.context), ContextCompat.getDrawable(itemView.context, R.drawable.politics_top_flag))
        try {
            var politics_status_value: String? = itemView.context.resources.getString(R.string.politics_status)
            politics_status = JSONObject(politics_status_value)
            politics_status_value = itemView.context.resources.getString(R.string.politics_status_icon)
            politics_status_icon = JSONObject(politics_status_value)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        if (fromUserCenter) {
            user_politicslist.visibility = View.VISIBLE
            normal_politicslist.visibility = View.GONE
        } else {
            user_politicslist.visibility = View.GONE
            normal_politicslist.visibility = View.VISIBLE
        }
    }

    /**
     * Initializers run in declaration order, so this must stay below init, where status is
     * assigned; it keeps the layout's own colours for rows that need no tint.
     */
    private val status_default_colors = status.textColors

    override fun updateData(data: IPoliticsListItem, navigate: ICatalogNav) {

        if (data.topFlag == "0") {
            title.text = data.title
        } else {
            // The two tab characters are placeholders: the ImageSpan over index 0 to 1 replaces
            // the first one and the second leaves a gap before the title.
            val ssp = SpannableStringBuilder("\t\t" + data.title)
            politics_top_flag.setBounds(0, 0, itemView.context.resources.getDimensionPixelSize(R.dimen.dimen42), itemView.context.resources.getDimensionPixelSize(R.dimen.dimen21))
            val span = ImageSpan(politics_top_flag)
            ssp.setSpan(span, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            title.text = ssp
        }

        var needTintStatusText = false
        // Meaningful only when needTintStatusText is true.
        var colorStatus = Int.MAX_VALUE
        try {
            val conf = AppFactoryGlobalConfig.getAppServerConfigInfo(itemView.context)
            val pols = conf.politics_list_status_style
            // For example, a config of {"2":"#FF0000"} with operationStatus 2 gives red; values
            // without a leading "#" are ignored, and a malformed colour throws before the flag is
            // set, so no tint is applied.
            val ptextColor = pols?.optString("${data.operationStatus}", "")?:""
            if (ptextColor.startsWith("#")) {
                colorStatus = Color.parseColor(ptextColor)
                needTintStatusText = true
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
        // A layout with a content view but no image view shows text; every other layout takes the
        // image path.
        if (title_image == null && content != null) {
            content!!.text = data.content;
        } else {
            var imglist = data.interactioninfoImageList;
            if (imglist != null) {
                var imgurl = "https://cdn.example/default_images/wenzheng.png";
                // An empty image list falls back to the default image; a null list clears the
                // image shown before.
                imgurl = if (imglist.isEmpty()) {
                    imgurl;
                } else {
                    imglist[0];
                }
                if (title_image != null) {
                    // Corners are rounded with a radius of 12 pixels.
                    Glide.with(title_image!!.context)
                            .load(imgurl)
                            .apply(RequestOptions.bitmapTransform(RoundedCorners(12)))
                            .into(title_image!!)
                }
            } else if (title_image != null) {
                // Cancels any pending load so an earlier request cannot fill a recycled row.
                Glide.with(title_image!!.context).clear(title_image!!)
                title_image!!.setImageDrawable(null)
            }
        }
        view_count.text = data.hitCount_format
        comment_count.text = data.commentCount_format
        // A status missing from the map gives an empty label, while a null map gives null text.
        status.text = politics_status?.optString("${data.operationStatus}", "")
        // The text colour is tinted when configured and restored to the layout's colour otherwise.
        if (needTintStatusText) {
            status.setTextColor(colorStatus)
        } else {
            status.setTextColor(status_default_colors)
        }
        publish_date.text = data.pushTime_format
        mypolitics_publish_date.text = data.createTime_format

        // The handler line is shown only when the first task has a non-empty nickName.
        if (data.politicstaskDtoList != null && data.politicstaskDtoList.isNotEmpty() && data.politicstaskDtoList[0].nickName != null
                && data.politicstaskDtoList[0].nickName.isNotEmpty()) {
            // Types 4 and 5 put a fixed literal into the politics_object format, while every other
            // type uses navigate.politics_identification.
            if (navigate.politics_type == 4 || navigate.politics_type == 5) {
                politics_object.text = itemView.resources.getString(R.string.politics_object, "处理", data.politicstaskDtoList[0].nickName)
            } else {
                politics_object.text = itemView.resources.getString(R.string.politics_object, "${navigate.politics_identification}", data.politicstaskDtoList[0].nickName)
            }
            politics_object.visibility = View.VISIBLE
        } else {
            politics_object.visibility = View.GONE
        }


        // The icon is a drawable name resolved at run time; an empty or unknown name falls back to
        // R.drawable.trans so the previous row's icon is not kept.
        val icon = politics_status_icon?.optString("${data.operationStatus}", "")
        if (TextUtils.isEmpty(icon)) {
            status_icon.setImageResource(R.drawable.trans)
        } else {

            if (Utility.getResId(itemView.context, icon!!, "drawable") > 0) {
                if (needTintStatusText) {
                    // The icon gets the same configured colour as the status text.
                    status_icon.setImageDrawable(Utility.tintDrawable(colorStatus, ContextCompat.getDrawable(itemView.context, Utility.getResId(itemView.context, icon, "drawable"))))
                } else {
                    status_icon.setImageResource(Utility.getResId(itemView.context, icon, "drawable"))
                }
            } else {
                status_icon.setImageResource(R.drawable.trans)
            }
        }
    }

}
