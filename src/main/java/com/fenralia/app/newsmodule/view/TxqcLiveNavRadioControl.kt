/*
 * Shows a paged list of live radio items and plays one of them as background audio, keeping the
 * highlighted row in step with what is actually playing. The constructor wires everything
 * together: the adapter's play callback, the loading view, observation of the view model's result
 * stream, the load-more listener, the item-click handler and a broadcast receiver. show() and
 * onRefresh/onLoadMore request a page through loadData(), and onChanged merges the result into the
 * adapter and may start playback of the first row. playRadio() and the receiver both change
 * playIndex and adapter.currentIndex, so the highlight follows either user taps or playback
 * broadcasts. The receiver is registered in the constructor and is only released by destory(), so
 * each instance needs that call when its screen goes away.
 */
package com.fenralia.app.newsmodule.view

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.util.Log
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.ArticleListData
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapter
import com.fenralia.app.newsmodule.databinding.TxqcAudioliveNavlayoutBinding
import com.fenralia.app.newsmodule.fragment.navlive.TxqcLiveNavVM
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils
import com.fenralia.app.newsmodule.utils.pauseLiveAudio
import com.fenralia.app.newsmodule.utils.playBackgroundLiveAudio
import com.fenralia.app.newsmodule.utils.resumeLiveAudio
import com.fenralia.app.newsmodule.utils.stopPlayLiveAudio
import com.fenralia.app.reslib.databinding.LibRequestLoadingLayoutBinding
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

class TxqcLiveNavRadioControl  : Observer<ArticleListData?>, OnRefreshLoadMoreListener {
    lateinit var adapter: TxqcLiveNavRadioLiveAdapter
    lateinit var binding: TxqcAudioliveNavlayoutBinding
    private val txqcLiveNavVm: TxqcLiveNavVM
    constructor(lifeOwner: LifecycleOwner, binding: TxqcAudioliveNavlayoutBinding, txqcLiveNavVm: TxqcLiveNavVM, catalogId: String?) : super() {
        this.txqcLiveNavVm = txqcLiveNavVm
        this.binding = binding
        this.catalogId = catalogId
            // The adapter calls back with the row index when a row's play control is used, so the
            // same tap toggles play, pause or resume in playRadio.
            adapter = TxqcLiveNavRadioLiveAdapter(this.binding.root.context){
                playRadio(it)
            }
            // Every later use of loadingView checks it for null first.
            loadingView = DataBindingUtil.bind(this.binding.root.findViewById(R.id.radioLoading))
            pageIndex = 1
            // This catalog, holding only the given catalogId, is passed both to background
            // playback and to the article-open handler.
            var c = CatalogItem()
            c.catid = catalogId
            catalog = c
            // Results arrive in onChanged for as long as lifeOwner is active.
            this.txqcLiveNavVm.radioLiveListObs.observe(lifeOwner, this)
        this.binding.recyclerview?.adapter = adapter
        // Pull-to-refresh is turned off, so a refresh only happens when show() calls onRefresh
        // directly; load-more is still driven by the layout.
        this.binding.refresh.setEnableRefresh(false)
        this.binding.refresh.setOnRefreshLoadMoreListener(this)
        adapter.setItemClickListener(object : BaseRecyclerAdapter.ItemClickListener {
            override fun onItemClick(position: Int, isLongPress: Boolean, adapter: BaseRecyclerAdapter<out Any>) {
                NewsItemClickUtils.OpenItemNewsHandle(
                    this@TxqcLiveNavRadioControl.binding.root.context,
                    this@TxqcLiveNavRadioControl.adapter.getItem(position).type,
                    this@TxqcLiveNavRadioControl.adapter.getItem(position), catalog,
                    Intent()
                )
            }
        })
        // Only the two UpdateTime actions are acted on by the receiver; the Complete actions reach
        // it but are ignored.
        val filter = IntentFilter()
        filter.addAction("AudioLive_UpdateTime")
        filter.addAction("AudioLiveComplete")
        filter.addAction("AudioVod_UpdateTime")
        filter.addAction("AudioVodComplete")
        this.binding.root.context.registerReceiver(reciver, filter)
        /**
         * 音频切换索引，初始为-1
         */
        playIndex = -1
    }

