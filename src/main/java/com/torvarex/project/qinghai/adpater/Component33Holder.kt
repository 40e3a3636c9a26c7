/*
 * A RecyclerView holder that shows a strip of channels and a paged row of live video players, both
 * built from the same list. That list is parsed from the component JSON's "element" array on every
 * bind. Binding also reads "other_field", sets up both adapters and then, after a delay, walks up
 * the view tree to find tagged navigation fragments and listen to the second-level ViewPager. A
 * channel tap moves the player row, moves the isPlayNow flag and posts a switch event. EventBus
 * pause, resume and program events and ViewPager page changes all act on the player at selectPos,
 * and EventBus registration follows the window attach state.
 */
package com.torvarex.project.qinghai.adpater

import android.content.Intent
import android.util.Log
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import cn.jzvd.Jzvd

import com.chad.library.adapter.base.BaseQuickAdapter
import com.torvarex.project.qinghai.data.Cpt23SwitchData
import com.torvarex.project.shanshipin.activity.PopActivity
import com.torvarex.project.shanshipin.bean.OnVideoPause
import com.torvarex.project.shanshipin.bean.OnVideoPlayerPause
import com.torvarex.project.shanshipin.bean.OnVideoResume
import com.torvarex.project.shanshipin.bean.ProgramClick
import com.torvarex.project.shanshipin.listadpter.ChannelAdapter
import com.torvarex.project.shanshipin.listadpter.LiveAdapter
import com.torvarex.project.shanshipin.widget.CenterLayoutManager
import com.torvarex.project.shanshipin.widget.MyJzvdStd
import com.torvarex.project.shanshipin.widget.PagesnapLayoutManager
import com.jeremyliao.liveeventbus.LiveEventBus
import com.fenralia.app.fbnavsk.SecondNav
import com.fenralia.app.model.component.ComponentItem
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.utils.ViewUtils
import com.fenralia.app.nav2.fragment.HqyNavFragment
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.adaptor.component.BaseViewHolder
import com.fenralia.app.newsmodule.fragment.navigate.HammerNavigateSub
import com.fenralia.app.newsmodule.utils.KillMusicUtils
import com.fenralia.app.user.utils.NetWorkUtil

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

@Deprecated(message = "暂时不用这个了  直接用闪视频的 ShanShiPinLiveComponent")
class Component33Holder(itemView: View) : BaseViewHolder(itemView), ViewPager.OnPageChangeListener {
    val liveRecyclerView: RecyclerView
    val nameTv: TextView
    val programListTv: TextView
    val channelRecyclerView: RecyclerView
    var mChannels = ArrayList<ArticleItem>()
    val channelAdapter: ChannelAdapter
    val liveAdapter: LiveAdapter
    /**
     * Index into mChannels and liveAdapter.videoList for the current channel, or -1 when the bound
     * list is empty; every player handler reads it, so it must stay in step with the isPlayNow
     * flags.
     */
    var selectPos = -1
    var componentItem: ComponentItem? = null
    var navigateId = 0
    var centerLayoutManager: CenterLayoutManager? = null
    var liveImgUrl: String = ""
    var secondNav: SecondNav? = null
    var topLevelNav: HqyNavFragment? = null
    var thirdNav: HammerNavigateSub? = null
    var thirdNavRootView: View? = null
    var secondNAvRootView: View? = null
    /**
     * Set by the first findLayerWrapper call, so the tree walk and the ViewPager listener
     * registration run once per holder even across rebinds.
     */
    var runFind = false
    private var liveAttachListener: RecyclerView.OnChildAttachStateChangeListener? = null

    /**
     * Read from other_field and passed unchanged to the program list screen; optInt gives 0 when a
     * key is absent.
     */
    var before_days = 0
    var next_days = 0

    init {
        liveRecyclerView = itemView.findViewById(R.id.recycler_live)
        nameTv = itemView.findViewById(R.id.text_name)
        programListTv = itemView.findViewById(R.id.text_program_list)
        channelRecyclerView = itemView.findViewById(R.id.recycler_channel)
        channelAdapter = ChannelAdapter(R.layout.item_channel)
        liveAdapter = LiveAdapter(R.layout.item_live_shanshipin)
        // Registration happens here and again on each attach, because detaching unregisters; the
        // isRegistered check avoids registering twice.
        EventBus.getDefault().register(this)
        itemView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                if (!EventBus.getDefault().isRegistered(this@Component33Holder)) {
                    EventBus.getDefault().register(this@Component33Holder)
                }
            }

