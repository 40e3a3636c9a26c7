/*
 * Shows live channels as a list row with two horizontal strips built from one parsed channel list:
 * a channel picker and a paged strip of video players. The first bind parses the component JSON
 * into mChannels, sets up both adapters, and 100 ms later walks the view's ancestors to find the
 * enclosing navigation fragments. selectPos is the shared index that ties the picker, the players
 * and the program list together, with -1 meaning no channel. EventBus events for program changes,
 * pause and resume, together with page changes in the outer ViewPager, decide when the selected
 * player is set up again, started or paused.
 */
package com.torvarex.project.shanshipin.listadpter

import android.content.Intent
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
import com.torvarex.project.shanshipin.widget.CenterLayoutManager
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

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.ThreadMode

/**
 * 直播
 */
class ShanShiPinLiveComponent(itemView: View) : BaseViewHolder(itemView), ViewPager.OnPageChangeListener {
    /**
     * Passed to both adapters, so a picker position, a player position and selectPos all index the
     * same channel.
     */
    var mChannels = ArrayList<ArticleItem>()
    val liveRecyclerView: RecyclerView
    val nameTv: TextView
    val programListTv: TextView
    val channelRecyclerView: RecyclerView
    val channelAdapter: ChannelAdapter
    val liveAdapter: LiveAdapter
    /**
     * Holds -1 while there are no channels; otherwise it indexes mChannels, liveAdapter.videoList
     * and liveAdapter.videoUrlList.
     */
    var selectPos: Int = -1
    /**
     * Sent to PopActivity as the "hashCode" extra; programChanged ignores any ProgramClick whose
     * hashCode differs, so only the row that opened the program list reacts.
     */
    val haseCode: Int
    var before_days = 0
    var next_days = 0
    var liveImgUrl = ""
    var secondNav: SecondNav? = null
    var thirdNav: HammerNavigateSub? = null
    var topLevelNav: HqyNavFragment? = null
    var secondNAvRootView: View? = null
    var thirdNavRootView: View? = null
    /**
     * Once set, later calls to findLayerWrapper return at once, so the ancestor walk runs a single
     * time.
     */
    var runFind = false
    var componentItem: ComponentItem? = null
    var navigateId: Int = 0
    var centerLayoutManager: CenterLayoutManager? = null
    /**
     * Only the first bind parses data and builds the adapters; every later bind just posts
     * OnVideoResume.
     */
    var isFirst = true
    /**
     * Set when the program list is opened, so that onVideoPause skips the next pause event once.
     */
    var openProgramList = false
    var exitTime: Long = 0
    /**
     * The time of the last ChannelStripReadyTask post, which limits posting to once every 3000 ms.
     */
    var channelStripTaskTime: Long = 0


    fun findLayerWrapper() {
        if (runFind) return
        runFind = true
        val activity = ViewUtils.searchTintContextHostActivity(itemView.context)
        var parent = itemView.parent
        // Walks up from the item's parent and stops at a null parent or at the activity's decor
        // view.
        while (parent != null  && parent != activity.window.decorView) {
            val v = (parent as View)
            if (v.getTag(R.id.secondNavTag) != null) {
                // Each ancestor tagged this way adds this holder as a page listener, and the
                // outermost one ends up in secondNav.
                secondNav = v.getTag(R.id.secondNavTag) as SecondNav?
                secondNAvRootView = secondNav?.getView()
                 secondNav?.viewPager?.addOnPageChangeListener(this)
                 secondNav?.isContainsShanshiping = true
            }
            if (v.getTag(R.id.thirdNavTag) != null ) {
                thirdNav = v.getTag(R.id.thirdNavTag) as HammerNavigateSub?
                thirdNavRootView = thirdNav?.getView()
            }
            // The null check keeps the nearest ancestor tagged topLevelNav, which is later matched
            // against the ViewPager's page list.
            if(v.getTag(R.id.topLevelNav) != null && topLevelNav == null){
                topLevelNav = v.getTag(R.id.topLevelNav) as HqyNavFragment
            }
            parent = v.parent
        }
    }

