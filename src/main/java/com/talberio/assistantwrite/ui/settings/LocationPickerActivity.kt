/*
 * Hosts a MapFragment and waits for its OnLocationPickedListener callback, then turns the picked
 * POI into an Address and returns it as the result.
 */
package com.talberio.assistantwrite.ui.settings

import android.app.Activity
import android.content.Intent
import android.view.View
import com.baidu.mapapi.search.core.PoiInfo
import com.talberio.assistantwrite.R
import com.talberio.assistantwrite.fragment.MapFragment
import com.talberio.assistantwrite.fragment.OnLocationPickedListener
import com.talberio.assistantwrite.ui.BaseActivity
import com.talberio.repository.model.manuscript.Address

/**
 * Picks the place where the news happened: on the map (starting at "latlng" when given) or by
 * keyword search from the map's search bar; it goes back as "address".
 */
class LocationPickerActivity : BaseActivity(), OnLocationPickedListener {

    override fun setLayoutResId(): Int = R.layout.talberio_activity_location_picker

    override fun initTheme() {
        initSettingTopBar("新闻发生地设置")
        // The confirm button is hidden because the result is sent from onPicked.
        findViewById<View>(R.id.makeSure).visibility = View.GONE
    }

    override fun initBundleData() {
    }

    override fun initViewData() {
        // After recreation the fragment manager restores the existing fragment, so a new one is
        // added only when none is present.
        if (supportFragmentManager.findFragmentById(R.id.locationContainer) == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.locationContainer, MapFragment().apply { arguments = intent.extras })
                .commit()
        }
    }

    override fun onPicked(poiInfo: PoiInfo) {
        val address = Address()
        // The POI name is preferred; its address is used only when the name is null.
        address.address = poiInfo.name ?: poiInfo.address
        address.city = poiInfo.city
        // Without a location the coordinates are left unset; otherwise they are stored as decimal
        // strings.
        poiInfo.location?.let {
            address.latitude = it.latitude.toString()
            address.longitude = it.longitude.toString()
        }
        setResult(Activity.RESULT_OK, Intent().putExtra("address", address))
        finish()
    }
}