            override fun onViewDetachedFromWindow(v: View) {
                EventBus.getDefault().unregister(this@Component33Holder)
            }
        })
        // The flag is set before launching so that onVideoPause ignores the pause that follows
        // opening the new activity.
        programListTv.setOnClickListener {
            openProgramList = true
            openProgramList()
        }
    }

    /**
     * Cleared by onVideoPause when it consumes that pause, or by openProgramList when no valid
     * channel is selected.
     */
    var openProgramList = false

    /**
     * Walks up the view hierarchy to find the enclosing navigation fragments.
     */
    fun findLayerWrapper() {
        if (runFind) return
        runFind = true
        // The walk stops at this activity's decor view.
        val contextStudy = ViewUtils.searchTintContextHostActivity(itemView.context)
        var parent = itemView.parent
        // Every ancestor is checked: the second and third nav fields end up holding the outermost
        // tagged match, while topLevelNav keeps the innermost one because of its null check.
        while (parent != null) {
            if (parent == contextStudy.window.decorView) break
            val view = (parent as View)
            if (view.getTag(R.id.secondNavTag) != null) {
                secondNav = view.getTag(R.id.secondNavTag) as SecondNav?
                secondNAvRootView = secondNav?.view
                secondNav?.viewPager?.addOnPageChangeListener(this)
                secondNav?.isContainsShanshiping = true
            }
            if (view.getTag(R.id.thirdNavTag) != null) {
                thirdNav = view.getTag(R.id.thirdNavTag) as HammerNavigateSub?
                thirdNavRootView = thirdNav?.view
            }

            if (view.getTag(R.id.topLevelNav) != null && topLevelNav == null) {
                topLevelNav = view.getTag(R.id.topLevelNav) as HqyNavFragment?
            }
            parent = view.parent
        }
        // On Wi-Fi only, the current page is replayed as if it had just been selected, so autoplay
        // starts when the live tab is already showing.
        if (NetWorkUtil.isWifiAvailable(itemView.context)) {
            secondNav?.viewPager?.let { onPageSelected(it.currentItem) }
        }
    }

    fun bindViewHolder(componentItem: ComponentItem) {
        this.componentItem = componentItem
        navigateId = componentItem.navigate_id
        try {
            // Channels are rebuilt from the element array on every bind.
            mChannels.clear()
            // Any JSON exception skips the rest of the parsing, but both adapters are still set
            // below with whatever was parsed.
            val jsonObject = componentItem.orginDataObject
            val jsonArray = jsonObject.optJSONArray("element")
            if (jsonArray != null) {
                for (i in 0 until jsonArray.length()) {
                    val jsonChild = jsonArray.optJSONObject(i)
                    if (jsonChild != null) {
                        val `per` = ArticleItem.parse(jsonChild)
                        mChannels.add(`per`)
                    }
                }
            }
            val jsonFieldObject = jsonObject.optJSONObject("other_field")
            if (jsonFieldObject != null) {
                liveImgUrl = jsonFieldObject.optString("live_bitmap")
                before_days=jsonFieldObject.optInt("before_days")
                next_days=jsonFieldObject.optInt("next_days")

                // is_playbill defaults to 1, so the program list button shows unless the field
                // holds another value; if other_field is missing, the previous visibility stays.
                if(jsonFieldObject.optInt("is_playbill",1)==1){
                   programListTv.visibility=View.VISIBLE
                }else{
                    programListTv.visibility=View.GONE
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        setChanelAdaapter()
        setLiveAdapter()
        // Delayed so the item sits under its parents before the walk; runFind turns later calls
        // into no-ops.
        itemView.postDelayed(Runnable { findLayerWrapper() }, 100)
    }

    private fun setLiveAdapter() {
        // A new layout manager and page listener are created on every bind.
        val pagesnapLayoutManager = PagesnapLayoutManager(context, RecyclerView.HORIZONTAL, false)
        liveRecyclerView.setLayoutManager(pagesnapLayoutManager)
        liveAdapter.live_bitmap = liveImgUrl
        liveAdapter.setNewData(mChannels)
        liveAdapter.navigateId = navigateId
        liveRecyclerView.setAdapter(liveAdapter)
        pagesnapLayoutManager.setOnViewPagerListener(Component33LivePageListener(this))
        // The previous attach listener is removed first, so rebinds do not stack listeners.
        liveAttachListener?.let { liveRecyclerView.removeOnChildAttachStateChangeListener(it) }
        val attachListener = Component33LiveAttachListener()
        liveAttachListener = attachListener
        liveRecyclerView.addOnChildAttachStateChangeListener(attachListener)
    }

    private fun setChanelAdaapter() {
        // The first channel is the default: with three channels, selectPos becomes 0, nameTv shows
        // the first title and only item 0 is marked isPlayNow.
        if (mChannels.size != 0) {
            nameTv.setText(mChannels[0].title)
            selectPos = 0
        } else {
            selectPos = -1
        }
        if (selectPos != -1) {
            mChannels[selectPos].isPlayNow = true
        }
        channelAdapter.setNewData(mChannels)
        centerLayoutManager = CenterLayoutManager(itemView.context, RecyclerView.HORIZONTAL, false)
        channelRecyclerView.setLayoutManager(centerLayoutManager)
        channelRecyclerView.setAdapter(channelAdapter)
        // Tapping the current channel does nothing. Otherwise the player row scrolls to the same
        // index, the playing video pauses, isPlayNow moves from the old item to the new one, and
        // the switch event is posted. An exception stops the sequence at whatever step it reaches.
        channelAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, com.chad.library.adapter.base.BaseViewHolder>, view: View, i: Int) {
                if (selectPos == i) {
                    return
                }
                try {
                    val articleItem = adapter.getItem(i) as ArticleItem
                    nameTv.setText(articleItem.title)
                    liveRecyclerView.smoothScrollToPosition(i)
                    Jzvd.goOnPlayOnPause()
                    mChannels[selectPos].isPlayNow = false
                    mChannels[i].isPlayNow = true
                    channelAdapter.notifyDataSetChanged()
                    selectPos = i
                    xxqhSwitch(i)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
    }

    fun xxqhSwitch(position: Int) {
        if (componentItem != null) {
            // Position is the adapter index; mChannels is filled in element order, skipping
            // non-object entries, so only object entries are counted here.
            val elementArray = componentItem!!.orginDataObject.optJSONArray("element")
            var articelObj: JSONObject? = null
            var objectCount = 0
            if (elementArray != null) {
                // Example: element [objA, "s", objB] gives mChannels [A, B]; for position 1, the
                // string is skipped and objectCount reaches 1 at objB.
                for (i in 0 until elementArray.length()) {
                    val jsonChild = elementArray.optJSONObject(i) ?: continue
                    if (objectCount == position) {
                        articelObj = jsonChild
                        break
                    }
                    objectCount++
                }
            }
            if (articelObj != null) {
                // Posted on the LiveEventBus channel named by fragmentNavName; missing fields
                // default to "0", "1" and "0".
                LiveEventBus.get(componentItem!!.fragmentNavName, Cpt23SwitchData::class.java)
                    .post(
                        Cpt23SwitchData(
                            articelObj.optString("id", "0"),
                            articelObj.optString("show_default_news", "1"),
                            articelObj.optString("get_list_catalog_id", "0")
                        )
                    )
            }
        }
    }

    /**
     * 点击了节目单里面的节目
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun programChanged(programClick: ProgramClick) {
        // The program list screen was started with this holder's hashCode, so events meant for
        // other holders are ignored.
        if (hashCode() != programClick.hashCode) return
        // Replaces the selected player's source with the program URL; starting playback is posted
        // to run 200 ms later.
        liveAdapter.videoList.get(selectPos).setUp(programClick.url,"")
        itemView.postDelayed(Component33ProgramPrepareTask(this), 200)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onVideoPause(onVideoPause: OnVideoPause) {
        // Opening the program list pauses the page; skip that one pause
        if (openProgramList) {
            openProgramList = false
            return
        }
        when {
            // With selectPos -1 there is no player, so nothing happens.
            selectPos != -1 -> {
                if (liveAdapter.videoList[selectPos].state == Jzvd.STATE_PAUSE
                    || liveAdapter.videoList[selectPos].state == Jzvd.STATE_PREPARING
                    || liveAdapter.videoList[selectPos].state == Jzvd.STATE_PREPARED) {
                    Jzvd.goOnPlayOnPause()
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onVideoResume(onVideoPause: OnVideoResume) {

        when {
            selectPos != -1 -> {
                // Unless the player is paused, the media interface is prepared if it has no
                // handler yet, playback starts 200 ms later, an OnVideoPlayerPause event is posted
                // and audio playback is stopped.
                if (liveAdapter.videoList.get(selectPos).state != MyJzvdStd.STATE_PAUSE) {
                    val jzvd = liveAdapter.videoList.get(selectPos)
                    if (jzvd != null) {
                        val jzvdMediaInterface = jzvd.mediaInterface
                        if (jzvdMediaInterface != null && jzvdMediaInterface.mMediaHandler == null) {
                            jzvdMediaInterface.prepare()
                        }
                    }
                    // The lambda reads selectPos when it runs, so a channel change within the
                    // delay starts the new index.
                    itemView.postDelayed( {
                        liveAdapter.videoList.get(selectPos).startVideo()
                    }, 200)
                    EventBus.getDefault().post(OnVideoPlayerPause())
                    KillMusicUtils.stopAudioPlay(context)
                }
            }
        }
    }

    private fun openProgramList() {
        // Also clears the flag so that a later real pause is not skipped.
        if (selectPos < 0 || selectPos >= mChannels.size) {
            openProgramList = false
            return
        }
        val intent = Intent(itemView.context, PopActivity::class.java)
        intent.putExtra("vid", mChannels[selectPos].vid)
        intent.putExtra("before_days", before_days)
        intent.putExtra("next_days", next_days)
        intent.putExtra("articleItem",mChannels[selectPos]);
        intent.putExtra("channelName", nameTv.text.toString())
        // Lets programChanged match the screen's reply to this holder.
        intent.putExtra("hashCode", hashCode())
        itemView.context.startActivity(intent)
    }

    /**
     * Empty; required by ViewPager.OnPageChangeListener.
     */
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    /**
     * Playback resumes only when the selected page is topLevelNav's index in the second nav
     * adapter's list. Example: with list [A, topLevelNav, C], position 1 plays after 100 ms, while
     * position 2 takes the pause path.
     */
    override fun onPageSelected(position: Int) {
        val secondNav = secondNav
        if (secondNav != null) {
            if (topLevelNav != null && secondNav.contentFragmentAdapter != null && secondNav.contentFragmentAdapter!!.list != null && position == secondNav.contentFragmentAdapter!!.list.indexOf(topLevelNav)) {
                secondNav.view?.postDelayed(Runnable {
                    // Bounds are checked here because the players may have changed during the 100
                    // ms delay; the rest mirrors onVideoResume.
                    if (selectPos >= 0 && liveAdapter.videoList.size>selectPos&&liveAdapter.videoList.get(selectPos).state != MyJzvdStd.STATE_PAUSE) {
                        val jzvd = liveAdapter.videoList.get(selectPos)
                        if (jzvd != null) {
                            val jzvdMediaInterface = jzvd.mediaInterface
                            if (jzvdMediaInterface != null && jzvdMediaInterface.mMediaHandler == null) {
                                jzvdMediaInterface.prepare()
                            }
                        }
                        itemView.postDelayed( {
                            liveAdapter.videoList.get(selectPos).startVideo()
                        }, 200)
                        EventBus.getDefault().post(OnVideoPlayerPause())
                        KillMusicUtils.stopAudioPlay(secondNav.context)
                    }
                }, 100)
                // Returns so the pause path below is not taken.
                return
            }
            // Leaving the live tab pauses the video if it is paused, preparing or prepared; failures
            // such as selectPos -1 are swallowed.
            try {
                Log.e("当前的状态:",liveAdapter.videoList[selectPos].state.toString())
                if (liveAdapter.videoList[selectPos].state == Jzvd.STATE_PAUSE
                    || liveAdapter.videoList[selectPos].state == Jzvd.STATE_PREPARING
                    || liveAdapter.videoList[selectPos].state == Jzvd.STATE_PREPARED) {
                    Jzvd.goOnPlayOnPause()
                }
            } catch (e: Exception) {

            }
        }
    }

    /**
     * Empty; required by the listener interface.
     */
    override fun onPageScrollStateChanged(state: Int) {
    }

}
