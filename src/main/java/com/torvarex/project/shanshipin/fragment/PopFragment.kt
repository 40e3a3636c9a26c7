/*
 * Shows a week of program listings as swipeable pages, one per day, with a sliding tab strip above
 * them. A ProgramListChanged payload, delivered either over EventBus or through setPopData,
 * refills three parallel lists: day items, tab titles and page fragments. The fragment then binds
 * or refreshes the ViewPager and tabs and jumps to the day that matches today's formatted date.
 * The EventBus subscription lasts from onCreate to onDestroy, so an event can arrive before the
 * view exists; initView then binds whatever the lists already hold.
 */
package com.torvarex.project.shanshipin.fragment

import android.graphics.Color
import android.os.Bundle
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.torvarex.project.shanshipin.bean.ProgramListChanged
import com.flyco.tablayout.SlidingTabLayout
import com.fenralia.app.model.fragment.BaseFragment
import com.fenralia.app.model.news.LiveProgramListReciver
import com.fenralia.app.model.utils.DefaultBgUtil
import com.fenralia.app.nav2.utils.DateUtils
import com.fenralia.app.newsmodule.R

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PopFragment : BaseFragment() {

    /**
     * Page fragments and titles share indexes, so both lists must always be refilled together and
     * kept the same length.
     */
    val mFragments = ArrayList<Fragment>()
    val mTitles = ArrayList<String>()


    var pagerAdapter: MyPagerAdapter? = null


    override fun getLayoutResID(): Int {
        return R.layout.fragment_pop_program
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
    }


    /** 测试计数 */
    var testCount = 0
    /**
     * Day items from the latest payload, cleared and refilled on every update.
     */
    private val data = ArrayList<LiveProgramListReciver.ProgramWeekItem>()


    /**
     * Runs on the main thread because it rebuilds the pager; without a view only the lists are
     * refilled, and the pager is bound once the view exists.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventClearPosition(event: ProgramListChanged) {
        testCount++
        data.clear()
        mTitles.clear()
        mFragments.clear()
        data.addAll(event.data)
        // Stays 0 when no day matches today; if several match, the last one wins.
        var index = 0

        // Example: with three days where the second is today, the titles become weekday label,
        // today label, weekday label, and index becomes 1.
        data.forEachIndexed { position, it ->

            if (it.date == DateUtils.getDateFormatProgram()) {
                mTitles.add("今日")
                index = position
            } else
                mTitles.add(getWeek(it.week))
            // Builds a new fragment each time rather than reusing old ones, so every update
            // replaces all pages.
            mFragments.add(ProgramListFragment.getInstance(data[position].programList,event.articleItem, 0))
        }
        if (view == null) return
        // The adapter and tab binding are created once per view; later events reuse them and notify
        // both, since mFragments and mTitles were refilled in place and the adapter reads them live.
        if(pagerAdapter==null || requireView().findViewById<ViewPager>(R.id.viewpager).adapter !== pagerAdapter){
            pagerAdapter = MyPagerAdapter(childFragmentManager)
            requireView().findViewById<ViewPager>(R.id.viewpager).adapter = pagerAdapter
            requireView().findViewById<SlidingTabLayout>(R.id.slidingTabLayout).setViewPager(requireView().findViewById<ViewPager>(R.id.viewpager))
        }else{
            pagerAdapter?.notifyDataSetChanged()
            requireView().findViewById<SlidingTabLayout>(R.id.slidingTabLayout).notifyDataSetChanged()
        }
        // Keeps every day's page alive at once, so swiping never recreates a list.
        requireView().findViewById<ViewPager>(R.id.viewpager).offscreenPageLimit = mFragments.size
        requireView().findViewById<ViewPager>(R.id.viewpager).setCurrentItem(index, true)
        requireView().findViewById<SlidingTabLayout>(R.id.slidingTabLayout).setCurrentTab(index)

    }


    /**
     * Same rebuild as the event handler but without the null-view guard, so callers must invoke it
     * only after the view is created, or requireView will throw.
     */
    fun setPopData(event: ProgramListChanged) {
        testCount++
        data.clear()
        mTitles.clear()
        mFragments.clear()
        data.addAll(event.data)
        var index = 0

        data.forEachIndexed { position, it ->
            if (it.date == DateUtils.getDateFormatProgram()) {
                mTitles.add("今日")
                index = position
            } else
                mTitles.add(getWeek(it.week))
            mFragments.add(ProgramListFragment.getInstance(data[position].programList,event.articleItem, 0))
        }
        if(pagerAdapter==null || requireView().findViewById<ViewPager>(R.id.viewpager).adapter !== pagerAdapter){
            pagerAdapter = MyPagerAdapter(childFragmentManager)
            requireView().findViewById<ViewPager>(R.id.viewpager).adapter = pagerAdapter
            requireView().findViewById<SlidingTabLayout>(R.id.slidingTabLayout).setViewPager(requireView().findViewById<ViewPager>(R.id.viewpager))
        }else{
            pagerAdapter?.notifyDataSetChanged()
            requireView().findViewById<SlidingTabLayout>(R.id.slidingTabLayout).notifyDataSetChanged()
        }

        requireView().findViewById<ViewPager>(R.id.viewpager).offscreenPageLimit = mFragments.size
        requireView().findViewById<ViewPager>(R.id.viewpager).setCurrentItem(index, true)
        requireView().findViewById<SlidingTabLayout>(R.id.slidingTabLayout).setCurrentTab(index)

    }


    /**
     * Runs once the view exists.
     */
    override fun initView() {
        val lr = activity?.let { DefaultBgUtil.getTintColor(it) }

        // The tab styling runs only when getTintColor produced a value, which needs an attached
        // activity.
        lr?.let {

            requireView().findViewById<SlidingTabLayout>(R.id.slidingTabLayout).setTextSelectColor(Color.parseColor("#FFE10415"))
            requireView().findViewById<SlidingTabLayout>(R.id.slidingTabLayout).setIndicatorColor(it)
            requireView().findViewById<SlidingTabLayout>(R.id.slidingTabLayout).setTextUnselectColor(Color.parseColor("#FF999999"))
            requireView().findViewById<SlidingTabLayout>(R.id.slidingTabLayout).setIndicatorWidth(15f)
            requireView().findViewById<SlidingTabLayout>(R.id.slidingTabLayout).setIndicatorCornerRadius(0.6f)
            requireView().findViewById<SlidingTabLayout>(R.id.slidingTabLayout).setIndicatorHeight(0f)
            requireView().findViewById<SlidingTabLayout>(R.id.slidingTabLayout).setTextsize(16f)
        }
        // Binds the pager here when an update filled the lists before the view existed.
        if (mFragments.isNotEmpty()) {
            pagerAdapter = MyPagerAdapter(childFragmentManager)
            requireView().findViewById<ViewPager>(R.id.viewpager).adapter = pagerAdapter
            requireView().findViewById<SlidingTabLayout>(R.id.slidingTabLayout).setViewPager(requireView().findViewById<ViewPager>(R.id.viewpager))
        }
        /** 测试代码 */
        var testCount = arguments?.getInt("test",0)
        // The label shows the "test" argument, or 0 when the bundle lacks that key.
        var test = requireView().findViewById<TextView>(R.id.text_test)
        test.text = testCount.toString()


    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering here matches the registration in onCreate, so the bus holds no reference
        // once the fragment is destroyed.
        EventBus.getDefault().unregister(this)
    }

    /**
     * Reads mFragments and mTitles live, so in-place refills are seen after notifyDataSetChanged;
     * a null manager fails at the non-null assertion.
     */
    inner class MyPagerAdapter(fm: FragmentManager?) : FragmentPagerAdapter(fm!!) {
        override fun getItem(position: Int): Fragment {
            return mFragments[position]
        }

        override fun getPageTitle(position: Int): CharSequence {
            return mTitles[position]
        }

        override fun getCount(): Int {
            return mFragments.size
        }

        /**
         * FragmentPagerAdapter finds existing pages by item id, so giving each new instance its
         * own hash-based id stops it from reusing a fragment from the previous week.
         */
        override fun getItemId(position: Int): Long {
            return mFragments[position].hashCode().toLong()
        }

        override fun getItemPosition(obj: Any): Int {
            // Marks every page as changed, so notifyDataSetChanged tears down and rebuilds all
            // pages instead of keeping stale ones.
            return PagerAdapter.POSITION_NONE
        }

    }

    /**
     * Maps "0" through "5" to their weekday labels; any other value, including unexpected ones,
     * gets the Saturday label.
     */
    fun getWeek(week: String) =
            when (week) {
                "0" -> "星期日"
                "1" -> "星期一"
                "2" -> "星期二"
                "3" -> "星期三"
                "4" -> "星期四"
                "5" -> "星期五"
                else -> "星期六"
            }
}
