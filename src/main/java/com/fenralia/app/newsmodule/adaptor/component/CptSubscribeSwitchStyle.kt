/*
 * A RecyclerView holder that shows up to three accounts, each as an image flipper and a text
 * flipper, with a follow marker and a refresh control that swaps in a new random pick.
 * setViewHolderData either collapses the row or starts the list request through
 * DataInvokeUtil.guanzhuliebiao. If the user is logged in but no access_token is cached, it first
 * calls spiderAuth and continues in success or fault. onSuccess caches the records and fills the
 * first child of each flipper; refresh later fills the hidden child and flips to it. EventBus
 * registration follows attach and detach, and login events rebind the current item.
 */
package com.fenralia.app.newsmodule.adaptor.component

import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.ViewFlipper

import androidx.recyclerview.widget.RecyclerView

import com.fenralia.app.assembly.util.ConfiguRation
import com.fenralia.app.assembly.util.GlideUtils
import com.fenralia.app.model.component.ComponentItem
import com.fenralia.app.model.eventbus.event.LoginEvent
import com.fenralia.app.model.interfaces.DataInvokeCallBack
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.guanzhu.GuanZhuModel
import com.fenralia.app.newsmodule.guanzhu.PageRecords
import com.fenralia.app.newsmodule.utils.SpiderAttentionInvoker
import com.fenralia.app.newsmodule.utils.SpiderFactoryReceiver
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.model.UserInfo

import java.util.Random

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.xutils.common.Callback

/**
 * onSuccess, onError and onCancelled receive the list request, while success and fault receive the
 * spiderAuth result, so both request chains end on this holder.
 */
