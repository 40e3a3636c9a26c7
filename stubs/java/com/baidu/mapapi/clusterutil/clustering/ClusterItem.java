// Stand-in for ClusterItem of Baidu's marker-clustering utility (BaiduMap_AndroidMapUtilClass, source only, never
// published to a registry): an item placed on the map.
package com.baidu.mapapi.clusterutil.clustering;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.model.LatLng;

public interface ClusterItem {
    LatLng getPosition();

    BitmapDescriptor getBitmapDescriptor();
}
