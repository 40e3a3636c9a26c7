/*
 * Shows ArticleItem rows in ShanShiPinVideoStyle holders, with an optional header view at position
 * 0. When a header is set, getItemCount, getItemViewType and getItem all shift by one, so the row
 * at position p is data[p - 1]. Server config is read once at construction to choose left-image
 * mode. EventBus registration, the per-spiderId LiveEventBus observers on login and the onChanged
 * status update work as in the vertical adapter. A tap opens the item, and for some item types it
 * first finishes the host activity.
 */
package com.torvarex.project.shanshipin.listadpter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView

import com.jeremyliao.liveeventbus.LiveEventBus
import com.fenralia.app.model.eventbus.event.LoginEvent
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.model.utils.ViewUtils
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapterX
import com.fenralia.app.newsmodule.fragment.video.vod.PlayClickListener
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils
import com.fenralia.app.newsmodule.utils.SpiderAttention
import com.fenralia.app.newsmodule.utils.SpiderAttentionUtils
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.fenralia.app.user.model.UserInfo

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ShanShiPinVideoHorizontalAdapter(
        context: Context,
        var playClickListener: PlayClickListener? = null
) :
        BaseRecyclerAdapterX<ArticleItem>(context), Observer<SpiderAttention> {
    /**
     * getItemViewType returns these values, and onCreateViewHolder builds the header holder only
     * when the type is TYPE_HEADER and a header exists.
     */
    val TYPE_NORMAL = 1;
    val TYPE_HEADER = 0;
    private var mHeaderView: View? = null;
    private var isLeftImgMode: Boolean = false;

    init {
        EventBus.getDefault().apply {
            if (!isRegistered(this@ShanShiPinVideoHorizontalAdapter)) {
                register(this@ShanShiPinVideoHorizontalAdapter)
            }
            // The config is read once, so isLeftImgMode is true only if content_list equalled "1"
            // when the adapter was built.
            AppFactoryGlobalConfig.getAppServerConfigInfo(context).let {
                isLeftImgMode = "1" == it.content_list;
            }
        }
        // The adapter leaves EventBus when the host activity is destroyed.
        unregisterFromEventBusWithHost(context, this)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (mHeaderView != null && viewType == TYPE_HEADER) {
            // The same header View instance is wrapped in a new Holder whenever this branch runs.
            return Holder(mHeaderView!!)
        }
        val view =
                LayoutInflater.from(context).inflate(R.layout.shanshipin_videostyle, parent, false)
        return ShanShiPinVideoStyle(view, playClickListener)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)

        if (holder is ShanShiPinVideoStyle) {
            // Comment display defaults to true when the item has no mShowSwitch. The header
            // position never reaches this call, because its holder is a Holder.
            holder.setBaseNewsItemData(getItem(position), getItem(position).mShowSwitch?.allowShowComment ?: true,isLeftImgMode)
        }

    }

    override fun onItemClick(position: Int, item: ArticleItem?) {
        super.onItemClick(position, item)
        // Position 0 is skipped only when the header occupies it.
        if ((mHeaderView == null || position > 0) && item != null) {
            // For item types 5, 3, 11, 10 and 9, the host activity is finished before the item is
            // opened.
            if (item.type == 5 || item.type == 3||item.type==11||item.type==10||item.type==9) {
                ViewUtils.searchTintContextHostActivity(context).finish()
            }
            NewsItemClickUtils.OpenItemNewsHandle(context, item.type, item, CatalogItem())
        }

    }

    override fun getItemViewType(position: Int): Int {
        return if (mHeaderView == null) {
            TYPE_NORMAL
        } else {
            if (position == 0) {
                //第一个item应该加载Header
                TYPE_HEADER
            } else {
                TYPE_NORMAL
            }
        }
    }

    /**
     * For example, with a header and 3 data items, positions run from 0 to 3: position 2 returns
     * data[1], and position 0 returns a blank ArticleItem.
     */
    override fun getItem(position: Int): ArticleItem {
        var result: ArticleItem
        if (null == mHeaderView) {
            result = super.getItem(position)
        } else {
            if (position == 0) {
                result = ArticleItem()
            } else {
                // With a header but empty data, a blank item is returned instead of indexing into
                // the list.
                if (data != null && data!!.size > 0) {
                    result = data!!.get(position - 1)
                } else {
                    result = ArticleItem()
                }

            }
        }
        return result
    }

    fun setHeaderView(headerView: View) {
        mHeaderView = headerView
        // Reporting an insert at 0 shifts the existing rows down by one without rebinding the
        // whole list.
        notifyItemInserted(0)

    }

    fun getHeaderView(): View? {
        return mHeaderView
    }

    /**
     * For example, a header plus 4 items gives 5, and a header with null data gives 1.
     */
    override fun getItemCount(): Int {
        return if (data != null) {
            if (mHeaderView != null) {
                data!!.size + 1
            } else {
                data!!.size
            }
        } else {
            if (mHeaderView != null) {
                1
            } else {
                0
            }
        }
    }

    /**
     * This walks data directly rather than calling getItem, so the header offset does not apply
     * here.
     */
    override fun onChanged(t: SpiderAttention) {
        val localData = data
        localData.forEach {
            if (!TextUtils.isEmpty(it.spiderId) && it.spiderId == t.id) {
                it.spiderStatus = t.attention
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)//ui线程
    fun loginState(loginEvent: LoginEvent?) {
        val holdingHostActivity = ViewUtils.searchTintContextHostActivity(context)
        val localData = data
        // Only a live host activity lets the observers below be bound to its lifecycle.
        if (this@ShanShiPinVideoHorizontalAdapter.context != null && holdingHostActivity != null && !(holdingHostActivity.isDestroyed)) {
            //说明activity还活着
            val userInfo = UserInfo.getUserInfo(context)
            if (userInfo.isLogin) {
                //如果登录成功，对这个页面数据订阅
                localData
                        .filter { !TextUtils.isEmpty(it.spiderId) }
                        .forEach {
                            // Each channel is observed with the host activity as its lifecycle
                            // owner.
                            LiveEventBus
                                    .get("SPIDER_USER_ATTENTION" + it.spiderId, SpiderAttention::class.java)
                                    .observe(holdingHostActivity, this)
                        }
                //处理关注
                SpiderAttentionUtils.handleAttentionList(userInfo, localData)
            } else {
                //取消对讯息的监听
                localData
                        .filter { !TextUtils.isEmpty(it.spiderId) }
                        .forEach {
                            LiveEventBus
                                    .get(
                                            "SPIDER_USER_ATTENTION" + it.spiderId,
                                            SpiderAttention::class.java
                                    )
                                    .removeObserver(this)
                        }
            }
        } else {
            // Without a live host activity there is nothing to observe for, so the adapter leaves
            // EventBus.
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * This holder only wraps the header view, and onBindViewHolder binds nothing into it.
     */
    inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    }


}