    fun bindViewHolder(componentItem: ComponentItem) {
        if (isFirst) {
            isFirst = false
            this.componentItem = componentItem
            navigateId = componentItem.navigate_id
            // On any parse error the trace is printed and setup continues, so both adapters are
            // still set with whatever channels were parsed.
            try {
                val `object` = componentItem.orginDataObject
                val array = `object`.optJSONArray("element")
                if (array != null) {
                    for (i in 0 until array.length()) {
                        val o = array.optJSONObject(i)
                        if (o != null) {
                            val articleItem = ArticleItem.parse(o)
                            mChannels.add(articleItem)
                        }
                    }
                }
                // The program-list button stays hidden unless other_field has is_playbill equal to
                // 1.
                programListTv.visibility = View.GONE
                val other_field = `object`.optJSONObject("other_field")
                if (other_field != null) {
                    liveImgUrl = other_field.optString("live_bitmap")
                    before_days = other_field.optInt("before_days")
                    next_days = other_field.optInt("next_days")
                    if (other_field.optInt("is_playbill", 0) == 1) {
                        programListTv.visibility = View.VISIBLE
                    } else {
                        programListTv.visibility = View.GONE
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            setChanelAdaapter()
            setLiveAdapter()
            // The ancestor lookup is posted 100 ms after this bind rather than run inside it.
            itemView.postDelayed({ findLayerWrapper() }, 100)
        } else {
            //播放当前直播
            EventBus.getDefault().post(OnVideoResume())
        }
    }

    private fun setLiveAdapter() {
        val layoutManager = PagesnapLayoutManager(context, RecyclerView.HORIZONTAL, false)
        liveRecyclerView.layoutManager = layoutManager
        liveAdapter.live_bitmap = liveImgUrl
        liveAdapter.setNewData(mChannels)
        liveAdapter.navigateId = navigateId
        liveRecyclerView.adapter = liveAdapter
        layoutManager.setOnViewPagerListener(LiveChannelPageListener(this))
    }

    private fun setChanelAdaapter() {
        // For example, with 3 channels selectPos becomes 0, the name label shows the first title,
        // and channel 0 is flagged as playing. With no channels selectPos stays -1.
        if (mChannels.size != 0) {
            nameTv.text = mChannels[0].title
            selectPos = 0
        } else {
            selectPos = -1
        }
        if (selectPos != -1) {
            mChannels[selectPos].isPlayNow = true
        }
        channelAdapter.setNewData(mChannels)
        centerLayoutManager = CenterLayoutManager(itemView.context, RecyclerView.HORIZONTAL, false)
        channelRecyclerView.layoutManager = centerLayoutManager
        channelRecyclerView.adapter = channelAdapter
        channelAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener{
            override  fun onItemClick(adapter: BaseQuickAdapter<Any, com.chad.library.adapter.base.BaseViewHolder>, view: View?, i:Int){
                // Tapping the channel that is already selected does nothing.
                if(selectPos == i) return
                  try {
                      val articleItem = adapter.getItem(i) as ArticleItem
                      nameTv.text = articleItem.title
                      liveRecyclerView.smoothScrollToPosition(i)   // the strip's page listener starts the channel (and takes it as selected) when the scroll ends
                      // Only the isPlayNow flags move here; selectPos is left unchanged.
                      mChannels!![selectPos].isPlayNow = false
                      mChannels!![i].isPlayNow = true
                      channelAdapter.notifyDataSetChanged()
                      // Only for this widget value is the tapped channel's data also broadcast
                      // through xxqhSwitch.
                      if( componentItem != null &&  componentItem!!.widget == 999933){
                          xxqhSwitch(i)
                      }
                  }catch (e:Exception){
                      e.printStackTrace()
                  }
            }
        })
        // A rebind within 3 s of the last post schedules no new ChannelStripReadyTask.
        if (System.currentTimeMillis() - channelStripTaskTime > 3000) {
            channelStripTaskTime = System.currentTimeMillis()
            itemView.postDelayed(ChannelStripReadyTask(this), 500)
        }
    }

    /**
     * 发送所选频道的切换数据
     */
    private fun xxqhSwitch(position:Int ) {
        if (componentItem != null) {
            val  moduleData = componentItem!!.orginDataObject
            val moduleItemData = moduleData.optJSONArray("element")
            // Position is the adapter index; mChannels skips non-object entries, so only object
            // entries are counted here.
            val itemData = (0 until moduleItemData.length()).mapNotNull { moduleItemData.optJSONObject(it) }.getOrNull(position)
            if(itemData != null ){
                // Each field falls back to a fixed default ("0", "0", "1") when the entry lacks
                // it.
                val newsId = itemData.optString("id","0")
                val catlogId = itemData.optString("get_list_catalog_id","0")
                val origin_field = itemData.optString("show_default_news","1")
                // The channel is keyed by the component's fragmentNavName, so only observers of
                // that name receive the switch.
                val event = LiveEventBus.get(componentItem!!.fragmentNavName, Cpt23SwitchData::class.java)
                event.post(Cpt23SwitchData(newsId, origin_field, catlogId))
            }
        }
    }




    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    fun programChanged(programClick: ProgramClick) {
        if (haseCode != programClick.hashCode) return
        // Storing the program URL in videoUrlList means a later restart in onPageSelected plays
        // this program instead of the channel's original stream.
        liveAdapter.videoUrlList.set(selectPos, programClick.url)
        liveAdapter.videoList[selectPos].setUp(programClick.url, "")
        // The player is set up now, and the prepare task runs 200 ms later.
        itemView.postDelayed(LiveProgramPrepareTask(this), 200)
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    fun onVideoPause(onVideoPause: OnVideoPause) {
        // This swallows exactly one pause event after the program list is opened, then clears the
        // flag.
        if (openProgramList) {
            openProgramList = false
            return
        }
        // Pauses only when the selected player is neither in its normal state nor completed.
        if (selectPos != -1 && liveAdapter.videoList[selectPos].state != Jzvd.STATE_NORMAL && liveAdapter.videoList[selectPos].state != Jzvd.STATE_AUTO_COMPLETE) {
            Jzvd.goOnPlayOnPause()
        }
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    fun onVideoResume(onVideoResume: OnVideoResume) {
        // Resuming reruns the page-selection logic for the outer ViewPager's current page, so the
        // player restarts or pauses as that page requires.
        if (selectPos != -1 && secondNav != null && secondNav!!.viewPager != null) {
            onPageSelected(secondNav!!.viewPager!!.getCurrentItem())
        }
    }

    override  fun onPageScrollStateChanged(state: Int) {}
    /**
     * For example, if the pager list is [A, topLevelNav, C], selecting position 1 restarts the
     * selected player after 100 ms, while selecting 0 or 2 pauses playback. Nothing happens while
     * secondNav is unset.
     */
    override  fun onPageSelected(position: Int) {
        val secondNav = this.secondNav
        if (secondNav != null) {
            if (topLevelNav != null) {
                val list = secondNav.contentFragmentAdapter?.list
                if (list != null && position == list.indexOf(topLevelNav)) {
                    secondNav.view?.postDelayed(object :Runnable{
                        override fun run() {
                            // Restarts playback unless the player is paused; the size check
                            // guards against players not yet created.
                            if (selectPos >= 0 && liveAdapter.videoList.size > selectPos && liveAdapter.videoList[selectPos].state != Jzvd.STATE_PAUSE){
                                liveAdapter.videoList[selectPos].setUp(liveAdapter.videoUrlList[selectPos], "")
                                // Start is deferred 200 ms after setUp. Other players are paused
                                // through OnVideoPlayerPause, and any audio playing is stopped.
                                itemView.postDelayed({ liveAdapter.videoList[selectPos].startVideo() }, 200)
                                EventBus.getDefault().post(OnVideoPlayerPause())
                                KillMusicUtils.stopAudioPlay(secondNav.context)
                            }

                        }

                    },100)
                    return
                }
            }
            // This is reached for any page other than topLevelNav's, or when topLevelNav was never
            // found. A failure to pause is only logged.
            try {
                Jzvd.goOnPlayOnPause()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override  fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    init {
        liveRecyclerView = itemView.findViewById(R.id.recycler_live)
        nameTv = itemView.findViewById(R.id.text_name)
        programListTv = itemView.findViewById(R.id.text_program_list)
        channelRecyclerView = itemView.findViewById(R.id.recycler_channel)
        channelAdapter = ChannelAdapter(R.layout.item_channel)
        liveAdapter = LiveAdapter(R.layout.item_live_shanshipin)
        // Taken once, so the value matches the one passed to PopActivity for as long as this
        // holder exists.
        haseCode = hashCode()
        // Registered while the view is attached; events for other instances are filtered by
        // haseCode.
        EventBus.getDefault().register(this)
        // Detaching unregisters the holder, so attaching registers it again; the isRegistered
        // check avoids registering twice.
        itemView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                if (!EventBus.getDefault().isRegistered(this@ShanShiPinLiveComponent)) {
                    EventBus.getDefault().register(this@ShanShiPinLiveComponent)
                }
            }

            override fun onViewDetachedFromWindow(v: View) {
                EventBus.getDefault().unregister(this@ShanShiPinLiveComponent)
            }
        })
        programListTv.setOnClickListener(View.OnClickListener {
            // The flag is set before the activity starts so that the pause which follows is
            // skipped.
            openProgramList = true
            openProgramList()
        })
    }

    private fun openProgramList() {
        // With no selected channel the flag is cleared again, so a later pause is not swallowed.
        if (selectPos < 0) {
            openProgramList = false
            return
        }
        val intent = Intent(itemView.context, PopActivity::class.java)
        // The selected channel's vid, item and displayed name, plus the day range from
        // other_field, are passed along.
        intent.putExtra("vid", mChannels[selectPos].vid)
        intent.putExtra("before_days", before_days)
        intent.putExtra("next_days", next_days)
        intent.putExtra("articleItem", mChannels[selectPos])
        intent.putExtra("channelName", nameTv.getText().toString())
        intent.putExtra("hashCode", haseCode)
        itemView.context.startActivity(intent)
    }
}
