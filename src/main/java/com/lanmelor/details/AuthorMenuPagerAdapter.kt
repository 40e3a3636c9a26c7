/*
 * Feeds a ViewPager with the fragments held by MediaAuthorDetailActivity, reading page titles from
 * a shared AtomicReference. Pages and the page count are read from activity.frags on each call.
 * Titles use whatever list the reference holds at that moment. Both destroyItem overrides are
 * empty, so pages are not destroyed.
 */
package com.lanmelor.details

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import java.util.concurrent.atomic.AtomicReference

class AuthorMenuPagerAdapter internal constructor(private val titleList: AtomicReference<List<String>?>, manager: FragmentManager, private val activity: MediaAuthorDetailActivity) : FragmentPagerAdapter(manager) {
    override fun getItem(position: Int): Fragment {
        return activity.frags.get(position)
    }

    override fun getCount(): Int {
        return activity.frags.size
    }

    override fun destroyItem(container: View, position: Int, `object`: Any) {}
    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {}
    override fun getPageTitle(position: Int): CharSequence {
        // The !! throws if the title list has not yet been set in the reference.
        return titleList.get()!![position]
    }

}
