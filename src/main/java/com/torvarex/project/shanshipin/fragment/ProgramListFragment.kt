/*
 * Shows a channel's program guide as a list, scrolls to the entry that is live, and turns a tap on
 * a live or replay entry into a request for a playback address. getInstance fills programList,
 * articleItem and hashCode before the view exists. initView then builds the callback and the
 * invoker, finds the live index, and reads the CDN config and review address from the article's
 * audio or video JSON before wiring the RecyclerView. The invoker answers through
 * LivePlayBackUrlReciver, which posts a ProgramClick carrying the URL and this fragment's hashCode
 * on EventBus.
 */
package com.torvarex.project.shanshipin.fragment

import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.torvarex.project.shanshipin.bean.ProgramClick
import com.torvarex.project.shanshipin.listadpter.ProgramAdapter
import com.torvarex.project.shanshipin.widget.CenterLayoutManager
import com.fenralia.app.assembly.util.DateParse
import com.fenralia.app.assembly.util.GlideUtils
import com.fenralia.app.cloud.ijkplayersdk.auth.URLAuth
import com.fenralia.app.model.fragment.BaseFragment
import com.fenralia.app.model.interfaces.DataInvokeCallBack
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.BaseMessageReciver
import com.fenralia.app.model.news.ProgramListItem
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.utils.LiveMediaPlayBackInvoker
import com.fenralia.app.newsmodule.utils.ToastUtil
import com.fenralia.app.newsmodule.utils.VideoAddressGet
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig

import kotlinx.android.synthetic.main.fragment_program_list.*

import org.greenrobot.eventbus.EventBus
import org.json.JSONArray
import org.json.JSONObject

@Suppress("CAST_NEVER_SUCCEEDS")
class ProgramListFragment : BaseFragment() {
    var programList: ArrayList<ProgramListItem> = arrayListOf()
    /**
     * Index of the last LIVE entry found by getLivsPos. It keeps its earlier value, 0 at first,
     * when no entry is live.
     */
    var livePos = 0
    /**
     * Sent with every ProgramClick so a subscriber can match the event to the fragment that raised
     * it.
     */
    var hashCode = 0
    val programAdapter = ProgramAdapter(R.layout.item_program_list)
    var articleItem: ArticleItem? = null
    /**
     * Holds the first address's reviewUrl. It stays empty when the address array has no entries.
     */
    var reviewUrl: String = ""//直播回看地址
    var cdn: String = ""
    var livePlayBackUrlReciver: LivePlayBackUrlReciver? = null
    var liveMediaPlayBackInvoker: LiveMediaPlayBackInvoker? = null
    override fun getLayoutResID(): Int {
        return R.layout.fragment_program_list
    }

    /**
     * The receiver is created first because the invoker takes it in its constructor.
     */
    override fun initView() {
        livePlayBackUrlReciver = LivePlayBackUrlReciver()
        liveMediaPlayBackInvoker = LiveMediaPlayBackInvoker(livePlayBackUrlReciver)
        getLivsPos()
        setUrl()
        setRecycler()

    }

    /**
     * Scans the whole list, so a later LIVE entry overrides an earlier one. For example, LIVE
     * entries at indexes 2 and 5 leave livePos at 5.
     */
    private fun getLivsPos() {
        for (i in 0 until programList.size) {
            if (ProgramListItem.getItemState(programList[i]) == ProgramListItem.GuideItemState.LIVE) {
                livePos = i
            }
        }
    }

    /**
     * articleItem must be set, as getInstance does, before this runs. Type 10 reads the audio JSON
     * and every other type reads the video JSON. Both branches set cdn and reviewUrl the same way.
     */
    private fun setUrl() {
        if (articleItem!!.type == 10) {
            val items = JSONObject(articleItem?.audio)
            cdn = items.optString("cdnConfigEncrypt")
            val addrs: JSONArray = VideoAddressGet.getAddress(items)
            if (addrs.length() != 0) {
                reviewUrl = addrs.optJSONObject(0).optString("reviewUrl");
            }
        } else {
            val items = JSONObject(articleItem?.video)
            cdn = items.optString("cdnConfigEncrypt")
            val addrs: JSONArray = VideoAddressGet.getAddress(items)
            if (addrs.length() != 0) {
                reviewUrl = addrs.optJSONObject(0).optString("reviewUrl")
            }
        }

    }

