/*
 * Lets the user pick a place on a Baidu map: the device's single location fix, or wherever the map
 * settles, is reverse-geocoded after 300 ms, and the nearby points of interest fill a list.
 * Tapping a list entry centres the map on that place and shows its name in an info window. The
 * adapter must exist before geocode results arrive, and mGeoCoder must be assigned before any
 * delayed search runs. The map view, the geocoder and the location client are all released in
 * onDestroy.
 */
package com.talberio.assistantwrite.ui.settings

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.baidu.location.BDLocation
import com.baidu.location.BDLocationListener
import com.baidu.location.LocationClient
import com.baidu.location.LocationClientOption
import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.InfoWindow
import com.baidu.mapapi.map.MapStatus
import com.baidu.mapapi.map.MapStatusUpdateFactory
import com.baidu.mapapi.map.MapView
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.search.core.PoiInfo
import com.baidu.mapapi.search.core.SearchResult
import com.baidu.mapapi.search.geocode.GeoCodeResult
import com.baidu.mapapi.search.geocode.GeoCoder
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult
import com.baidu.mapapi.search.sug.SuggestionSearch
import com.talberio.assistantwrite.R
import com.talberio.assistantwrite.adapter.PoiInfoAdapter
import com.talberio.assistantwrite.interfaces.OnItemClickListener
import com.talberio.assistantwrite.ui.BaseActivity
import com.talberio.common.Utils

class SceneMapActivity:BaseActivity(), View.OnClickListener {
    /**
     * Assigned in initBaiduMap and destroyed in onDestroy, so initViewData must have run before
     * the activity is destroyed.
     */
    private lateinit var mGeoCoder:GeoCoder
    private val mSuggestionSearch = SuggestionSearch.newInstance()
    private lateinit var poiInfoAdadpter: PoiInfoAdapter
    /**
     * Holds the current client and listener so stopLocation can unregister them before a new pair
     * replaces them.
     */
    private var locationClient: LocationClient? = null
    private var locationListener: BDLocationListener? = null
    override fun setLayoutResId(): Int {
        return R.layout.scene_map_activity
    }

    override fun refreshStatusView() {
    }

    /**
     * Applies the base activity's colours to the top bar, the confirm text and the back icon tint.
     */
    override fun initTheme() {
        val title:TextView = findViewById(R.id.titleTextView)
        title.text = "新闻发生地设置"
        val topView:RelativeLayout = findViewById(R.id.topBarLayout)
        topView.setBackgroundColor(getColor())
        val makesure:TextView = findViewById(R.id.makeSure)
        makesure.setTextColor(getColorStateList())
        refreshStatusView()
        val text:TextView = findViewById(R.id.titleTextView)
        text.setTextColor(getTopBarTextColor())
        val back:ImageView = findViewById(R.id.back)
        back.imageTintList = Utils.getColorStateList(getTopBarTextColor())
    }

    override fun initBundleData() {
    }

