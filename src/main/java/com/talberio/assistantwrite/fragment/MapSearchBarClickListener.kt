package com.talberio.assistantwrite.fragment

import android.view.View
import androidx.fragment.app.FragmentActivity

/**
 * The map's search bar: opens the keyword search in place of the map; back returns to the map.
 */
object MapSearchBarClickListener : View.OnClickListener {
    override fun onClick(view: View) {
        val activity = view.context as? FragmentActivity ?: return
        val manager = activity.supportFragmentManager
        val map = manager.fragments.firstOrNull { it is MapFragment && it.isVisible } ?: return
        manager.beginTransaction()
            .replace(map.id, LocationSearchFragment())
            .addToBackStack(null)
            .commit()
    }
}
