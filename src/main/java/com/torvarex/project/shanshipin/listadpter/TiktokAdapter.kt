/*
 * Feeds a ViewPager with one page per ArticleItem and recycles page views through a simple pool.
 * instantiateItem takes a pooled view or inflates a new one. It then resolves the item's video URL
 * through TikTokUtils, queues that URL with PreloadManager under the page position, and loads the
 * item's logo as the thumbnail. destroyItem undoes this: it detaches the page, removes the preload
 * task for the same URL, and returns the view to the pool. The page key object is the View itself,
 * which isViewFromObject relies on.
 */
package com.torvarex.project.shanshipin.listadpter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.viewpager.widget.PagerAdapter

import com.bumptech.glide.Glide
import com.torvarex.project.shanshipin.utils.tiktok.PreloadManager
import com.torvarex.project.shanshipin.utils.tiktok.TikTokUtils
import com.torvarex.project.shanshipin.utils.tiktok.TikTokView
import com.torvarex.project.shanshipin.utils.tiktok.UrlCallBack
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.newsmodule.R

class TiktokAdapter(val context: Context, val mVideoBeans: List<ArticleItem>) : PagerAdapter() {
    /**
     * Holds views released by destroyItem until instantiateItem reuses them, oldest first. Each
     * pooled view carries its ViewHolder in its tag, so reuse needs no findViewById lookups.
     */
    private val mViewPool: MutableList<View?> = ArrayList()

    override fun getCount(): Int {
        return mVideoBeans.size
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val context = container.context
        var view: View? = null
        var holder: ViewHolder? = null
        if (mViewPool.size > 0) {
            view = mViewPool.removeAt(0)
        }
        if (view == null) {
            view = LayoutInflater.from(container.context)
                .inflate(R.layout.item_tik_tok, container, false)
            // The ViewHolder constructor stores itself in the view's tag. Every view that
            // destroyItem pools came from here, so the cast on the else branch finds a holder.
            holder = ViewHolder(view!!)
        } else {
            holder = view.tag as ViewHolder
        }
        val item = mVideoBeans[position]
        // The preload task is keyed by this page position. destroyItem resolves the same item
        // again so that it can remove the matching URL.
        TikTokUtils.optVideoInfo(context, item,object:UrlCallBack{
            override fun onFinalUrl(url: String, headers: Map<String, String>) {
                // 添加预加载任务
                PreloadManager.getInstance(context)
                    .addPreloadTask(url, position)
            }

        })
        Glide.with(context)
            .load(item.logo)
            .into(holder!!.mThumb)
        // A reused holder still carries the position of the page it last showed, so it is
        // overwritten here.
        holder.mPosition = position

        //添加视图
        container.addView(view)
        // Returning the view itself as the page key is what lets isViewFromObject be a plain
        // identity check.
        return view
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view === `object`
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        val view = `object` as View

        //从容器中移除视图
        container.removeView(view)
        // The item is looked up again by position so that the URL given to removePreloadTask
        // matches the one added in instantiateItem.
        val item = mVideoBeans[position]
        TikTokUtils.optVideoInfo(context, item,object:UrlCallBack{
            override fun onFinalUrl(url: String, headers: Map<String, String>) {
                // 删除预加载任务
                PreloadManager.getInstance(container.context)
                    .removePreloadTask(url)
            }

        })

        //将视图加入回收池
        mViewPool.add(view)
    }

    class ViewHolder(itemView: View) {
        var mTikTokView: TikTokView
        var mThumb: ImageView
        var mPlayerContainer: FrameLayout
        var mPosition = 0

        init {
            mTikTokView = itemView.findViewById<TikTokView>(R.id.tiktok_View)
            mThumb = mTikTokView.findViewById<ImageView>(R.id.iv_thumb)
            mPlayerContainer = itemView.findViewById<FrameLayout>(R.id.container)

            // 保存ViewHolder
            itemView.tag = this
        }
    }
}
