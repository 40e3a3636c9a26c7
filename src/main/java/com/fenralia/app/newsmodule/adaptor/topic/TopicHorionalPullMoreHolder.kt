/*
 * Shows an item's topics as a horizontally paged strip of cards with a "more" link.
 * setCMSStyleItemData loads the item's special list into the holder's single TopicItemAdapter,
 * attaches it to the container's ViewPager, and posts run() 200 ms later to reset to page 0.
 * getView takes the container from the item view and wires the pull-more callback, page
 * transformer, page listener and more-text click, each of which opens the held articleItem. While
 * topicHorionalPullContainer is null, every container step is skipped. onPageSelected then adjusts
 * the ViewPager margins for the first, middle and last pages.
 */
package com.fenralia.app.newsmodule.adaptor.topic

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.fenralia.app.assembly.util.GlideUtils
import com.fenralia.app.assembly.views.RoundAngleImageView
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.adaptor.cmsfieldstyle.BaseCMSStyleTag
import com.fenralia.app.newsmodule.adaptor.cmsfieldstyle.CMSStyleItemHandle
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig

class TopicHorionalPullMoreHolder(view: View?) : BaseCMSStyleTag(view), CMSStyleItemHandle, ViewPager.OnPageChangeListener, Runnable {

    override fun onPageScrollStateChanged(state: Int) {

    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    /**
     * The start margin is always padding10. The end margin is padding20, plus dimen5 on the last
     * page. With 3 pages, position 2 misses the 1..1 range and matches count - 1. With 1 page,
     * position 0 is both first and last, and the when stops at its first match, so the 0 branch
     * adds the extra end margin itself.
     */
    override fun onPageSelected(position: Int) {

        topicHorionalPullContainer?.apply {

            val padding20 = itemView.resources.getDimensionPixelOffset(R.dimen.dimen20)
            val padding10 = itemView.resources.getDimensionPixelOffset(R.dimen.dimen10)
            val params = viewPager?.layoutParams as ViewGroup.MarginLayoutParams

            when (position) {
                0 -> {
                    params?.marginStart = padding10
                    params?.marginEnd = padding20

                    if (position == adapter.count - 1) {
                        params?.marginEnd = (padding20 + context.resources.getDimension(R.dimen.dimen5)).toInt()
                    }
                }
                in 1..(adapter.count - 2) -> {
                    params?.marginStart = padding10
                    params?.marginEnd = padding20

                }
                adapter.count - 1 -> {
                    params?.marginEnd = (padding20 + context.resources.getDimension(R.dimen.dimen5)).toInt()
                    params?.marginStart = padding10

                }
                else -> {

                }
            }

            // Assigning the params back makes the pager lay out again with the new margins.
            viewPager?.layoutParams = params
        }
    }

    var articleItem: ArticleItem? = null
    /**
     * Runs on every bind and refills the same adapter instance. The more text is shown only when
     * there is exactly one topic.
     */
    override fun setCMSStyleItemData(articleItem: ArticleItem?) {
        inflate()
        this.articleItem = articleItem
        topicHorionalPullContainer?.apply {
            moreText?.visibility = View.INVISIBLE
        }
        if (articleItem?.special != null) {

            // Clearing first stops a reused holder from keeping the previous item's topics.
            adapter.data.clear()
            adapter.data.addAll(articleItem.special)

            if (articleItem.special.size == 1) {
                topicHorionalPullContainer?.apply {
                    moreText?.visibility = View.VISIBLE
                }
            }

            topicHorionalPullContainer?.apply {
                viewPager?.offscreenPageLimit = 3
                // Setting the adapter again makes the pager rebuild its pages from the refreshed
                // data.
                viewPager?.adapter = adapter
            }

            if (articleItem.special.size > 0) {
                // The holder is its own Runnable, so run() executes 200 ms later on the
                // container's queue. With an empty list, no reset is posted.
                topicHorionalPullContainer?.postDelayed(this, 200)
            }

        } else {
            // A null special list leaves the pager with no pages.
            adapter.data.clear()
            topicHorionalPullContainer?.apply {
                viewPager?.adapter = adapter
            }
        }
    }

    /**
     * The pager may not report a selection when it is already on page 0, so the margins are
     * applied by calling onPageSelected directly.
     */
    override fun run() {
        topicHorionalPullContainer?.viewPager?.setCurrentItem(0, false)
        onPageSelected(0)
    }

    protected final override fun inflate() {
        super.inflate()
    }

        /**

         * on bind subview

         */

    var topicHorionalPullContainer: TopicHorionalPullContainer? = null

    override fun getView() {

        // Requires the item view to be a ViewGroup whose first child is a
        // TopicHorionalPullContainer. Otherwise the cast throws.
        topicHorionalPullContainer = (itemView as ViewGroup).getChildAt(0) as TopicHorionalPullContainer

        topicHorionalPullContainer?.apply {

            pullMoreListener = object : TopicHorionalPullContainer.PullMoreListener  {
                override fun pullMore(v: TopicHorionalPullContainer) {
                    articleItem?.let { item ->
                        NewsItemClickUtils.OpenItemNewsHandle(v.context, item.type, item, CatalogItem())
                    }
                }
            }

            // Pages right of centre move 2 px left, and pages left of centre move 2 px right. A
            // page at exactly 0 is not changed.
            viewPager?.setPageTransformer(true) { page, position ->
                // Nudge the neighbouring pages slightly towards the current one


                if (position > 0f) {
                    page.translationX = -2f
                } else if (position < 0f) {
                    page.translationX = 2f
                }
            }

            // The holder listens to its own pager, and this is what drives onPageSelected.
            viewPager?.addOnPageChangeListener(this@TopicHorionalPullMoreHolder)

            moreText?.setOnClickListener {
                articleItem?.let { item ->
                    NewsItemClickUtils.OpenItemNewsHandle(moreText!!.context, item.type, item, CatalogItem())
                }
            }
        }


    }

    /**
     * Each page is inflated fresh, and the page view itself is the key object returned to the
     * pager.
     */
    class TopicItemAdapter : PagerAdapter() {

        var data: MutableList<ArticleItem> = ArrayList()
        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view == `object`
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val view = LayoutInflater.from(container.context)
                    .inflate(R.layout.pull_more_topic_itemadapter, null)

            val image = view.findViewById<RoundAngleImageView>(R.id.image)
            val title = view.findViewById<TextView>(R.id.title)

            //是否裁剪logo成圆角
            if(AppFactoryGlobalConfig.getAppServerConfigInfo(container.context).isRound && image != null){
                image.radius = container.context.resources.getDimensionPixelSize(R.dimen.defaultloading_roundradius)
            }

            GlideUtils.loadUrl(data[position].logo, image,
                AppFactoryGlobalConfig.defaultImageLoadDrawable, null, true)

            title?.apply {
                setText(data[position].title)
            }

            // The view is inflated without a parent, so it is added to the container here.
            container.addView(view, 0)

            view.setOnClickListener {
                NewsItemClickUtils.OpenItemNewsHandle(container.context,
                        data[position].getType(), data[position], CatalogItem())
            }

            return view
        }

        /**
         * Removes the page from whatever parent it actually has.
         */
        @Suppress("OverridingDeprecatedMember", "DEPRECATION")
        override fun destroyItem(container: View, position: Int, view: Any) {

            if (view is View && view.parent != null) {
                (view.parent as ViewGroup).removeView(view)
            }
        }

        /**
         * The count follows the data size, which is why the data must be refilled before the
         * adapter is set.
         */
        override fun getCount(): Int {

            return data.size
        }
    }

    /**
     * There is one adapter per holder, and it is reused across binds.
     */
    var adapter = TopicItemAdapter()
}
