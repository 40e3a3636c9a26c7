/*
 * Shows a Baidu map for choosing a place and lists the points of interest near the map centre.
 * When a map move ends at a new target, the centre goes to a reverse geocoder. Its callback fills
 * the PoiInfoAdapter and switches between the progress, list and error views. Tapping a row hands
 * that POI to the host activity through OnLocationPickedListener. The start position comes from
 * the "latlng" argument or, without it, from a LocationClient fix that animates the map. The
 * geocoder and location client are released in onDestroyView, and the MapView is driven through
 * the fragment's resume, pause and destroy callbacks.
 */
package com.talberio.assistantwrite.fragment

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.baidu.location.BDLocation
import com.baidu.location.BDLocationListener
import com.baidu.location.LocationClient
import com.baidu.location.LocationClientOption
import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.MapStatus
import com.baidu.mapapi.map.MapStatusUpdateFactory
import com.baidu.mapapi.map.MapView
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.search.core.SearchResult
import com.baidu.mapapi.search.geocode.GeoCodeResult
import com.baidu.mapapi.search.geocode.GeoCoder
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult
import com.talberio.assistantwrite.R
import com.talberio.assistantwrite.adapter.PoiInfoAdapter
import com.talberio.assistantwrite.interfaces.OnItemClickListener
import com.talberio.common.widget.ErrorView
import com.talberio.config.AppConfigManager

class MapFragment : Fragment() {

    /**
     * Built in onViewCreated; the geocoder callback replaces its list, and row clicks read back
     * from it.
     */
    private lateinit var poiInfoAdadpter: PoiInfoAdapter

    /**
     * Created in onViewCreated and destroyed in onDestroyView; search() needs it to exist.
     */
    private lateinit var mGeoCoder: GeoCoder

    /**
     * The host activity, set in onAttach and cleared in onDetach, so a row tapped while detached
     * is dropped.
     */
    private var listener: OnLocationPickedListener? = null

    /**
     * Client from the latest startLocation call, or null after onDestroyView; kept so that a new
     * request can stop the previous one.
     */
    private var locationClient: LocationClient? = null

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_map_b, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(requireContext())

        // The theme colour from config is shared by the list rows and the search bar;
        // Color.parseColor throws IllegalArgumentException if the configured string is not a
        // colour.
        val color = Color.parseColor(AppConfigManager.getInstance().get().theme.color)

        poiInfoAdadpter = PoiInfoAdapter(requireContext(), color, object : OnItemClickListener {
            override fun onItem(position: Int) {
                // The row position indexes the adapter's current list, so the picked POI always
                // comes from the latest geocode result.
                val poiInfo = poiInfoAdadpter.getPoiInfo(position)
                listener?.onPicked(poiInfo)
            }
        })
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = poiInfoAdadpter

        requireView().findViewById<LinearLayout>(R.id.searchLayout).setBackgroundColor(color)

        requireView().findViewById<MapView>(R.id.mMapView).showZoomControls(false)

        // A passed coordinate centres the map at zoom 20 with an animation; with no argument, the
        // device location is requested instead.
        val latLng = arguments?.getParcelable<LatLng>("latlng")

