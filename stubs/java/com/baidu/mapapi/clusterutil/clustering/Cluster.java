// Stand-in for Cluster of Baidu's marker-clustering utility (BaiduMap_AndroidMapUtilClass, source only, never published
// to a registry): items drawn as one marker.
package com.baidu.mapapi.clusterutil.clustering;

import com.baidu.mapapi.model.LatLng;

import java.util.Collection;

public interface Cluster<T extends ClusterItem> {
    LatLng getPosition();

    Collection<T> getItems();

    int getSize();
}
