/*
 * Shows the signed-in user's summary card with avatar, nickname, points and answer count. Binding
 * reads the stored UserInfo. A logged-out user gets the login logo and grey dashes. A logged-in
 * user gets their name right away, while two network requests fill points and answer count when
 * their callbacks return. While attached, the holder rebinds on each LoginEvent, and a tap on the
 * content area opens the score screen or the login flow, depending on login state at that moment.
 */
package com.fenralia.app.newsmodule.adaptor.component

import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.fenralia.app.assembly.interfaces.LoadNetworkBack
import com.fenralia.app.assembly.util.GlideUtils
import com.fenralia.app.model.component.ComponentItem
import com.fenralia.app.model.eventbus.event.LoginEvent
import com.fenralia.app.model.news.BaseMessageReciver
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.utils.LoginUtils
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.model.UserInfo
import com.nortanix.StudyScoreActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class Component28Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * These views are looked up once in init, and both bindViewHolder and the asynchronous request
     * callbacks write into them.
     */
    var headerImageView: ImageView
    var nameTv: TextView
    var pointTv: TextView
    var answerCountTv: TextView
    var contentLayout: ConstraintLayout

    init {
        headerImageView = itemView.findViewById(R.id.header_view)
        nameTv = itemView.findViewById(R.id.text_name)
        pointTv = itemView.findViewById(R.id.text_point)
        answerCountTv = itemView.findViewById(R.id.text_answer_count)
        contentLayout = itemView.findViewById(R.id.layout_content)
        // While attached to a window this holder is registered with the default EventBus so that
        // a login event redraws it. It is unregistered when detached.
        itemView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            // EventBus refuses a second registration of the same subscriber, so this check lets
            // the view attach again after a detach without failing.
            override fun onViewAttachedToWindow(v: View) {
                if (!EventBus.getDefault().isRegistered(this@Component28Holder)) {
                    EventBus.getDefault().register(this@Component28Holder)
                }
            }

            override fun onViewDetachedFromWindow(v: View) {
                // Unregistering on detach stops events from redrawing a view that is off screen,
                // and drops the bus's reference to this holder.
                EventBus.getDefault().unregister(this@Component28Holder)
            }
        })
        contentLayout.setOnClickListener {
            // Login state is read at tap time, not bind time, so a login that happens after
            // binding still leads to the score screen.
            val userInfo = UserInfo.getUserInfo(itemView.context)
            if (userInfo.isLogin) {
                val intent = Intent(itemView.context, StudyScoreActivity::class.java)
                itemView.context.startActivity(intent)
            } else {
                LoginUtils.invokeLogin(itemView.context)
            }
        }
    }

    /**
     * The passed item is not read; all content comes from the stored UserInfo, which is why
     * loginState can pass an empty ComponentItem.
     */
    fun bindViewHolder(componentItem: ComponentItem) {
        val userInfo = UserInfo.getUserInfo(itemView.context)
        if (!userInfo.isLogin) {
            // For a logged-out user the header is given an empty URL with the login logo drawable.
            GlideUtils.loadUrl("",
                    headerImageView,
                    null,
                    itemView.context.getDrawable(R.drawable.new_user_logo_login))
            nameTv.text = "—"
            pointTv.text = "—"
            answerCountTv.text = "—"
            nameTv.setTextColor(Color.parseColor("#999999"))
            pointTv.setTextColor(Color.parseColor("#999999"))
            answerCountTv.setTextColor(Color.parseColor("#999999"))
        } else {
            // With an empty avatar the header is not reloaded and keeps its earlier image; the
            // version check guards Context.getDrawable(int), which exists from API 21.
            if (!TextUtils.isEmpty(userInfo.avatar)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    GlideUtils.loadUrl(userInfo.avatar,
                            headerImageView,
                            null,
                            itemView.context.getDrawable(R.drawable.new_user_logo_login))
                }
            }
            // Points and answer count are not reset here, so earlier values stay until the two
            // callbacks overwrite them.
            nameTv.text = userInfo.nickname
            nameTv.setTextColor(Color.parseColor("#ff333333"))
            //获取积分
            getPoint(userInfo)
            //获取答题数
            getAnswerCount(userInfo)

        }
    }

    private fun getAnswerCount(userInfo: UserInfo?) {
        // Uses username when non-empty, else nickname; e.g. username "" and nickname "abc" queries
        // "abc". A null userInfo throws here.
        val answerUserName = if (TextUtils.isEmpty(userInfo!!.username)) userInfo.nickname else userInfo.username

        DataInvokeUtil.getAnswerCount(answerUserName, object : LoadNetworkBack<BaseMessageReciver> {
            override fun Suceess(result: BaseMessageReciver) {
                if (result.state && result.orginData.optJSONObject("data") != null) {
                    // A response without a "data" object is shown like a failed one.
                    val data = result.orginData.optJSONObject("data")
                    // optInt gives 0 when answer_times is missing or not a number, so such a
                    // response shows "0" in dark text, not a dash.
                    val count = data.optInt("answer_times")
                    answerCountTv.text = count.toString()
                    answerCountTv.setTextColor(Color.parseColor("#ff333333"))
                } else {
                    answerCountTv.text = "—"
                    answerCountTv.setTextColor(Color.parseColor("#999999"))

                }
            }

            override fun Failure(obj: Any?) {
                answerCountTv.text = "—"
                answerCountTv.setTextColor(Color.parseColor("#999999"))
            }

            // Responses delivered as raw strings are ignored and leave the count as it was.
            override fun otherData(result: String?) {

            }

        }, BaseMessageReciver())
    }

    /**
     * MAIN delivery runs this on the UI thread, where the views may be changed; the event's
     * contents are not read.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun loginState( loginEvent: LoginEvent?){
        bindViewHolder(ComponentItem())
    }
    private fun getPoint(userInfo: UserInfo?) {
        // The request carries the stored token and user id along with the fixed argument 2.
        DataInvokeUtil.member_integral(userInfo!!.token, userInfo.userid, 2, object : LoadNetworkBack<BaseMessageReciver> {
            override fun Suceess(result: BaseMessageReciver) {
                if (result.state && result.orginData.optJSONObject("data") != null) {
                    val data = result.orginData.optJSONObject("data")
                    // As with answer_times, a missing or non-numeric integral shows as 0.
                    val in_total = data.optInt("integral")
                    pointTv.text = in_total.toString()
                    pointTv.setTextColor(Color.parseColor("#ff333333"))
                } else {
                    pointTv.text = "—"
                    pointTv.setTextColor(Color.parseColor("#999999"))
                }
            }

            override fun Failure(obj: Any) {
                pointTv.text = "—"
                pointTv.setTextColor(Color.parseColor("#999999"))
            }

            override fun otherData(result: String) {

            }
        }, BaseMessageReciver())
    }
}