        if (latLng == null) {
            startLocation()
        } else {
            val builder = MapStatus.Builder()
                    .target(latLng)
                    .zoom(20f)
                    .build()

            requireView().findViewById<MapView>(R.id.mMapView).map.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder))
        }

        requireView().findViewById<ImageView>(R.id.getLocationButton).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                startLocation()
            }
        })

        // The error view only shows the failure message; a new search starts only when the map
        // moves again.
        requireView().findViewById<ErrorView>(R.id.errorView).isRetryEnabled = false

        requireView().findViewById<MapView>(R.id.mMapView).map.setOnMapStatusChangeListener(object : BaiduMap.OnMapStatusChangeListener {
            override fun onMapStatusChangeStart(status: MapStatus) {

            }

            // Target recorded when a user gesture starts; map changes with any other reason leave
            // it as it was.
            private var lastLatLng: LatLng? = null
            override fun onMapStatusChangeStart(status: MapStatus, reason: Int) {
                // The address label belongs to the old centre, so it is hidden as soon as any move
                // begins.
                requireView().findViewById<TextView>(R.id.markerAddressView).visibility = View.GONE
                if(reason == BaiduMap.OnMapStatusChangeListener.REASON_GESTURE)
                    lastLatLng = status.target
            }

            override fun onMapStatusChange(status: MapStatus?) {

            }

            override fun onMapStatusChangeFinish(status: MapStatus) {
                // A search runs only if the final target differs from the one stored at the
                // gesture start. For example, dragging from A to B searches B, while a move that
                // ends back at A does not.
                if(lastLatLng != status.target)
                    search(status.target)
            }
        })

        mGeoCoder = GeoCoder.newInstance()

        mGeoCoder.setOnGetGeoCodeResultListener(object : OnGetGeoCoderResultListener {
            override fun onGetGeoCodeResult(result: GeoCodeResult?) {

            }

            override fun onGetReverseGeoCodeResult(result: ReverseGeoCodeResult?) {
                // A result can arrive after the view is destroyed; returning here keeps
                // requireView from throwing IllegalStateException.
                if (this@MapFragment.view == null) return
                // A null result or any error code shows the error view in place of the list.
                if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {

                    requireView().findViewById<ProgressBar>(R.id.searchProgressView).visibility = View.GONE
                    requireView().findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
                    requireView().findViewById<ErrorView>(R.id.errorView).visibility = View.VISIBLE
                    requireView().findViewById<ErrorView>(R.id.errorView).setMessage("没有找到检索结果！")
                    requireView().findViewById<ErrorView>(R.id.errorView).setErrorImage(0)
                } else {
                    val poiList = result.poiList
                    // The places around the new point replace those of the earlier search.
                    poiInfoAdadpter.setPoiInfoList(poiList)
                    requireView().findViewById<ProgressBar>(R.id.searchProgressView).visibility = View.GONE
                    requireView().findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE
                    requireView().findViewById<ErrorView>(R.id.errorView).visibility = View.GONE

                    // The first POI's name labels the marker; a null or empty list leaves the
                    // label hidden from the move start.
                    if(!poiList.isNullOrEmpty()) {
                        requireView().findViewById<TextView>(R.id.markerAddressView).visibility = View.VISIBLE
                        requireView().findViewById<TextView>(R.id.markerAddressView).text = poiList[0].name
                    }
                }
            }
        })

        requireView().findViewById<TextView>(R.id.searchView).setOnClickListener(MapSearchBarClickListener)
    }

    private fun search(latLng: LatLng) {
        // Progress is shown, and the list and error are hidden, until the geocoder callback
        // chooses which one to show.
        requireView().findViewById<FrameLayout>(R.id.searchResultLayout).visibility = View.VISIBLE
        requireView().findViewById<ProgressBar>(R.id.searchProgressView).visibility = View.VISIBLE
        requireView().findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
        requireView().findViewById<ErrorView>(R.id.errorView).visibility = View.GONE

        val reverseGeoCodeOption =
                ReverseGeoCodeOption()
        reverseGeoCodeOption.location(latLng)
        mGeoCoder.reverseGeoCode(reverseGeoCodeOption)
    }

    override fun onResume() {
        super.onResume()
        // The MapView follows the fragment's resume and pause.
        requireView().findViewById<MapView>(R.id.mMapView).onResume()
    }

    override fun onPause() {
        super.onPause()
        requireView().findViewById<MapView>(R.id.mMapView).onPause()
    }

    override fun onDestroyView() {
        // Runs before super.onDestroyView so requireView still returns the view; stopping the
        // client ends further location callbacks.
        locationClient?.stop()
        locationClient = null
        mGeoCoder.destroy()
        requireView().findViewById<MapView>(R.id.mMapView).onDestroy()
        super.onDestroyView()
    }

    override fun onDestroy() {
        // The map is normally released in onDestroyView; the view is gone by onDestroy, so the
        // lookup here is null-safe.
        view?.findViewById<MapView>(R.id.mMapView)?.onDestroy()
        super.onDestroy()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // The host must implement the pick callback, or attaching fails with a RuntimeException.
        if (context !is OnLocationPickedListener) {
            throw RuntimeException("$context must implement OnLocationPickedListener")
        }

        listener = context
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    /**
     * 感应坐标
     */
    private fun startLocation() {
        // Stops the previous client so only the newest request delivers fixes; each call builds a
        // fresh client and listener.
        locationClient?.stop()
        val mLocationClient = LocationClient(requireContext())
        locationClient = mLocationClient
        val myListener = MyLocationListener()
        mLocationClient.registerLocationListener(myListener)
        val option = LocationClientOption()
        // High-accuracy mode with GPS on and address lookup, returning coordinates of type bd09ll.
        option.locationMode = LocationClientOption.LocationMode.Hight_Accuracy
        option.coorType = "bd09ll"
        option.scanSpan = 0
        option.setIsNeedAddress(true)
        option.isOpenGps = true
        option.setIgnoreKillProcess(false)
        mLocationClient.locOption = option
        mLocationClient.start()
    }

    inner class MyLocationListener : BDLocationListener {
        override fun onReceiveLocation(location: BDLocation) {
            // A fix can arrive after the view is gone; returning early avoids requireView
            // throwing.
            if (this@MapFragment.view == null) return
            val errorCode = location.locType
            // Only GPS or network fixes move the map; any other location type is ignored and the
            // map stays where it was.
            if (errorCode == BDLocation.TypeGpsLocation || errorCode == BDLocation.TypeNetWorkLocation) {
                val latlng = LatLng(location.latitude, location.longitude)
                val builder = MapStatus.Builder()
                        .target(latlng)
                        .zoom(20f)
                        .build()
                requireView().findViewById<MapView>(R.id.mMapView).map.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder))
            }
        }
    }
}
