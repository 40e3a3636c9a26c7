/*
 * Fills the three-image row. The base update binds the shared fields first, then the item's
 * publish style decides where the image URLs come from. For CMSThreeImg they come from the
 * article's custom style list and an image-count badge is shown. For CMS_PHOTOS the article's
 * image field is parsed as a JSON array and the badge is hidden. URLs are matched to views in
 * imageViews order, and slots with no source are loaded with null.
 */
package com.lanmelor.holder

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.fenralia.app.assembly.util.GlideUtils
import com.fenralia.app.newsmodule.R
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.lanmelor.model.listitem.LanmeLor2PublishStyle
import com.lanmelor.model.listitem.LanmeLorListItem

import org.json.JSONArray
import org.json.JSONObject

class LanmeLor2DynamicImageCol3Holder(itemView: View) :LanmeLor2DynamicBaseViewHolder(itemView) {
    val image1 : ImageView = itemView.findViewById(R.id.image1)
    val image2 : ImageView = itemView.findViewById(R.id.image2)
    val image3 : ImageView = itemView.findViewById(R.id.image3)

    val photoFlag : View = itemView.findViewById(R.id.photoFlag)
    val photoNumb : TextView = itemView.findViewById(R.id.photoNumb)

    /**
     * Index order decides the matching: element 0 goes to image1, 1 to image2, 2 to image3.
     */
    val imageViews = arrayOf(image1, image2, image3)

    init {
        image1.setScaleType(ImageView.ScaleType.CENTER_CROP)
        image2.setScaleType(ImageView.ScaleType.CENTER_CROP)
        image3.setScaleType(ImageView.ScaleType.CENTER_CROP)
    }

    override fun update(lanmeLorListItem: LanmeLorListItem) {
        super.update(lanmeLorListItem)

        // Rows of any other style get only the base fields; their image views are not touched
        // here.
        var parseStyle = LanmeLor2PublishStyle.GetLanmeLorItemType(lanmeLorListItem)
        if (parseStyle == LanmeLor2PublishStyle.CMSThreeImg) {

            var articleItem = lanmeLorListItem!!.articleItem
            if (articleItem != null) {
                // The badge shows only for a count above zero, but the count text is set either
                // way.
                photoFlag.visibility = if (articleItem.getImage_counts() > 0) View.VISIBLE else View.GONE
                photoNumb.setText(itemView.resources.getString(R.string.zimeit2_imgnumfmt, articleItem.getImage_counts()))

                var customStyle = articleItem.cmsCustomStyle

                var imgPath : List<String>? = customStyle?.imgPath
                // A missing custom style or path list counts as zero entries, so all three views
                // get null; with two paths, slots 0 and 1 load them and slot 2 gets null.
                var length = imgPath?.size?:0
                for (i in imageViews.indices) {
                    if (i < length) {
                        val value = imgPath!![i]?:""
                        GlideUtils.loadUrl(value, imageViews[i], null, AppFactoryGlobalConfig.getDefaultImageLoadDrawable())
                    } else {
                        GlideUtils.loadUrl(null, imageViews[i], null, AppFactoryGlobalConfig.getDefaultImageLoadDrawable())
                    }
                }
            }

        } else if (parseStyle == LanmeLor2PublishStyle.CMS_PHOTOS) {

            photoFlag.visibility = View.GONE
            val image : String? = lanmeLorListItem.articleItem.getImage()
            var bParse = false
            if (!image.isNullOrEmpty()) {
                try {
                    // The field must be a JSON array of objects with a src key; for example, two
                    // objects fill image1 and image2 and image3 gets null, and a non-object entry
                    // also gets null.
                    val jArr = JSONArray("" + image)
                    for (i in imageViews.indices) {
                        var jsonObject : JSONObject? = null
                        if ( i < jArr.length()) {
                            jsonObject = jArr.optJSONObject(i)
                        }
                        if (jsonObject != null) {
                            GlideUtils.loadUrl(jsonObject.optString("src"), imageViews[i], null, AppFactoryGlobalConfig.getDefaultImageLoadDrawable())
                        } else {
                            GlideUtils.loadUrl(null, imageViews[i], null, AppFactoryGlobalConfig.getDefaultImageLoadDrawable())
                        }
                    }
                    // Reached only after all three slots are loaded; any exception while parsing
                    // leaves it false, so every view is reset below.
                    bParse = true
                } catch (e : Exception) {
                }

            } else {
                // No image data: the images are cleared below
                bParse = false
            }
            if (!bParse) {
                for (i in imageViews.indices) {
                    GlideUtils.loadUrl(null, imageViews[i], null, AppFactoryGlobalConfig.getDefaultImageLoadDrawable())
                }
            }

        }

    }
}
