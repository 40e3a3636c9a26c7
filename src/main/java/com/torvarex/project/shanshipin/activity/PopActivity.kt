/*
 * Shows a popup that slides in from the bottom and lists a channel's live-program schedule, with
 * one tab per day. onCreate reads the intent extras, styles the tab strip, and asks
 * VideoLiveProgramListInvoker for the schedule. The invoker reports to ProgramListCallBack, which
 * calls setPopData when the list is non-empty. setPopData rebuilds the shared mTitles and
 * mFragments lists that MyPagerAdapter reads. The activity is registered with EventBus from
 * onCreate until onDestroy, and it closes on any ProgramClick event or a tap on top_view.
 */
package com.torvarex.project.shanshipin.activity

import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import com.torvarex.project.shanshipin.bean.ProgramClick
import com.torvarex.project.shanshipin.bean.ProgramListChanged
import com.torvarex.project.shanshipin.fragment.ProgramListFragment
import com.flyco.tablayout.SlidingTabLayout
import com.jaeger.library.StatusBarUtil
import com.fenralia.app.model.interfaces.DataInvokeCallBack
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.LiveProgramListReciver
import com.fenralia.app.model.news.LiveProgramListReciver.ProgramWeekItem
import com.fenralia.app.model.utils.DefaultBgUtil
import com.fenralia.app.nav2.utils.DateUtils
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.utils.ToastUtil
import com.fenralia.app.newsmodule.utils.VideoLiveProgramListInvoker

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PopActivity:AppCompatActivity() {
    /**
     * Declared before liveProgramListInvoker because the invoker's initializer takes this
     * callback, and property initializers run in declaration order.
     */
    var programListCallBack = ProgramListCallBack()
    var liveProgramListInvoker = VideoLiveProgramListInvoker(programListCallBack)
    var programListItems = ArrayList<ProgramWeekItem>()
    var articleItem: ArticleItem? = null
    var channelName: String? = null
    /**
     * Taken from the intent, or 0 when the extra is absent, and passed unchanged into every
     * ProgramListFragment.
     */
    var hashCode = 0
    private val data = ArrayList<ProgramWeekItem>()
    /**
     * mFragments and mTitles are parallel lists indexed by page position, and MyPagerAdapter reads
     * both, so they must always hold the same number of entries.
     */
    val mFragments = ArrayList<Fragment>()
    val mTitles = ArrayList<String>()
    var pagerAdapter:MyPagerAdapter? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overridePendingTransition(R.anim.base_activity_bottom_in, R.anim.base_activity_bottom_out);
        // Registered here and unregistered in onDestroy, so programChanged receives events for the
        // activity's whole lifetime.
        EventBus.getDefault().register(this)
        setContentView(R.layout.activity_pop)
        StatusBarUtil.setColorNoTranslucent(this, Color.parseColor("#60000000"));
        articleItem = intent.getParcelableExtra("articleItem")
        channelName = intent.getStringExtra("channelName")
        hashCode = intent.getIntExtra("hashCode", 0)
        initView()
        getProgramList()

        val textView = findViewById<TextView>(R.id.text_channel_name);
        textView.setText(channelName)
    }

    /**
     * Missing day extras default to 0. The result comes back asynchronously through
     * programListCallBack, not as a return value.
     */
    fun getProgramList(){
        val vid: String? = intent.getStringExtra("vid")
        val before_days: Int = intent.getIntExtra("before_days", 0)
        val next_days: Int = intent.getIntExtra("next_days", 0)
        liveProgramListInvoker.getLiveVideoProgramListByDays(vid, before_days, next_days)
    }

    fun initView(){
        //设置选中的背景颜色
        val bg_leiziwai: Int = DefaultBgUtil.getTintColor(this)
        val slidingTabLayout = findViewById<SlidingTabLayout>(R.id.slidingTabLayout);
        slidingTabLayout.setTextSelectColor(Color.parseColor("#FFE10415"));
        slidingTabLayout.indicatorColor = bg_leiziwai
        slidingTabLayout.setTextUnselectColor(Color.parseColor("#FF999999"));
        slidingTabLayout.indicatorWidth = 15f;
        slidingTabLayout.indicatorCornerRadius = 0.6f;
        slidingTabLayout.indicatorHeight = 0f;
        slidingTabLayout.setTextsize(16f);

        val view = findViewById<View>(R.id.top_view);
        view.setOnClickListener(object:View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }
        })
    }

    fun setPopData(programListChanged: ProgramListChanged) {
        // Stays 0 when no day matches today's date. If several days match, the last one wins.
        var currentIndex = 0;
        data.clear()
        mTitles.clear()
        mFragments.clear()

        data.addAll(programListChanged.data)

        // Example: with seven days where index 3 has today's date, titles are weekday names except
        // the today label at 3, and page 3 is selected.
        for (i in 0 until data.size) {
            if (data[i].date == DateUtils.getDateFormatProgram()) {
                mTitles.add("今日")
                currentIndex = i
            } else {
                mTitles.add(getWeek(data[i].week))
            }
            mFragments.add(ProgramListFragment.getInstance(data[i].programList, programListChanged.articleItem, hashCode))
        }

        // Only the first call creates the adapter and binds the tab strip to the pager. Later
        // calls reuse it and just notify it of changed lists.
        if (null == pagerAdapter) {
            pagerAdapter = MyPagerAdapter(supportFragmentManager)
            findViewById<ViewPager>(R.id.viewPager_pop).adapter = pagerAdapter
            findViewById<SlidingTabLayout>(R.id.slidingTabLayout).setViewPager(findViewById<ViewPager>(R.id.viewPager_pop))
        } else {
            pagerAdapter?.notifyDataSetChanged()
        }
        // Setting the limit to the number of pages keeps every day's fragment alive instead of
        // recreating it on swipe.
        findViewById<ViewPager>(R.id.viewPager_pop).offscreenPageLimit = mFragments.size
        findViewById<ViewPager>(R.id.viewPager_pop).setCurrentItem(currentIndex,true)
        findViewById<SlidingTabLayout>(R.id.slidingTabLayout).setCurrentTab(currentIndex)
    }

    /**
     * Maps "0" through "5" to Sunday through Friday. Every other string, including "6" and
     * unexpected values, yields Saturday.
     */
    fun getWeek(week: String): String {
        val weekString: String
        weekString = when (week) {
            "0" -> {
                "星期日"
            }
            "1" -> {
                "星期一"
            }
            "2" -> {
                "星期二"
            }
            "3" -> {
                "星期三"
            }
            "4" -> {
                "星期四"
            }
            "5" -> {
                "星期五"
            }
            else -> {
                "星期六"
            }
        }
        return weekString
    }

    inner class MyPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
        override fun getItem(position: Int): Fragment {
            return mFragments[position]
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return mTitles[position]
        }

        override fun getCount(): Int {
            return mFragments.size
        }

    }

    /**
     * Delivered on the main thread, so finish is called from the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun programChanged(programChanged: ProgramClick) {
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        liveProgramListInvoker.destory()
        EventBus.getDefault().unregister(this)
    }

    override fun finish() {
        super.finish()
    }

    /**
     * success copies the received list into programListItems, shows a toast when it is empty, and
     * otherwise pairs the list with articleItem for setPopData. fault only logs, leaving any
     * previously shown pages as they were.
     */
    inner class ProgramListCallBack : DataInvokeCallBack<LiveProgramListReciver> {
        override fun success(data: LiveProgramListReciver) {
           programListItems.clear()
            programListItems.addAll(data.programListItems)

            if (programListItems == null) {
                programListItems = ArrayList()
            }

            if (programListItems.isEmpty()) {
                ToastUtil.showCustomView(this@PopActivity, R.string.no_audioprogramlist)
            } else {
                setPopData(ProgramListChanged(programListItems, articleItem!!))
            }
        }

        override fun fault(data: Any) {
            if (programListItems == null) {
                programListItems = ArrayList()
            }

            Log.d("TAG", "get audio live programlist failed:$data")
        }
    }
}
