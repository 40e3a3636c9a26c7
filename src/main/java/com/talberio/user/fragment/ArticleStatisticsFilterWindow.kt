/*
 * A full-screen popup lets the user tick filter entries in a four-column grid and pick a start and
 * an end date, then passes the checked entries and dates to a listener. The init block builds the
 * view, starts loading the entries in a coroutine, and seeds both date labels. Each label keeps
 * its chosen Calendar in its tag, and the confirm button reads the tags, not the label text.
 * Confirm sends both dates or neither, and a single date gets a toast instead. Dismiss cancels the
 * loading coroutine before the window closes.
 */
package com.talberio.user.fragment

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.talberio.common.widget.ErrorView
import com.talberio.repository.model.FilterItemEntry
import com.talberio.user.DateTimePickDialog
import com.talberio.user.R
import com.talberio.user.adapter.ArticleFilterAdapter
import com.talberio.user.tools.DateTools

import java.text.SimpleDateFormat
import java.util.Calendar

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async

/**
 * 文章数据看板筛选窗
 */
class ArticleStatisticsFilterWindow(
    val context: Context,
    val themeColor:Int,
    private val normalColor:Int,
    val list: List<FilterItemEntry>,
    val start: Calendar?,
    val end: Calendar?
) : PopupWindow(context) {
    val mAdapter: ArticleFilterAdapter= ArticleFilterAdapter(context,themeColor,normalColor)
    /**
     * Handle of the coroutine started in init, which dismiss cancels.
     */
    private val job: Deferred<Job>
    /**
     * Starts as a no-op, so confirm can run before setOnCheckedListener is called.
     */
    private var listener:(List<FilterItemEntry>,Calendar?,Calendar?)->Unit = { _, _, _ -> }
    init {
        val rootView = LayoutInflater.from(context).inflate(R.layout.window_article_statistics_filter,null)
        contentView = rootView
        isClippingEnabled = true
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.MATCH_PARENT
        isFocusable = true
        // Half-transparent black dims the screen behind the window.
        setBackgroundDrawable(ColorDrawable(0x80000000.toInt()))
        isTouchable = true
        val beginDate =  rootView.findViewById<TextView>(R.id.startDateView)
        val endDate = rootView.findViewById<TextView>(R.id.endDateView)
        beginDate.setOnClickListener(StartDateClickListener(this,endDate,beginDate))
        endDate.setOnClickListener(EndDateClickListener(this,beginDate,endDate))
        // A tap on the root layout that no child consumes closes the window without calling the
        // listener.
        rootView.findViewById<View>(R.id.rootLayout).setOnClickListener {
            dismiss()
        }
        val mRecyclerView = rootView.findViewById<RecyclerView>(R.id.recyclerView)
        val progressBar = rootView.findViewById<ProgressBar>(R.id.filterProgressBar)
        val mErrorView = rootView.findViewById<ErrorView>(R.id.filterErrorView)
        mRecyclerView.layoutManager = StaggeredGridLayoutManager(4,StaggeredGridLayoutManager.VERTICAL)
        mRecyclerView.adapter = mAdapter
        // The error view offers no retry, and loading is started only once, here in init.
        mErrorView.isRetryEnabled = false
        //开启协程加载数据
        job = GlobalScope.async(block =  FilterLoader(this,progressBar,mRecyclerView,mErrorView))

        val reset = rootView.findViewById<TextView>(R.id.action_reset)
        val ascertain = rootView.findViewById<TextView>(R.id.action_ascertain)
        reset.setOnClickListener {
            mAdapter.cancelCheckedAll()
            // Reset clears every checked entry and sets both dates back to yesterday instead of
            // clearing them, so a later confirm sends yesterday as both start and end.
            beginDate.tag = getYesterday()
            endDate.tag = getYesterday()
            beginDate.text = DateTools.dateFormat(getYesterday())
            endDate.text = DateTools.dateFormat(getYesterday())
        }
        ascertain.setOnClickListener {
            val beginTag = beginDate.tag
            val endTag = endDate.tag
            // With both tags null, the checked entries go out with no date range. With exactly one
            // tag set, a toast is shown and the window stays open.
            if(beginTag==null&&endTag==null) {
                listener.invoke(mAdapter.getChecked(), null, null)
                dismiss()
            }
            else if(beginTag!=null&&endTag==null){
                Toast.makeText(context,R.string.error_no_end_date_selected,Toast.LENGTH_SHORT).show()
            }
            else if(beginTag==null&&endTag!=null){
                Toast.makeText(context,R.string.error_no_start_date_selected,Toast.LENGTH_SHORT).show()
            }
            else {
                // The casts rely on each tag holding a Calendar, as init and reset store.
                listener.invoke(mAdapter.getChecked(), beginTag as Calendar, endTag as Calendar)
                dismiss()
            }
        }
        // Both start and end are needed to show them. If either is null, both labels fall back to
        // yesterday.
        if(start!=null&&end!=null){
            beginDate.text = DateTools.dateFormat(start)
            beginDate.tag =start
            endDate.text = DateTools.dateFormat(end)
            endDate.tag = end
        }
        else{
            beginDate.text = DateTools.dateFormat(getYesterday())
            beginDate.tag = getYesterday()
            endDate.text = DateTools.dateFormat(getYesterday())
            endDate.tag = getYesterday()
        }
        listener = { _, _, _ -> }
    }

    /**
     * Opens the picker bounded by yesterday (calendarMax) and two years before today
     * (calendarMin). It starts at the given calendar, or at yesterday when that is null, and
     * passes the pick to onDateSelectedListener.
     */
    internal fun selectDate(themeColor:Int,calendar: Calendar?,onDateSelectedListener: DateTimePickDialog.OnDateSelectedListener){
        val calendarMax = Calendar.getInstance()
        calendarMax.add(Calendar.DAY_OF_YEAR,-1) //昨天
        val calendarMin = Calendar.getInstance()
        calendarMin.add(Calendar.YEAR,-2) //前两年
        if(calendar==null) {
            val datePickDialog = DateTimePickDialog(context,themeColor, calendarMax, calendarMin,getYesterday())
            datePickDialog.setOnDateSelectedListener(onDateSelectedListener)
            datePickDialog.show()
        }
        else{
            val datePickDialog = DateTimePickDialog(context,themeColor, calendarMax, calendarMin,calendar)
            datePickDialog.setOnDateSelectedListener(onDateSelectedListener)
            datePickDialog.show()
        }
    }

    /**
     * Month is zero-based as in Calendar.MONTH, so (y, 0, 5) gives the 5th of January of year y.
     * Minutes, seconds and milliseconds are zeroed.
     */
    internal fun getDateCalendar(year:Int,month:Int,day:Int):Calendar{
        val mCalendar = Calendar.getInstance()
        mCalendar.set(Calendar.YEAR,year)
        mCalendar.set(Calendar.MONTH,month)
        mCalendar.set(Calendar.DAY_OF_MONTH,day)
        mCalendar.set(Calendar.HOUR,0)
        mCalendar.set(Calendar.MINUTE,0)
        mCalendar.set(Calendar.SECOND,0)
        mCalendar.set(Calendar.MILLISECOND,0)
        return mCalendar
    }

    /**
     * Zero-pads month and day, so the 2nd of March of year y becomes y-03-02.
     */
    internal fun dateFormat(c:Calendar):String{
        val formatter = SimpleDateFormat("yyyy-MM-dd")
        val date = c.timeInMillis
        return formatter.format(date)
    }

    /**
     * Returns a new Calendar one day before now, with the current time of day kept. Each call
     * makes a new object, so the two labels never share one instance.
     */
    private fun getYesterday():Calendar{
        val c = Calendar.getInstance()
        c.add(Calendar.DAY_OF_YEAR,-1)
        return c
    }

    override fun dismiss() {
        job.cancel()
        super.dismiss()
    }

    /**
     * 选中监听器
     */
    fun setOnCheckedListener(e:(List<FilterItemEntry>,Calendar?,Calendar?)->Unit){
        // Replaces the current listener. Only the last one set is called on confirm.
        listener = e
    }
}
