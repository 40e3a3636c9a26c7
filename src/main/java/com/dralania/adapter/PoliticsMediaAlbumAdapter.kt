/*
 * Shows a grid of RichMedia items and turns a tap into navigation; mediaType 1 is treated as a
 * video and any other value, including null, as an image. onBindViewHolder loads each item's logo
 * as the thumbnail and picks a video badge. onClick reads the item position from the view's
 * R.id.recyclerItemTag tag. Tapping an image opens a gallery built from every non-video item in
 * the list, starting at the tapped one. Tapping a video opens BaoLiaoVideoDetailActivity with a
 * meta object that describes only that video.
 */
package com.dralania.adapter

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.alibaba.fastjson.JSON
import com.fenralia.app.assembly.util.GlideUtils
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.BaoLiaoMeta
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapterX
import com.fenralia.app.newsmodule.fragment.baoliao.activity.BaoLiaoVideoDetailActivity
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.dralania.model.RichMedia
import com.dralania.model.list.MediaContent

import org.json.JSONArray
import org.json.JSONObject

class PoliticsMediaAlbumAdapter @JvmOverloads constructor(context: Context, fromRely:Boolean=false)
    : BaseRecyclerAdapterX<RichMedia>(context) {
    /**
     * When true, the gallery opened from an image tap gets an empty title instead of the item's
     * title.
     */
    var fromRely=fromRely
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return MediaAlbumItemHolder(inflate(R.layout.politicl_album_griditem, parent))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        if (holder is MediaAlbumItemHolder) {
            val mediaType = getItem(position).mediaType

            // Images hide both video badges, because holders are reused and an earlier binding may
            // have shown one.
            if (mediaType == null || mediaType != 1) { /*图片*/
                holder.videoIcon.visibility=View.GONE
                holder.videoIconlb.visibility=View.GONE
                GlideUtils.loadUrl(getItem(position).logo, holder.image,null,AppFactoryGlobalConfig.defaultImageLoadDrawable)

            } else {
                // The badge depends on list size: a lone video gets videoIconlb, a video among
                // other items gets videoIcon, and the other badge is always hidden.
                if (itemCount==1){
                    holder.videoIconlb.visibility=View.VISIBLE
                    holder.videoIcon.visibility=View.GONE
                }else{
                    holder.videoIcon.visibility=View.VISIBLE
                    holder.videoIconlb.visibility=View.GONE
                }
                GlideUtils.loadUrl(getItem(position).logo, holder.image,null,AppFactoryGlobalConfig.defaultImageLoadDrawable)

            }
        }
    }

    override fun onClick(v: View) {
        super.onClick(v)
        // A missing tag yields null, which falls back to the first item.
        var position = v.getTag(R.id.recyclerItemTag) as Int?
        if (position == null) position = 0
        val item = getItem(position)
        val mediaType = item.mediaType
        if (mediaType == null || mediaType != 1) { /*图集*/
            val jsonArray = JSONArray()
            val articleItem = ArticleItem()
            articleItem.title = if (fromRely) "" else item.title
            articleItem.type = 2
            var selIndex = 0
            // Each non-video item in the adapter becomes a gallery entry with its des as info and
            // its logo as src; videos are skipped entirely.
            for (media in data) {
                val mediaType1 = media.mediaType
                if (mediaType1 == null || mediaType1 != 1) {
                    val obj = JSONObject()
                    obj.putOpt("info", media.des)
                    obj.putOpt("src", media.logo)
                    jsonArray.put(obj)
                }
                // This runs after the append, so the tapped image gets the index of the entry just
                // added for it.
                if (media == item) {
                    selIndex = jsonArray.length() - 1 //除去视频后的偏移
                }
            }
            // selIndex is a position in the gallery, which excludes videos. For example, with
            // [video, img, img] and the last image tapped, selIndex is 1.
            articleItem.image = jsonArray.toString() //重构所需 数据
            //此处分享url 可为空
            NewsItemClickUtils.OpenItemNewsHandle(context, 2, articleItem, CatalogItem(), selIndex, true)
        } else {
            val bundle = Bundle()
            //拼成标准 美刊 格式数据
            val meta = BaoLiaoMeta()
            // The video description always holds poster, the item's logo; ANDROID is added only
            // when richData and its content list exist and are non-empty.
            val jsonObj = JSONObject()
            jsonObj.putOpt("poster", item.logo)
            val richData = item.richData
            var contentInfoBean: List<MediaContent>?
            if (richData != null) {
                contentInfoBean = richData.contentInfoBean
                if (contentInfoBean != null) {
                    // Only the first content entry's formats are used, and later entries are
                    // ignored.
                    for ((index, bean) in contentInfoBean.withIndex()) {
                        if (index == 0) {
                            // fastjson turns formats into text, which org.json parses again so
                            // that it nests as an array rather than a string; JSONArray throws
                            // JSONException if the text is not a JSON array.
                            val jsonString = JSON.toJSONString(bean.formats)
                            jsonObj.putOpt("ANDROID", JSONArray(jsonString))
                        }
                    }
                }
            }
            // meta.video holds exactly one entry, the serialized description, and reaches the
            // detail activity under the key meta.
            meta.video = mutableListOf(jsonObj.toString())
            bundle.putParcelable("meta", meta)
            val intent = Intent()
            intent.putExtras(bundle)
            intent.setClass(context, BaoLiaoVideoDetailActivity::class.java)
            context.startActivity(intent)
        }
    }
}
