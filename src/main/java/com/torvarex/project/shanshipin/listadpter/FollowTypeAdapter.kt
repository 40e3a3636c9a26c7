/*
 * Shows a list of PublicNumber accounts, each with a round avatar, a nickname and a follow toggle,
 * and keeps the toggles in step through a LiveEventBus channel keyed by spider id.
 * onBindViewHolder fills the row, tags the avatar with its model and subscribes the holder. A tap
 * on the toggle asks the controller to follow or unfollow, and on success the callback updates the
 * model and the view, then posts a SpiderAttention event on the same key. Every holder subscribed
 * to that key gets the event in onChanged and applies it only if its tagged model still has that
 * id.
 */
package com.torvarex.project.shanshipin.listadpter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.jeremyliao.liveeventbus.LiveEventBus
import com.fenralia.app.model.adaptor.ILanmeLor2ListItemInfo
import com.fenralia.app.model.utils.ViewUtils
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.utils.LoginUtils
import com.fenralia.app.newsmodule.utils.SpiderAttention
import com.fenralia.app.user.model.UserInfo
import com.lanmelor.controler.LanmeLorDetailController
import com.lanmelor.details.MediaAuthorDetailActivity
import com.lanmelor.interfaces.ILanmeLorAttention
import com.lanmelor.model.attentionlist.PublicNumber

/***
 * 关注适配器
 */
class FollowTypeAdapter(private var context: Context, private val data: List<PublicNumber>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_follow, parent, false)
        return VH(view)
    }

    /**
     * The holder is itself the bus observer, so it can be registered once per key and removed by
     * reference.
     */
    class VH(view: View) : RecyclerView.ViewHolder(view), Observer<SpiderAttention> {
        val tvName: TextView = view.findViewById(R.id.tvName)
        val tvFollow: TextView = view.findViewById(R.id.tvFollow)
        val iv: ImageView = view.findViewById(R.id.iv)

        /**
         * Removing before observing keeps a rebound holder from being registered twice on the same
         * key; the observation is tied to the host activity found from the item's context, so it
         * ends with that activity's lifecycle.
         */
        fun addObserver(spiderInfo: ILanmeLor2ListItemInfo) {
            LiveEventBus
                    .get("SPIDER_USER_ATTENTION" + spiderInfo.spiderId, SpiderAttention::class.java).removeObserver(this)
            LiveEventBus
                    .get("SPIDER_USER_ATTENTION" + spiderInfo.spiderId, SpiderAttention::class.java)
                    .observe(ViewUtils.searchTintContextHostActivity(itemView.context) as LifecycleOwner, this)
        }

        override fun onChanged(spiderAttention: SpiderAttention) {
            // The tag holds the model last bound to this holder; comparing its spiderId with the
            // event id drops events for a row that the recycled holder no longer shows.
            val tag = iv.getTag(R.id.tagSaveId) as ILanmeLor2ListItemInfo?
            if (spiderAttention.id == tag?.spiderId) {
                if (tag != null) {
                    tag.spiderStatus = spiderAttention.attention
                    // Status 1 means followed; any other value unselects the toggle.
                    tvFollow.isSelected = spiderAttention.attention == 1
                }
            }
        }
    }

    override fun getItemCount(): Int {
        return data.size
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val model = data[position]
        if (holder is VH) {
            holder.iv.setTag(R.id.tagSaveId, model)
            holder.tvName.text = model.userNickName
            // The label is the same in both states; only the selected state shows whether the
            // account is followed.
            holder.tvFollow.text = "关注"
            Glide.with(context).load(model.userImage)
                    .apply(RequestOptions.bitmapTransform(CircleCrop()))
                    .into(holder.iv)
            holder.iv.setOnClickListener {
                MediaAuthorDetailActivity.start(it.context, model.userId)
            }
            holder.tvFollow.isSelected = model.isAttention()
            holder.tvFollow.setOnClickListener { view: View ->
                val userInfo = UserInfo.getUserInfo(context)
                // A logged-out user is sent to login and the follow state is left unchanged.
                if (!userInfo.isLogin) {
                    LoginUtils.invokeLogin(context)
                    return@setOnClickListener
                }
                if (model.isAttention()) {
                    unAttention(view as TextView,model as ILanmeLor2ListItemInfo)
                } else {
                    attention(view as TextView,model as ILanmeLor2ListItemInfo)
                }
            }
            // The model is cast to ILanmeLor2ListItemInfo here; this assumes every PublicNumber
            // implements it.
            holder.addObserver(model as ILanmeLor2ListItemInfo)
        }
    }

    private fun attention(tv: TextView, data: ILanmeLor2ListItemInfo) {
        val controller = LanmeLorDetailController()
        // Only the success callback changes state; both error callbacks leave the model and the
        // toggle as they were.
        controller.attention(UserInfo.getUserInfo(context).cmsAccessToken, data.spiderId, object : ILanmeLorAttention {
            override fun updateAttentionError() {

            }

            override fun updateAttention(attentionCount: Boolean) {
                data.spiderStatus = 1
                tv.isSelected = true
                // Posting on this id's key lets every row showing the same account update,
                // including this row's own holder.
                LiveEventBus
                        .get<SpiderAttention>("SPIDER_USER_ATTENTION"+data.spiderId).post(SpiderAttention(data.spiderId,1))
            }

            override fun updateAttentionError(str: String?) {

            }

        })
    }

    private fun unAttention(tv: TextView, data: ILanmeLor2ListItemInfo) {
        val controller = LanmeLorDetailController()
        controller.unAttention(UserInfo.getUserInfo(context).cmsAccessToken, data.spiderId, object : ILanmeLorAttention {
            override fun updateAttentionError() {

            }

            override fun updateAttention(attentionCount: Boolean) {
                // Mirror of attention: status 0 and an unselected toggle before posting.
                data.spiderStatus = 0
                tv.isSelected = false
                LiveEventBus
                        .get<SpiderAttention>("SPIDER_USER_ATTENTION"+data.spiderId).post(SpiderAttention(data.spiderId,0))
            }

            override fun updateAttentionError(str: String) {

            }

        })
    }
}