    fun destory() {
      this.binding.root.context.unregisterReceiver(reciver)
    }
    //界面显示隐藏的时候要调用这里
    public fun show() {
        binding.root.visibility = View.VISIBLE
        if(!callFlag)
        {
            playIndex = -1
            pageIndex = 1
            loadData()
        }else{
            playIndex = -1
            adapter.currentIndex = -1
            this.onRefresh(binding.refresh)
        }
    }
    //界面显示隐藏的时候要调用这里
    public fun hide() {
        binding.root.visibility = View.GONE
            // Hiding the view stops any live audio that this control started.
            binding.root.context.stopPlayLiveAudio()
    }
    /**
     * Becomes true on the first loadData and stays true, which is how show() tells the first
     * display apart from later ones.
     */
    var callFlag = false
    private fun loadData() {
        callFlag = true
        // Requests page pageIndex with a page size of 4.
        txqcLiveNavVm.getNavContentList(catalogId.toString(),pageIndex, 4)
    }
    var loadingView: LibRequestLoadingLayoutBinding? = null
    /**
     * A null result counts as a failed request, and the page counter is stepped back. For example,
     * if load-more raises pageIndex from 2 to 3 and that request fails, it drops back to 2, so the
     * next load-more asks for page 3 again.
     */
    override fun onChanged(t: ArticleListData?) {
        if (loadingView != null) {
            loadingView!!.closeLoading()
        }
        if (t == null) {
            binding.refresh.finishRefresh()
            binding.refresh.finishLoadMore()
            if (pageIndex > 1) pageIndex--
            if(adapter.itemCount == 0)
            {
                  if (loadingView != null)loadingView!!.showNetError()
            }
        } else {
            binding.refresh.finishRefresh()
            binding.refresh.finishLoadMore()
            // The more flag both enables load-more and sets the no-more-data footer.
            binding.refresh.setEnableLoadMore(t.more)
            binding.refresh.setNoMoreData(!t.more)
            if (t.articleList != null) {
                // Page 1 replaces the list, while later pages are appended to it.
                if (pageIndex == 1) adapter!!.data.clear()
                adapter!!.data.addAll(t.articleList)
                // Autoplay happens only for a fresh first page when no row is highlighted.
                // playIndex is -1 at that point after show(), so playRadio(0) takes its
                // start-playing branch.
                if (pageIndex == 1 && adapter!!.currentIndex == -1) {
                    adapter!!.currentIndex = 0;
                    playRadio(0)
                }
                adapter!!.notifyDataSetChanged()
            }
            if (adapter!!.itemCount == 0) {
                if (loadingView != null) loadingView!!.showNoContent()
            }
        }
    }
    //标记播放对象
    var isPlay = false
    var isPause = false
    var playIndex  = 0
    private lateinit var catalog :CatalogItem
    /**
     * Tapping a new row starts it. Tapping the playing row pauses it and removes its highlight,
     * and tapping it again while paused resumes it. For example, tapping row 2 three times plays,
     * pauses, then resumes. With the same index and neither flag set, only playIndex is rewritten.
     */
    private fun playRadio(index:Int) {
        // An index past the end of the list is ignored.
        if(index >= adapter.itemCount)return
        //点击播放
        if(playIndex!=index)
        {
            isPlay = true
            adapter.currentIndex = index
            binding.root.context.playBackgroundLiveAudio(
                adapter.getItem(index) as ArticleItem,
                (adapter.getItem(index) as ArticleItem).audio, catalog
            )
        }else{
            if(isPlay)
            {
                isPlay = false
                adapter.currentIndex = -1
                binding.root.context.pauseLiveAudio()
                isPause = true
            }else{
                if(isPause)
                {
                    isPause = false
                    isPlay = true
                    adapter.currentIndex = index
                    binding.root.context.resumeLiveAudio()
                }
            }
        }
        // playIndex is recorded in every branch, so the next tap on this row is treated as a
        // repeat of it.
        playIndex = index
        adapter.notifyDataSetChanged()
    }


    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The page counter is raised before the request; onChanged undoes this if the request
        // fails.
        pageIndex++
        loadData()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        pageIndex = 1
        loadData()
    }
    var catalogId:String?
    private var pageIndex = 0
    /**
     * Looks up the playing item by matching the long in EXTRA_LOCUS_ID against each row's id. If
     * ids repeat, the last match wins. If nothing matches, the highlight is cleared. If a
     * different row matches, it is highlighted and becomes playIndex, so a later tap on it pauses
     * instead of restarting.
     */
    inner class AudioTimeUpdateReciver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val id = intent.getLongExtra(Intent.EXTRA_LOCUS_ID, -1)
            // Broadcasts that carry no id are ignored.
            if (id == -1L) return
            Log.w("AppfacRadio", "当前播放的音频id:$id")
            var index = -1
            if (intent.action == "AudioLive_UpdateTime" || intent.action == "AudioVod_UpdateTime") {
                var i  = 0
                adapter.data.forEach {
                    if( (it as ArticleItem).id == id)
                    {
                        index = i
                    }
                    i++
                }
                if(index==-1)
                {
                    adapter.currentIndex = -1
                    adapter.notifyDataSetChanged()
                }
                else {
                    if (adapter.currentIndex != index) {
                        adapter.currentIndex = index
                        playIndex = index
                        adapter.notifyDataSetChanged()
                    }
                }
            }
        }
    }
    private val reciver = AudioTimeUpdateReciver()
}
