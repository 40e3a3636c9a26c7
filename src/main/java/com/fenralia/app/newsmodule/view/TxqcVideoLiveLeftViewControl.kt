/*
 * Drives the left-hand video list of a live page: it pages article data from TxqcLiveNavVM, shows
 * it in TxqcVideoLiveAdapter and plays the selected item's video in a ContainerPlayerUtil.
 * Requests go out through getNavContentList, and replies come back through onChanged, which fills
 * the list. The adapter's currentPlayIndex is the state shared between the list and the player.
 * readyVideoData resets it to -1, and the first page-one reply then starts item 0.
 */
package com.fenralia.app.newsmodule.view

import android.view.View
import android.widget.ImageView

import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.ArticleListData
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapter
import com.fenralia.app.newsmodule.databinding.TxqcVideoliveLeftviewLayoutBinding
import com.fenralia.app.newsmodule.fragment.navlive.TxqcLiveNavVM
import com.fenralia.app.newsmodule.fragment.videomonitor.vod.ContainerPlayerUtil
import com.fenralia.app.newsmodule.utils.KillMusicUtils
import com.fenralia.app.reslib.databinding.LibRequestLoadingLayoutBinding
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

import org.json.JSONObject

class TxqcVideoLiveLeftViewControl(lifeOwner: LifecycleOwner, private val binding: TxqcVideoliveLeftviewLayoutBinding, private val txqcLiveNavVm: TxqcLiveNavVM,var catalogId:String?) : Observer<ArticleListData>, OnRefreshLoadMoreListener {
    var loadingView: LibRequestLoadingLayoutBinding? = null
    /**
     * Page to request next. onLoadMore raises it before the reply arrives, and onChanged lowers it
     * again if that reply is null.
     */
    private var pageIndex = 1
    var adapter: TxqcVideoLiveAdapter
    var playerUtils: ContainerPlayerUtil

    init {
        playerUtils = ContainerPlayerUtil(binding.root.context)
        adapter = TxqcVideoLiveAdapter(binding.root.context)
        // Binds the shared loading layout found by id inside this root. It may be null, so every
        // use goes through a safe call.
        loadingView = DataBindingUtil.bind<LibRequestLoadingLayoutBinding>(binding.root.findViewById(R.id.loading))
        txqcLiveNavVm.videoLiveContentList.observe(lifeOwner, this)
        binding.recyclerview.adapter = adapter
        // Pull-to-refresh and load-more start disabled. onChanged turns load-more on only when a
        // reply reports more pages.
        binding.refresh.setEnableLoadMore(false)
        binding.refresh.setEnableRefresh(false)
        binding.refresh.setOnRefreshLoadMoreListener(this)

        adapter.setItemClickListener(object : BaseRecyclerAdapter.ItemClickListener {
            override fun onItemClick(
                position: Int,
                flag: Boolean,
                adapter: BaseRecyclerAdapter<Any>
            ) {
                // Marks the tapped row as playing and redraws the rows before switching the player
                // to it.
                this@TxqcVideoLiveLeftViewControl.adapter!!.currentPlayIndex = position
                this@TxqcVideoLiveLeftViewControl.adapter!!.notifyDataSetChanged()
                setupPlayer()
            }

        })
    }

    fun readyVideoData(){
        binding.root.visibility = View.VISIBLE
        // Empties the list and clears the play index, so the next page-one reply starts item 0
        // again.
        adapter.getData().clear()
        adapter.currentPlayIndex = -1
        adapter.notifyDataSetChanged()
        if (adapter.itemCount == 0) {
            pageIndex = 1
            txqcLiveNavVm.getNavContentList("" + catalogId, pageIndex, 2)
        } else {
            adapter.currentPlayIndex = -1
            onRefresh(binding.refresh)
        }
    }

    private fun setupPlayer() {
        // Stops any current playback before attaching the player to the container again, so two
        // videos never play at once.
        playerUtils.stopPlay()
        playerUtils.setPlayerContainer(
            binding.playerContainer,
            binding.playerContainer
        )
        playerUtils.player.hideButtonBack()
        val play: ImageView = playerUtils.player.centerBigPlay
        play.visibility = View.GONE
        playerUtils.player.showLoadingView()
        try {
            // Other audio is stopped first. The item's video field is parsed as JSON, and a parse
            // or index failure is only printed, leaving the loading view shown.
            KillMusicUtils.stopAudioPlay(binding.root.context);
            playerUtils.setVideoData(JSONObject(adapter.getItem(adapter.currentPlayIndex).video))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onChanged(t: ArticleListData?) {
        loadingView?.let { it.closeLoading() }
        if (t == null) {
            binding.refresh.finishRefresh()
            binding.refresh.finishLoadMore()
            // Undoes the page step from onLoadMore, so a retry asks for the same page. For
            // example, a failed page 3 sets pageIndex back to 2.
            if (pageIndex > 1) {
                pageIndex -= 1
            }
            if (adapter.itemCount == 0) {
                loadingView?.let { it.showNetError() }
            }
            return
        }
        binding.refresh.finishRefresh()
        binding.refresh.finishLoadMore()
        binding.refresh.setEnableLoadMore(t.more)
        binding.refresh.setNoMoreData(!t.more)

        val articleList = t.articleList
        if (articleList != null) {
            // Page 1 replaces the list and later pages append to it.
            if (pageIndex == 1) {
                adapter!!.data.clear()
            }
            adapter!!.data.addAll(articleList)
            // Autoplay happens only on a first page when nothing is selected yet, so appended
            // pages never interrupt the current video.
            if (pageIndex == 1 && adapter!!.currentPlayIndex == -1) {
                adapter!!.currentPlayIndex = 0
                setupPlayer()
            }
            adapter!!.notifyDataSetChanged()
        }
        if (adapter!!.itemCount == 0) {
            loadingView?.let { it.showNoContent() }
        }
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        pageIndex += 1
        txqcLiveNavVm.getNavContentList("" + catalogId, pageIndex, 2)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        pageIndex = 1
        txqcLiveNavVm.getNavContentList("" + catalogId, pageIndex, 2)
    }

    fun resumePlay() {
        // Stops playback and reloads from page 1, which restarts at the first item. resumePlay2
        // instead keeps the list and resumes the existing player.
        playerUtils.stopPlay()
        binding.root.visibility = View.VISIBLE
        readyVideoData()
    }

    fun resumePlay2() {
        binding.root.visibility = View.VISIBLE
        playerUtils.getPlayer()?.resume()
    }
    fun hidePause(){
        // Pauses and hides the view. unchoosedHandle pauses and leaves the visibility unchanged.
        playerUtils.pausePlay()
        binding.root.visibility = View.GONE
    }

    fun unchoosedHandle() {
        playerUtils.pausePlay();
    }
}
