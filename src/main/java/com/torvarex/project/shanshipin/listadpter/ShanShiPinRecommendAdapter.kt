/*
 * Shows a list of recommended authors, each row with a name, a round avatar that opens the
 * author's detail page, and a follow toggle. Follow state is kept in step through one LiveEventBus
 * channel per author, keyed "SPIDER_USER_ATTENTION" plus spiderId. A successful follow or unfollow
 * request posts on that channel, and both the row holders and the adapter observe it to update the
 * record and the button. The adapter also listens on EventBus for LoginEvent, and starts or stops
 * observing every record's channel as the user logs in or out. A row holder finds its record
 * through a view tag, which binding must set before the click or channel callbacks read it.
 */
package com.torvarex.project.shanshipin.listadpter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.jeremyliao.liveeventbus.LiveEventBus
import com.fenralia.app.model.adaptor.ILanmeLor2ListItemInfo
import com.fenralia.app.model.eventbus.event.LoginEvent
import com.fenralia.app.model.utils.ViewUtils
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapterX
import com.fenralia.app.newsmodule.guanzhu.PageRecords
import com.fenralia.app.newsmodule.utils.LoginUtils
import com.fenralia.app.newsmodule.utils.SpiderAttention
import com.fenralia.app.newsmodule.utils.SpiderAttentionUtils
import com.fenralia.app.newsmodule.utils.ToastUtil
import com.fenralia.app.user.model.UserInfo
import com.lanmelor.controler.LanmeLorDetailController
import com.lanmelor.details.MediaAuthorDetailActivity
import com.lanmelor.interfaces.ILanmeLorAttention

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ShanShiPinRecommendAdapter(context: Context, data: MutableList<PageRecords>) :
    BaseRecyclerAdapterX<PageRecords>(data, context), Observer<SpiderAttention> {

    /**
     * The isRegistered check matters because EventBus throws if the same subscriber is registered
     * twice.
     */
    init {
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this)
        unregisterFromEventBusWithHost(context, this)
    }

    /**
     * Holds one row's views and also acts as an observer, so a follow change posted for the row's
     * author updates this row's button.
     */
    class VH(view: View) : RecyclerView.ViewHolder(view), Observer<SpiderAttention> {
        val tvName: TextView
        val tvFollow: TextView
        val iv: ImageView

        init {
            tvName = view.findViewById(R.id.tvName)
            tvFollow = view.findViewById(R.id.tvFollow)
            iv = view.findViewById(R.id.iv)
            iv.setOnClickListener {
                // The record is read from the tag when the avatar is tapped, so the page opened
                // matches the row's current binding. If there is no tag, the id passed is the text
                // "null".
                val tag = iv.getTag(R.id.tagSaveId) as PageRecords?
                MediaAuthorDetailActivity.start(it!!.context , "${tag?.userId}")
            }

        }

        //观察者模式，监听
        fun addObserver(spiderInfo: ILanmeLor2ListItemInfo) {
            val observable = LiveEventBus.get("SPIDER_USER_ATTENTION" + spiderInfo.spiderId,
                    SpiderAttention::class.java)
            // Detaching first, before observing again, stops this holder from being added twice to
            // the same author's channel when the row is bound again for that author.
            observable.removeObserver(this)
            val observable1 = LiveEventBus.get("SPIDER_USER_ATTENTION" + spiderInfo.spiderId,
                    SpiderAttention::class.java)
            // Observation is tied to the lifecycle of the hosting activity, which is found from
            // the item view's context.
            observable1.observe(ViewUtils.searchTintContextHostActivity(itemView.context),
                    this)
        }

        override fun onChanged(t: SpiderAttention) {
            val tag = iv.getTag(R.id.tagSaveId) as PageRecords?
            if (tag != null && t.id == tag.spiderId) {
                tag.setSpiderStatus(t.attention)
                // An attention value of 1 means followed; any other value clears the selected
                // state.
                tvFollow.isSelected = t.attention == 1
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return VH(LayoutInflater.from(parent.context)
                .inflate(R.layout.item_follow, parent, false))
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        // This local shadows the adapter's list and holds the record for this position.
        val data = this.data[position]
        if (holder is VH) {
            holder.apply {
                tvName.text = data.userNickName
                tvFollow.text = "关注"
                Glide.with(context).load(data.userImage)
                        .apply(RequestOptions.bitmapTransform(CircleCrop())).into(
                                iv)
                 // The tag lets the avatar click and onChanged find the record this holder
                 // currently shows.
                 iv.setTag(R.id.tagSaveId,getData()[position])
                // The listener captures this position's record, so a tap acts on the item it was
                // bound with. A user who is not logged in is sent to login instead.
                tvFollow.setOnClickListener {
                    val userInfo =
                            UserInfo.getUserInfo(context)
                    if (!userInfo.isLogin) {
                        LoginUtils.invokeLogin(context)
                    } else {
                        // The record's attention flag at tap time decides whether a follow or an
                        // unfollow request is sent.
                        if (data.attention) {
                            unAttention(it as TextView, data)
                        } else {
                            attention(it as TextView, data)
                        }
                    }
                }
                tvFollow.isSelected = this@ShanShiPinRecommendAdapter.getData()[position].attention
                holder.addObserver(this@ShanShiPinRecommendAdapter.getData()[position])
            }

        }

    }

    //关注
    private fun attention(tv: TextView, data: ILanmeLor2ListItemInfo) {
        val controller = LanmeLorDetailController()
        val userInfo = UserInfo.getUserInfo(context)
        // On success the flag, the button state and the channel post are all updated together.
        // A failed request leaves the UI unchanged and shows a toast.
        controller.attention(userInfo.cmsAccessToken, data.spiderId,
                object : ILanmeLorAttention {
                    override fun updateAttention(hasAttention: Boolean) {
                        data.spiderStatus = 1
                        tv.isSelected = true
                        LiveEventBus.get<SpiderAttention>("SPIDER_USER_ATTENTION" + data.spiderId)
                                .post(SpiderAttention(data.spiderId, 1))
                    }

                    override fun updateAttentionError() { ToastUtil.show(context, "关注失败") }
                    // The server's description is shown when present; otherwise the generic
                    // failure text is shown.
                    override fun updateAttentionError(description: String?) { ToastUtil.show(context, if (description.isNullOrEmpty()) "关注失败" else description) }
                })
    }

    //取消关注
    private fun unAttention(tv: TextView, data: ILanmeLor2ListItemInfo) {
        val controller = LanmeLorDetailController()
        val userInfo = UserInfo.getUserInfo(context)
        controller.unAttention(userInfo.cmsAccessToken, data.spiderId,
                object : ILanmeLorAttention {
                    override fun updateAttention(hasAttention: Boolean) {
                        // Mirrors attention, but with status 0, so observers clear the selected
                        // state.
                        data.spiderStatus = 0
                        tv.isSelected = false
                        LiveEventBus.get<SpiderAttention>("SPIDER_USER_ATTENTION" + data.spiderId)
                                .post(SpiderAttention(data.spiderId, 0))
                    }

                    override fun updateAttentionError() { ToastUtil.show(context, "取消关注失败") }
                    override fun updateAttentionError(description: String?) { ToastUtil.show(context, if (description.isNullOrEmpty()) "取消关注失败" else description) }
                })
    }

    /**
     * Runs on the main thread for each LoginEvent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun loginState(loginEvent: LoginEvent?) {
        val activity = ViewUtils.searchTintContextHostActivity(
                context)
        val data = getData()
        // If the host activity is missing or destroyed, the adapter unregisters from EventBus and
        // does nothing more.
        if (context == null || activity == null || activity.isDestroyed) {
            EventBus.getDefault().unregister(this)
            return
        }
        val userInfo = UserInfo.getUserInfo(context)
        // On login, the adapter observes the channel of every record that has a spiderId, bound to
        // the host activity. After that, the user and the records are passed to
        // SpiderAttentionUtils.handleAttentionList.
        if (userInfo.isLogin) {
            for (info in data) {
                if (!TextUtils.isEmpty(info.spiderId)) {
                    val observable = LiveEventBus.get(
                            "SPIDER_USER_ATTENTION" + info.spiderId, SpiderAttention::class.java)
                    observable.observe(activity, this)
                }
            }
            SpiderAttentionUtils.handleAttentionList(userInfo, data)
        } else {
            // On logout, the adapter stops observing the same channels. Records without a spiderId
            // were never observed and are skipped.
            for (info in data) {
                if (!TextUtils.isEmpty(info.spiderId)) {
                    val observable = LiveEventBus.get(
                            "SPIDER_USER_ATTENTION" + info.spiderId, SpiderAttention::class.java)
                    observable.removeObserver(this)
                }
            }
        }
    }

    /**
     * Applies a posted follow change to every record with that author id, so repeated entries for
     * the same author stay in step. It changes data only and calls no notify method; the row
     * holders' own observers update the buttons.
     */
    override fun onChanged(spiderAttention: SpiderAttention) {
        val data = getData()
        for (info in data) {
            if (TextUtils.isEmpty(info.spiderId)) continue
            if (info.spiderId == spiderAttention.id) {
                info.setSpiderStatus(spiderAttention.attention)
            }
        }
    }
}
