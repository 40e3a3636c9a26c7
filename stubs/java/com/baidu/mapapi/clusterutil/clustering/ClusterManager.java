// Stand-in for ClusterManager of Baidu's marker-clustering utility (BaiduMap_AndroidMapUtilClass, source only, never
// published to a registry). Plain working form: cluster() groups the items that fall into the same grid cell at the
// map's zoom and adds one marker per group (a single item with its own image); a marker tap goes to the item or
// cluster listener; a zoom change regroups.
package com.baidu.mapapi.clusterutil.clustering;

import android.content.Context;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Unlike the library's manager, which clusters on a background task through a pluggable algorithm
 * and a renderer, this stub regroups synchronously on the calling thread into fixed grid cells and
 * keeps the marker-to-group map itself.
 */
public class ClusterManager<T extends ClusterItem> implements BaiduMap.OnMapStatusChangeListener, BaiduMap.OnMarkerClickListener {

    public interface OnClusterClickListener<T extends ClusterItem> {
        boolean onClusterClick(Cluster<T> cluster);
    }

    public interface OnClusterItemClickListener<T extends ClusterItem> {
        boolean onClusterItemClick(T item);
    }

    private final Context context;
    private final BaiduMap map;
    private final List<T> items = new ArrayList<>();
    private final Map<Marker, Cluster<T>> markers = new HashMap<>();
    private OnClusterClickListener<T> clusterClickListener;
    private OnClusterItemClickListener<T> clusterItemClickListener;
    private float clusteredZoom = -1;

    public ClusterManager(Context context, BaiduMap map) {
        this.context = context;
        this.map = map;
    }

    public void setOnClusterClickListener(OnClusterClickListener<T> listener) {
        this.clusterClickListener = listener;
    }

    public void setOnClusterItemClickListener(OnClusterItemClickListener<T> listener) {
        this.clusterItemClickListener = listener;
    }

    public void addItem(T item) {
        items.add(item);
    }

    public void addItems(Collection<T> newItems) {
        items.addAll(newItems);
    }

    public void removeItem(T item) {
        items.remove(item);
    }

    public void clearItems() {
        items.clear();
    }

    /** The groups currently on the map. */
    public List<Cluster<T>> getClusters() {
        return new ArrayList<>(markers.values());
    }

    public void cluster() {
        for (Marker marker : markers.keySet()) {
            marker.remove();
        }
        markers.clear();
        // Here every old marker is removed and every new one added in a single pass, whereas the
        // library hands the new groups to its renderer, which updates the map asynchronously.
        float zoom = map.getMapStatus().zoom;
        clusteredZoom = zoom;
        // about 100 px of a 256 px tile at this zoom, in degrees
        double cell = 360d / Math.pow(2, zoom) * 100d / 256d;
        Map<String, StaticCluster<T>> groups = new LinkedHashMap<>();
        for (T item : items) {
            LatLng p = item.getPosition();
            String key = (long) Math.floor(p.latitude / cell) + ":" + (long) Math.floor(p.longitude / cell);
            StaticCluster<T> group = groups.get(key);
            if (group == null) {
                group = new StaticCluster<>(p);
                groups.put(key, group);
            }
            group.items.add(item);
        }
        for (StaticCluster<T> group : groups.values()) {
            MarkerOptions options = new MarkerOptions().position(group.position);
            // A group of two or more items gets a marker with no icon here, while the library's
            // default renderer draws such a group with a bubble showing its item count.
            if (group.getSize() == 1) {
                options.icon(group.items.get(0).getBitmapDescriptor());
            }
            markers.put(map.addOverlay(options), group);
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        Cluster<T> cluster = markers.get(marker);
        if (cluster == null) return false;
        if (cluster.getSize() == 1) {
            return clusterItemClickListener != null
                    && clusterItemClickListener.onClusterItemClick(cluster.getItems().iterator().next());
        }
        return clusterClickListener != null && clusterClickListener.onClusterClick(cluster);
    }

    @Override
    public void onMapStatusChangeStart(MapStatus status) {
    }

    @Override
    public void onMapStatusChangeStart(MapStatus status, int reason) {
    }

    @Override
    public void onMapStatusChange(MapStatus status) {
    }

    @Override
    public void onMapStatusChangeFinish(MapStatus status) {
        if (clusteredZoom >= 0 && status.zoom != clusteredZoom) {
            cluster();
        }
    }

    static class StaticCluster<T extends ClusterItem> implements Cluster<T> {
        final LatLng position;
        final List<T> items = new ArrayList<>();

        StaticCluster(LatLng position) {
            this.position = position;
        }

        @Override
        public LatLng getPosition() {
            return position;
        }

        @Override
        public Collection<T> getItems() {
            return items;
        }

        @Override
        public int getSize() {
            return items.size();
        }
    }
}
