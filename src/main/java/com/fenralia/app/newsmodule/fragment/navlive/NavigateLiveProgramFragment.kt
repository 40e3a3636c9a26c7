/*
 * Shows one day's programme guide for a video channel in a list, and lets the user choose a replay
 * row or go back to the live row. initOther reads a video id and a date from the arguments and
 * passes them to updateDate, which loads the guide through VideoLiveProgramListInvoker into
 * NavLiveProgramListAdapter. A tap on a row hands that row's item to the parent
 * NavigateLiveFragment through handleReplay. A map keyed by channel and date remembers the chosen
 * row, and a repeating RxJava timer redraws the list while data is shown. initView must run before
 * updateDate, because updateDate uses the adapter that initView creates.
 */
package com.fenralia.app.newsmodule.fragment.navlive

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.fenralia.app.model.fragment.BaseFragment
import com.fenralia.app.model.interfaces.DataInvokeCallBack
import com.fenralia.app.model.news.LiveProgramListReciver
import com.fenralia.app.model.news.ProgramListItem
import com.fenralia.app.model.utils.ViewUtils
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapter
import com.fenralia.app.newsmodule.utils.VideoLiveProgramListInvoker
import com.fenralia.app.user.utils.RxUtils

import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

import java.util.HashMap
import java.util.concurrent.TimeUnit

class NavigateLiveProgramFragment : BaseFragment() {

    private var programList: RecyclerView? = null;
    private var noProgram: TextView? = null;
    private var adapter: NavLiveProgramListAdapter? = null;
    private var programListInvoker: VideoLiveProgramListInvoker? = null
    /**
     * Holds videoId joined directly with date, and serves as the key into chooseIndexMap.
     */
    var currentDate: String? = null;
    /**
     * Maps each channel-and-date key to its chosen row index, where -1 means no replay is chosen
     * and the live row is followed.
     */
    private var chooseIndexMap: MutableMap<String, Int> = HashMap()

    override fun getLayoutResID(): Int {
        return R.layout.navigate_liveprogram
    }

    override fun initView() {
        programList = findViewById(R.id.programList);
        noProgram = findViewById(R.id.noProgram);
        programList?.layoutManager = ViewUtils.generateRecyclerLinearLayoutManager(activity, true);

        adapter = NavLiveProgramListAdapter(requireActivity())
        programList?.adapter = adapter!!;
        adapter!!.setItemClickListener(object : BaseRecyclerAdapter.ItemClickListener{
            override fun onItemClick(position: Int, isItemViewClick: Boolean, adpter: BaseRecyclerAdapter<Any>?) {
                var handleLive: (NavigateLiveFragment, ProgramListItem) -> Unit = {param, progragm -> param.handleReplay(progragm)}
                val item = adapter!!.getItem(position)
                var state = ProgramListItem.getItemState(item);
                if (state == ProgramListItem.GuideItemState.REPLAY) {
                    // Tapping the replay row that is already chosen changes nothing but the
                    // redraw. A new choice is stored both in the adapter and under the current
                    // key.
                    if (position != adapter!!.chooseIndex) {
                        adapter?.chooseIndex = position;
                        chooseIndexMap[currentDate!!] = position;

                        var fragment = parentFragment;
                        if (fragment != null && fragment is NavigateLiveFragment) {
                            handleLive(fragment, adapter!!.getItem(position))
                        }
                    }
                    //直播中
                } else if (state == ProgramListItem.GuideItemState.LIVE) {
                    // A chooseIndex of -1 means the live row is already followed, so only a switch
                    // back from a chosen replay calls handleReplay, here with the live item.
                    if (adapter!!.chooseIndex != -1) {
                        adapter?.chooseIndex = -1;
                        var fragment = parentFragment;
                        if (fragment != null && fragment is NavigateLiveFragment) {
                            handleLive(fragment, adapter!!.getItem(position))
                        }
                    }
                }
                // Redraws after every tap so the highlight matches chooseIndex.
                adapter?.notifyDataSetChanged()
            }
        });
    }