    private fun setRecycler() {
        var layoutManager: CenterLayoutManager? = null
        // When the fragment has no activity, layoutManager stays null and the delayed scroll below
        // does nothing.
        activity?.let { layoutManager = CenterLayoutManager(it) }
        recycler_program.layoutManager = layoutManager
        recycler_program.adapter = programAdapter
        programAdapter.setNewData(programList)
        getLivsPos()
        // The scroll to livePos is posted to run 200 ms later on the RecyclerView's message queue.
        recycler_program.postDelayed(Runnable {
            layoutManager?.smoothScrollToPosition(
                recycler_program,
                RecyclerView.State(),
                livePos
            )
        }, 200)
        // The empty view loads the server-configured no-content image, with the local no_content
        // drawable as its fallback.
        val view = LayoutInflater.from(activity).inflate(R.layout.empty_new, null, false)
        val imageView = view.findViewById<ImageView>(R.id.imageView)
        val appServerConfigInfo: AppFactoryGlobalConfig.ServerAppConfigInfo =
            AppFactoryGlobalConfig.getAppServerConfigInfo(activity)
        GlideUtils.loadUrl(
            appServerConfigInfo.noContent,
            imageView, null, resources.getDrawable(
                R.drawable.no_content
            )
        )
        programAdapter.emptyView = view
        // Only REPLAY and LIVE entries start a playback request; taps on entries in any other
        // state are ignored.
        programAdapter.setOnItemClickListener { adapter, view, position ->
            val tempItem = adapter.getItem(position) as ProgramListItem
            when (ProgramListItem.getItemState(tempItem)) {
                ProgramListItem.GuideItemState.REPLAY,
                ProgramListItem.GuideItemState.LIVE -> {
                    // Both times come out as epoch milliseconds parsed from the entry's start and
                    // end strings.
                    val startTime = DateParse.parseDate(tempItem.starttime, null).time
                    val endTime = DateParse.parseDate(tempItem.endtime, null).time

                    // Encrypts cdn with the vms key and IV. When the result is null, an empty code
                    // is sent.
                    val encrypt = URLAuth.EncrptMode(
                        cdn, AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.vms_cdn_key,
                        AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.vms_cdn_iv
                    )
                    liveMediaPlayBackInvoker!!.getLiveUrlPlayBackUrl(
                        reviewUrl, encrypt?.code ?: "",
                        startTime,
                        endTime
                    )
                }

                else -> {
                }

            }
        }
    }

    /**
     * Replaces the list contents in place and recomputes livePos, but does not scroll to it.
     */
    fun setProgramList(dataList: List<ProgramListItem>) {
        programList.clear()
        programList.addAll(dataList)
        getLivsPos()
        programAdapter.notifyDataSetChanged()
    }

    companion object {
        fun getInstance(
            dataList: List<ProgramListItem>,
            articleItem: ArticleItem, hashCode: Int
        ): ProgramListFragment {
            val fragment = ProgramListFragment()
            fragment.programList.clear()
            fragment.programList.addAll(dataList)
            fragment.articleItem = articleItem
            fragment.hashCode = hashCode
            return fragment
        }
    }

    /**
     * Relies on initView having created the invoker.
     */
    override fun onDestroy() {
        liveMediaPlayBackInvoker!!.destory()
        super.onDestroy()
    }

    inner class LivePlayBackUrlReciver : DataInvokeCallBack<BaseMessageReciver> {
        override fun success(data: BaseMessageReciver) {
            Log.d("TAG", "LivePlayBackUrlReciver success")
            // When state is false, neither an event nor a toast is produced.
            if (data.state) {
                val dataJson = data.orginData.optJSONObject("data")
                if (dataJson != null && !TextUtils.isEmpty(dataJson.optString("url"))) {
                    val url = dataJson.optString("url")
                    EventBus.getDefault().post(ProgramClick(url, this@ProgramListFragment.hashCode))
                } else {
                    ToastUtil.show(activity, R.string.getplaybackurlerror)
                }
            }
        }

        /**
         * Fault and a missing or empty url both show the same error toast.
         */
        override fun fault(data: Any) {
            ToastUtil.show(activity, R.string.getplaybackurlerror)
        }
    }

}