class CptSubscribeSwitchStyle(itemView: View) : RecyclerView.ViewHolder(itemView),
    Callback.CommonCallback<GuanZhuModel>,
    DataInvokeCallBack<SpiderFactoryReceiver>, View.OnClickListener {

    var title: TextView = itemView.findViewById(R.id.title)
    var refresh: View = itemView.findViewById(R.id.refresh)

    var first: View = itemView.findViewById(R.id.first)
    var second: View = itemView.findViewById(R.id.second)
    var third: View = itemView.findViewById(R.id.third)

    /**
     * Slot order is first, second, third here and in holders, attentionBtns, imageSwitchers and
     * textSwitchers, so one index picks the same slot in every array.
     */
    var childArr: Array<View> = arrayOf(
        first,
        second,
        third
    )
    var firstHolder = CptSwitchItemHolder(first)
    var secondHolder = CptSwitchItemHolder(second)
    var thirdHolder = CptSwitchItemHolder(third)
    var holders: Array<CptSwitchItemHolder> = arrayOf(firstHolder, secondHolder, thirdHolder)

    var attentionBtns: Array<View> = arrayOf(
        firstHolder.attention,
        secondHolder.attention,
        thirdHolder.attention
    )

    var imageSwitchers: Array<ViewFlipper> = arrayOf(
        firstHolder.imageSwitcher,
        secondHolder.imageSwitcher,
        thirdHolder.imageSwitcher
    )
    var textSwitchers: Array<ViewFlipper> = arrayOf(
        firstHolder.textSwitcher,
        secondHolder.textSwitcher,
        thirdHolder.textSwitcher
    )
    var componentItem: ComponentItem? = null
    var catalogItem: CatalogItem? = null
    /**
     * refresh dereferences this with !!, so onSuccess must have stored records before the refresh
     * control is clicked.
     */
    var cacheData: List<PageRecords>? = null
    /**
     * Used as ViewFlipper.flipInterval, which is in milliseconds.
     */
    val INTERVAL = 500
    var sharedPreferences: ConfiguRation = ConfiguRation(itemView.context)

    /**
     * Stops every flipper and puts all six on the same child (0 by default) so image and text stay
     * in step for later showNext calls. It also gives each slot a new click listener bound to its
     * holder.
     */
    fun resetAll(childIndex: Int = 0) {
        firstHolder.imageSwitcher.stopFlipping()
        firstHolder.imageSwitcher.displayedChild = childIndex
        secondHolder.imageSwitcher.stopFlipping()
        secondHolder.imageSwitcher.displayedChild = childIndex
        thirdHolder.imageSwitcher.stopFlipping()
        thirdHolder.imageSwitcher.displayedChild = childIndex
        firstHolder.textSwitcher.stopFlipping()
        firstHolder.textSwitcher.displayedChild = childIndex
        secondHolder.textSwitcher.stopFlipping()
        secondHolder.textSwitcher.displayedChild = childIndex
        thirdHolder.textSwitcher.stopFlipping()
        thirdHolder.textSwitcher.displayedChild = childIndex
        holders.forEach {
            it.itemView.setOnClickListener(CptSwitchItemAuthorClickListener(it))
        }
    }

    /**
     * Built in init with this holder as its callback; loginState calls destory on it once the view
     * has no parent.
     */
    lateinit var spiderAttentionInvoker: SpiderAttentionInvoker

    init {
        // isRegistered is checked because EventBus rejects a second register of the same
        // subscriber, and a holder can be attached again after a detach or a login-driven rebind.
        itemView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                if (!EventBus.getDefault().isRegistered(this@CptSubscribeSwitchStyle)) {
                    EventBus.getDefault().register(this@CptSubscribeSwitchStyle)
                }
            }

            override fun onViewDetachedFromWindow(v: View) {
                EventBus.getDefault().unregister(this@CptSubscribeSwitchStyle)
            }
        })
        firstHolder.imageSwitcher.flipInterval = INTERVAL
        secondHolder.imageSwitcher.flipInterval = INTERVAL
        thirdHolder.imageSwitcher.flipInterval = INTERVAL

        firstHolder.textSwitcher.flipInterval = INTERVAL
        secondHolder.textSwitcher.flipInterval = INTERVAL
        thirdHolder.textSwitcher.flipInterval = INTERVAL

        setInOut(firstHolder.imageSwitcher)
        setInOut(secondHolder.imageSwitcher)
        setInOut(thirdHolder.imageSwitcher)

        setInOut(firstHolder.textSwitcher)
        setInOut(secondHolder.textSwitcher)
        setInOut(thirdHolder.textSwitcher)
        spiderAttentionInvoker = SpiderAttentionInvoker(this)
        refresh.setOnClickListener(this)
    }

    /**
     * setInAnimation must run first, because inAnimation is read back from the flipper to attach a
     * StopFlippingAnimationListener to it.
     */
    fun setInOut(viewFlipper: ViewFlipper) {
        viewFlipper.setInAnimation(itemView.context, R.anim.cpy_sub_switch_in)
        viewFlipper.setOutAnimation(itemView.context, R.anim.cpy_sub_switch_out)
        viewFlipper.inAnimation.setAnimationListener(
            StopFlippingAnimationListener(
                viewFlipper
            )
        )
    }

    override fun onClick(v: View) {
        when (v) {
            refresh -> {
                refresh()
            }
        }
    }

    /**
     * Each slot fills whichever child is not on screen and then flips to it. With two children and
     * child 0 showing, the loop leaves tmpChildIndex at 1, so child 1 gets the new record and
     * showNext brings it in. If fewer than three records were cached, random returns the whole
     * list and only that many slots change.
     */
    fun refresh() {
        val showDatas = random(3, cacheData!!)
        showDatas.forEachIndexed { index, it ->
            // fill the child that is not currently shown, then flip to it
            val childView = imageSwitchers[index].currentView
            // Stays 0 if every child is the current view, for example a flipper with a single
            // child.
            var tmpChildIndex = 0
            val childCount = imageSwitchers[index].childCount
            for (ii in 0 until childCount) {
                if (imageSwitchers[index].getChildAt(ii) != childView) {
                    tmpChildIndex = ii
                }
            }
            setChildData(
                it,
                imageSwitchers[index].getChildAt(tmpChildIndex) as ImageView,
                textSwitchers[index].getChildAt(tmpChildIndex) as TextView,
                attentionBtns[index],
                index
            )
            imageSwitchers[index].showNext()
            textSwitchers[index].showNext()
        }
    }

    /**
     * Page size for the list request, taken from the item's page value with 12 as the fallback.
     */
    var perPageSize: Int = 12

    /**
     * The record is stored on the holder at currentIndex as well as drawn, so that slot's holder
     * refers to the record it shows. A true attention flag shows the un_attention background, and
     * a false one shows attention.
     */
    fun setChildData(
        item: PageRecords,
        imageView: ImageView,
        accountName: TextView,
        attentionStatus: View, currentIndex: Int
    ) {
        holders[currentIndex].pageRecord = item
        GlideUtils.loadUrl(
            item.userImage,
            imageView,
            null,
            AppFactoryGlobalConfig.getDefaultImageLoadDrawable(),
            false,
            true
        )
        accountName.text = item.userNickName
        if (item.attention) {
            attentionStatus.setBackgroundResource(R.drawable.un_attention)
        } else {
            attentionStatus.setBackgroundResource(R.drawable.attention)
        }
    }

    override fun onFinished() {

    }

    override fun onError(ex: Throwable, isOnCallback: Boolean) {
        ex.printStackTrace()

    }

    override fun onCancelled(cex: Callback.CancelledException) {
        cex.printStackTrace()
    }

    var cancelable: Callback.Cancelable? = null

    fun setViewHolderData(viewHolderData: ComponentItem?) {
        // Rebinding the same item is skipped, so loginState clears componentItem before passing
        // the same item to force a reload.
        if (componentItem === viewHolderData) return
        componentItem = viewHolderData
        title.text = viewHolderData?.title
        // A text_align of 1 centres the title, and any other value, including a null item, aligns
        // it to the start.
        if (componentItem?.text_align == 1) {
            title.gravity = Gravity.CENTER
        } else {
            title.gravity = Gravity.START or Gravity.CENTER_VERTICAL
        }
        try {
            // trigger defaults to 1 when other_field or its trigger key is missing. With trigger 2
            // and isTodayFirst false, the row shrinks to a height of 1 and no request is sent. If
            // parsing throws, the row is shown normally.
            val otherField = componentItem?.orginDataObject?.optJSONObject("other_field")
            val trigger = if (otherField != null) {
                componentItem?.orginDataObject?.optJSONObject("other_field")?.optInt("trigger", 1)
            } else {
                1
            }
            if (trigger == 2) {
                if (!AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.isTodayFirst) {
                    if (itemView.layoutParams != null) {
                        itemView.layoutParams.height = 1
                        itemView.requestLayout()
                    }
                    return
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Recycled holders may carry the collapsed height from an earlier bind, so the height is
        // reset to WRAP_CONTENT before any data loads.
        if (itemView.layoutParams != null) {
            itemView.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            itemView.requestLayout()
        }
        // Logged in with a cached token, the list is requested at once. Logged in without one,
        // spiderAuth runs first. Logged out, fault sends the request with no token.
        val userInfo = UserInfo.getUserInfo(itemView.context)
        perPageSize = viewHolderData?.page ?: 12
        if (userInfo.isLogin) {
            if (TextUtils.isEmpty(access_token)) {
                spiderAttentionInvoker.spiderAuth(userInfo.token, userInfo.userid)
            } else {
                cancelable = DataInvokeUtil.guanzhuliebiao(1, perPageSize, access_token, this)
            }
        } else {
            fault(null)
        }
    }

    /**
     * A successful auth with a non-empty token saves it in three places: shared preferences under
     * access_token, the saved UserInfo as cmsAccessToken, and the static companion field. A failed
     * state or an empty token falls back to the tokenless request.
     */
    override fun success(data: SpiderFactoryReceiver) {
        if (data.state && !TextUtils.isEmpty(data.access_token)) {
            sharedPreferences.shardString("access_token", data.access_token)
            val userInfo: UserInfo = UserInfo.getUserInfo(itemView.context)
            userInfo.cmsAccessToken = data.access_token
            userInfo.saveUserInfo(itemView.context)
            access_token = data.access_token
            cancelable = DataInvokeUtil.guanzhuliebiao(1, perPageSize, access_token, this)
        } else {
            fault(null)
        }
    }

    /**
     * Both the failed-auth and logged-out paths end here, requesting page 1 with a null token.
     */
    override fun fault(data: Any?) {
        cancelable = DataInvokeUtil.guanzhuliebiao(1, perPageSize, null, this)
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun loginState(loginEvent: LoginEvent) {
        // loginEvent.toString() only touches the event; the branching below depends only on this
        // holder's view.
        loginEvent.toString()
        // A detached view means the holder is gone; it then tears down the invoker, cancels a
        // pending request and unregisters.
        if (itemView != null) {
            if (itemView.parent == null) {
                spiderAttentionInvoker?.destory()
                if (cancelable != null && !cancelable!!.isCancelled) {
                    cancelable?.cancel()
                }
                EventBus.getDefault().unregister(this)
            } else {
                // A holder still in the list rebinds the same item, which fetches again under the
                // new login state.
                val item = componentItem
                componentItem = null
                setViewHolderData(item)
            }
        } else {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * Every record's image is preloaded through GlideUtils before any are shown. With more than
     * three records, three random ones fill the slots and refresh is shown. With three or fewer,
     * they fill slots in order and refresh is hidden. Any exception, such as missing data, is
     * printed and the views keep their old state.
     */
    override fun onSuccess(result: GuanZhuModel) {
        try {
            val records: List<PageRecords> = result.data.pageRecords
            cacheData = records
            records.forEach {
                GlideUtils.loadUrl(it.userImage, itemView.context)
            }
            if (records.size > 3) {
                refresh.visibility = View.VISIBLE
                val showDatas = random(3, records)
                var tmpIndex = 0
                childArr.forEach {
                    it.visibility = View.VISIBLE
                    // tmpIndex++ passes the current index and then advances it, so the three calls
                    // receive 0, 1 and 2.
                    setChildData(
                        showDatas[tmpIndex],
                        imageSwitchers[tmpIndex].getChildAt(0) as ImageView,
                        textSwitchers[tmpIndex].getChildAt(0) as TextView,
                        attentionBtns[tmpIndex],
                        tmpIndex++
                    )
                }
                resetAll()
            } else {
                refresh.visibility = View.GONE
                var tmpIndex = 0
                childArr.forEach {
                    // Unused slots become INVISIBLE rather than GONE, so they keep their space.
                    // With 2 records, slots 0 and 1 are filled and slot 2 is hidden.
                    if (tmpIndex >= records.size) {
                        it.visibility = View.INVISIBLE
                    } else {
                        it.visibility = View.VISIBLE
                        val item = records[tmpIndex]
                        setChildData(
                            item,
                            imageSwitchers[tmpIndex].getChildAt(0) as ImageView,
                            textSwitchers[tmpIndex].getChildAt(0) as TextView,
                            attentionBtns[tmpIndex],
                            tmpIndex++
                        )
                    }
                }
                resetAll()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * When more items are asked for than exist, the input list itself is returned unchanged.
     * Otherwise indices are redrawn until the pick is not already taken, comparing with indexOf,
     * which uses equals. For 5 records and needSize 3, this yields three distinct records in
     * random order.
     */
    fun random(needSize: Int, originList: List<PageRecords>): List<PageRecords> {
        val newList = mutableListOf<PageRecords>()
        if (needSize > originList.size) {
            return originList
        }
        val random = Random()
        while (newList.size < needSize) {
            var nextInt = random.nextInt(originList.size)
            while (newList.indexOf(originList[nextInt]) != -1) {
                nextInt = random.nextInt(originList.size)
            }
            newList.add(originList[nextInt])
        }
        return newList
    }

    companion object {
        /**
         * One token shared by every instance of this holder, set in success and read by
         * setViewHolderData to skip spiderAuth.
         */
        @JvmStatic
        var access_token: String? = null
    }

    var flag = false
}