    override fun initOther() {
        super.initOther()
        val videoId = fragmentArguments.getString(VideoID)
        val date = fragmentArguments.getString(Date)
        // Both arguments must be non-empty, otherwise no request is made and only the empty
        // message shows.
        if (!videoId.isNullOrEmpty() && !date.isNullOrEmpty()) {
            updateDate(videoId, date);
            return;
        }

        setNoProgramListVisible(View.VISIBLE)
    }

    @JvmOverloads
    fun updateDate(videoId: String, date: String, isChangeChannel: Boolean = false) {
        currentDate = videoId + date;

        // Releases the previous invoker before a new one is created for this request.
        programListInvoker?.destory();

        // A channel change forgets every stored choice. For the same channel, a stored index above
        // -1 is restored, and otherwise -1 is recorded so the live row is followed.
        if (isChangeChannel) {
            adapter!!.chooseIndex = -1;
            chooseIndexMap.clear();
            chooseIndexMap[currentDate!!] = -1;
        } else {
            if (chooseIndexMap.containsKey(currentDate) && chooseIndexMap[currentDate]!! > -1) {
                adapter!!.chooseIndex = chooseIndexMap[currentDate]!!;
            } else {
                chooseIndexMap[currentDate!!] = -1;
                adapter!!.chooseIndex = -1;
            }
        }
        // Empties the list and stops the timer, so rows and refreshes from the last date do not
        // remain while the new request runs.
        adapter?.getData()?.clear();
        adapter?.notifyDataSetChanged();
        clearTimer();
        programListInvoker = VideoLiveProgramListInvoker(object : DataInvokeCallBack<LiveProgramListReciver> {
            override fun fault(data: Any?) {
                println(data);
                setNoProgramListVisible(View.VISIBLE)
            }

            // If no row is chosen, scrolls to each LIVE row; otherwise scrolls to the chosen index
            // only. For example, with chooseIndex 3 only row 3 triggers a scroll.
            var findLive: (index: Int, programListItem: ProgramListItem) -> Unit = {index, programListItem -> if (adapter!!.chooseIndex == -1) {
                if (ProgramListItem.getItemState(programListItem) == ProgramListItem.GuideItemState.LIVE) {
                    programList?.scrollToPosition(index)
                }
            } else {
                if (index == adapter!!.chooseIndex) {
                    programList?.scrollToPosition(index)
                }
            }}

            override fun success(data: LiveProgramListReciver) {
                if (data.state) {
                    // Only the first entry of programListItems is read. A false state, no entries
                    // or an empty first list all lead to the empty message.
                    if (!data.programListItems.isNullOrEmpty() && !data.programListItems[0].programList.isNullOrEmpty()) {
                        adapter!!.getData().addAll(data.programListItems[0].programList);
                        adapter!!.notifyDataSetChanged();
                        adapter!!.getData().forEachIndexed(findLive)

                        // The refresh timer starts only after rows have been loaded.
                        timerUpdateProgramList()
                        setNoProgramListVisible(View.GONE);
                        return;
                    }
                }
                setNoProgramListVisible(View.VISIBLE)
            }
        });
        programListInvoker?.getLiveVideoProgramList(videoId, date);
    }

    internal fun setNoProgramListVisible(value: Int) {
        noProgram?.visibility = value;
    }

    override fun onDestroy() {
        super.onDestroy()
        programListInvoker?.destory()
        adapter?.getData()?.clear();

        clearTimer();
    }

    private var disposeAble: Disposable? = null;
    private val interval = 10L;
    internal fun timerUpdateProgramList() {
        clearTimer();

        // Ticks first at once, with an initial delay of 0, then every interval seconds. Each tick
        // rebinds all rows.
        disposeAble = Observable.interval(0, interval, TimeUnit.SECONDS).compose(RxUtils.schedulersTransformer()).subscribe(object : Consumer<Long> {
            override fun accept(t: Long?) {
                adapter?.let {
                    adapter!!.notifyDataSetChanged()
                }
            }
        })
    }

    /**
     * Disposes the subscription only when one exists and is not already disposed, so it can be
     * called repeatedly.
     */
    private fun clearTimer() {
        disposeAble?.let {
            if (!disposeAble!!.isDisposed) {
                disposeAble?.dispose()
            }
        }
    }

    /**
     * Argument keys read by initOther.
     */
    companion object {
        public const val VideoID = "VideoId"
        public const val Date = "Date"
    }

}