    override fun initViewData() {
        findViewById<RelativeLayout>(R.id.backLayout).setOnClickListener(this)
        findViewById<TextView>(R.id.makeSure).setOnClickListener(this)
        findViewById<ImageView>(R.id.getLocationButton).setOnClickListener(this)
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this)
        // Only PoiInfo entries react to a tap. Any other data type is ignored.
        poiInfoAdadpter = PoiInfoAdapter(this,getColor(),object : OnItemClickListener {
            override fun onItemClick(view: View, position: Int, data: Any) {
                if (data is PoiInfo){
                    val latLng = data.location
                    // Zoom level 20 is used here and for location fixes, so both views of a place
                    // look the same.
                    val msu = MapStatus.Builder().target(latLng).zoom(20f).build()
                    findViewById<MapView>(R.id.mMapView).map.animateMapStatus(
                        MapStatusUpdateFactory.newMapStatus(msu)
                    )
                    markerPointTitle(latLng,data.name)
                }
            }

        })
        findViewById<RecyclerView>(R.id.recyclerView).adapter = poiInfoAdadpter
        // Runs last because geocode results go straight into poiInfoAdadpter.
        initBaiduMap()
    }

    private fun initBaiduMap() {
        findViewById<MapView>(R.id.mMapView).showZoomControls(false)
        // Starts before mGeoCoder is assigned below. The fix arrives asynchronously, and search
        // reads mGeoCoder only inside its delayed runnable.
        startLocation()
        findViewById<MapView>(R.id.mMapView).map.setOnMapStatusChangeListener(object :
            BaiduMap.OnMapStatusChangeListener {
            override fun onMapStatusChangeStart(p0: MapStatus) {

            }

            override fun onMapStatusChangeStart(p0: MapStatus, p1: Int) {

            }

            override fun onMapStatusChange(p0: MapStatus?) {

            }

            // Each time the map comes to rest, its centre is reverse-geocoded and the POI list is
            // refreshed.
            override fun onMapStatusChangeFinish(status: MapStatus) {
                search(status.target)
            }

        })
        mGeoCoder = GeoCoder.newInstance()
        mGeoCoder.setOnGetGeoCodeResultListener(object:OnGetGeoCoderResultListener{
            override fun onGetGeoCodeResult(p0: GeoCodeResult?) {

            }

            override fun onGetReverseGeoCodeResult(location: ReverseGeoCodeResult?) {
                if (location != null && location.error == SearchResult.ERRORNO.NO_ERROR) {
                    val address = location.address
                    val city = location.cityCode
                    val poi = location.poiList
                    // Only error-free results reach the adapter. The POI list replaces the
                    // places of the earlier search.
                    poiInfoAdadpter.setPoiInfoList(poi)
                }
            }

        })
    }

    /**
     * Waits 300 ms before querying. Each call posts its own runnable, so rapid calls are not
     * merged and each one sends a query.
     */
    private fun search(latLng:LatLng){
        findViewById<MapView>(R.id.mMapView).postDelayed(object:Runnable{
            override fun run() {
                mGeoCoder.reverseGeoCode(ReverseGeoCodeOption().location(latLng))
            }

        },300)
    }

    override fun onClick(view: View?) {
        if (view == findViewById<RelativeLayout>(R.id.backLayout)){
            finish()
        }
        else if (view == findViewById<TextView>(R.id.makeSure)){

        }
        else if (view == findViewById<ImageView>(R.id.getLocationButton)){
            startLocation()
        }

    }

    /**
     * Only GPS and network fixes move the map and trigger a search. Any other location type is
     * dropped without feedback.
     */
    inner class MyLocationListener: BDLocationListener{

        override fun onReceiveLocation(location: BDLocation) {
            when (location.getLocType()) {
                BDLocation.TypeGpsLocation, BDLocation.TypeNetWorkLocation -> {
                    // Coordinates are used as received, which works because startLocation asks for
                    // the bd09ll type that the map expects.
                    val latLng = LatLng(location.latitude,location.longitude)
                    val msu = MapStatus.Builder().target(latLng).zoom(20f).build()
                    findViewById<MapView>(R.id.mMapView).map.animateMapStatus(
                        MapStatusUpdateFactory.newMapStatus(msu)
                    )
                    search(latLng)
                }
            }
        }

    }

    /**
     * MapView needs the activity's resume, pause and destroy calls forwarded to it.
     */
    override fun onResume() {
        super.onResume()
        findViewById<MapView>(R.id.mMapView).onResume()
    }

    override fun onPause() {
        super.onPause()
        findViewById<MapView>(R.id.mMapView).onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        mSuggestionSearch?.destroy()
        // lateinit, so this throws if initBaiduMap never ran.
        mGeoCoder.destroy()
        stopLocation()
        // The map view is destroyed last, after the searches and the location client are released.
        findViewById<MapView>(R.id.mMapView).onDestroy()
    }

    /**
     * After a 300 ms delay, builds a styled TextView that holds the name and pins it as an info
     * window at pt.
     */
    private fun markerPointTitle(pt: LatLng,address:String){
        findViewById<MapView>(R.id.mMapView).postDelayed(object:Runnable{
            override fun run() {
                val textView = TextView(this@SceneMapActivity)
                textView.background =
                    getDrawable(R.drawable.location_name_shape)
                textView.text = address
                // The -250 is the window's y-axis offset from pt.
                val infoWindow = InfoWindow(textView, pt, -250)
                findViewById<MapView>(R.id.mMapView).map.showInfoWindow(infoWindow)
            }

        },300)
    }

    /** Stops the running LocationClient, if any, and drops its listener. */
    private fun stopLocation() {
        locationClient?.let { client ->
            client.stop()
            locationListener?.let { client.unRegisterLocationListener(it) }
        }
        // Cleared even when no client exists, so a second call finds nothing to stop.
        locationClient = null
        locationListener = null
    }

    /**
     * Builds a new LocationClient and listener on every call, so each tap of the location button
     * stops the previous client and starts another. A scan span of 0 asks for a single fix, not
     * periodic updates.
     */
    private fun startLocation(){
        // Stopping first keeps at most one client registered to MyLocationListener.
        stopLocation()
        var mLocationClient = LocationClient(this)
        val myLocationListener:BDLocationListener = MyLocationListener()
        locationClient = mLocationClient
        locationListener = myLocationListener
        mLocationClient.registerLocationListener(myLocationListener)
        val option = LocationClientOption()
        option.locationMode =LocationClientOption.LocationMode.Hight_Accuracy;
        option.setCoorType("bd09ll")
        // With a scan span of 0, the listener is called once per start, and each tap of the
        // location button starts a new request.
        option.setScanSpan(0)
        option.setIsNeedAddress(true)
        option.setOpenGps(true)
        option.setIgnoreKillProcess(false)
        mLocationClient.setLocOption(option)
        mLocationClient.start()
    }

}
