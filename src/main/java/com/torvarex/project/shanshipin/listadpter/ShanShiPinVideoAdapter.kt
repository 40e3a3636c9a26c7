/*
 * Shows a vertical list of LanmeLorListItem rows in ShanShiPinVideoStyle holders and opens a row's
 * article when it is tapped. The adapter registers itself with EventBus when it is built and ties
 * its removal to the host activity's lifecycle. A LoginEvent makes it observe one LiveEventBus
 * channel per row spiderId, named "SPIDER_USER_ATTENTION" plus the id, if the user is logged in,
 * or remove those observers if not. Messages on those channels reach onChanged, which writes the
 * attention value into every matching row.
 */
package com.torvarex.project.shanshipin.listadpter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView

import com.jeremyliao.liveeventbus.LiveEventBus
import com.fenralia.app.model.eventbus.event.LoginEvent
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.model.utils.ViewUtils
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapterX
import com.fenralia.app.newsmodule.fragment.video.vod.PlayClickListener
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils
import com.fenralia.app.newsmodule.utils.SpiderAttention
import com.fenralia.app.newsmodule.utils.SpiderAttentionUtils
import com.fenralia.app.user.model.UserInfo
import com.lanmelor.model.listitem.LanmeLorListItem

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Vertical list adapter for LanmeLorListItem rows. It listens for login events on EventBus and
 * keeps each row's spiderStatus in step with SpiderAttention messages.
 */
class ShanShiPinVideoAdapter(
    context: Context,
    data: List<LanmeLorListItem>,
    var playClickListener: PlayClickListener? = null
) :
    BaseRecyclerAdapterX<LanmeLorListItem>(data, context), Observer<SpiderAttention> {
    init {
        // Registration is guarded because EventBus rejects a second register of the same
        // subscriber. The adapter unregisters itself when the host activity is destroyed, or from
        // loginState when the host activity is gone.
        EventBus.getDefault().apply {
            if (!isRegistered(this@ShanShiPinVideoAdapter)) {
                register(this@ShanShiPinVideoAdapter)
            }
        }
        // This hooks ON_DESTROY of the host activity, so the subscription ends even if no
        // LoginEvent ever arrives.
        unregisterFromEventBusWithHost(context, this)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.shanshipin_videostyle, parent, false)
        // The listener is read when each holder is created, so changing playClickListener later
        // affects only holders made after the change.
        return ShanShiPinVideoStyle(view, playClickListener)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val item = data[position]
        if (holder is ShanShiPinVideoStyle) {
            // Both flags are passed as false for every row, whereas the horizontal adapter derives
            // them from the item and the server config.
            holder.setBaseNewsItemData(item, false,false)
        }
    }

    override fun onItemClick(position: Int, item: LanmeLorListItem?) {
        super.onItemClick(position, item)
        // A null item, or one without an article, does nothing; otherwise the article is opened
        // with its own type and an empty CatalogItem.
        item?.getArticleItem?.let {
            NewsItemClickUtils.OpenItemNewsHandle(context, it.type, it, CatalogItem())
        }

    }


    @Subscribe(threadMode = ThreadMode.MAIN)//ui线程
    fun loginState(loginEvent: LoginEvent?) {
        // A null result means the context chain has no activity, which sends control to the
        // unregister branch below.
        val holdingHostActivity = ViewUtils.searchTintContextHostActivity(context)
        val localData = data
        if (context != null && holdingHostActivity != null && !(holdingHostActivity.isDestroyed)) {
            //说明activity还活着
            val userInfo = UserInfo.getUserInfo(context)
            if (userInfo.isLogin) {
                //如果登录成功，对这个页面数据订阅
                localData
                    .filter { !TextUtils.isEmpty(it.spiderId) }
                    .forEach {
                        // The host activity is the lifecycle owner, and the same adapter instance
                        // observes every channel.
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
                        // Removal uses the same adapter instance that was passed to observe, so it
                        // matches what the logged-in branch added.
                        LiveEventBus
                            .get(
                                "SPIDER_USER_ATTENTION" + it.spiderId,
                                SpiderAttention::class.java
                            )
                            .removeObserver(this)
                    }
            }
        } else {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Every row whose spiderId is non-empty and equal to t.id is updated, so several rows can
     * match; for example, t.id "7" sets spiderStatus on all rows with spiderId "7". Rows with an
     * empty spiderId never match, even when t.id is empty.
     */
    override fun onChanged(t: SpiderAttention) {
        val localData = data
        localData.forEach {
            if (!TextUtils.isEmpty(it.spiderId) && it.spiderId == t.id) {
                it.spiderStatus = t.attention
            }
        }
    }

}

/**
 * Unregisters [subscriber] from EventBus when the activity that hosts [context] is destroyed. The
 * list adapters of this package register themselves when they are created.
 */
internal fun unregisterFromEventBusWithHost(context: Context, subscriber: Any) {
    // If the context has no host activity, no observer is added, and the subscriber then stays
    // registered until loginState finds the activity missing.
    ViewUtils.searchTintContextHostActivity(context)?.lifecycle?.addObserver(LifecycleEventObserver { _, event ->
        if (event == Lifecycle.Event.ON_DESTROY) {
            EventBus.getDefault().unregister(subscriber)
        }
    })
}
