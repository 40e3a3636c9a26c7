package com.dralania.fragment

import android.view.View
import com.dralania.activity.PoliticsFilterActivity

/**
 * 顶部搜索条件点击
 */
internal class PoliticsFilterClickListener(private val data: PoliticsListFragment.TopSearchItemData, private val rootView: View) : View.OnClickListener {
    /**
     * Called when a view has been clicked.
     *
     * @param view The view that was clicked.
     */
    override fun onClick(view: View?) {
        // Request code 28 comes back through the activity's onActivityResult, so the result
        // handler there must match it. The call throws if the fragment is detached.
        PoliticsFilterActivity.startActivityForResult(data.fragment.activity!!, 28,
                data.fragment.currentCondition, data.fragment.userId, isFromNav = true, navigate=data.fragment.catalogItem)
    }
}
