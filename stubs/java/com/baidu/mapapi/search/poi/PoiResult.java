// Stand-in for the Baidu Map SDK's PoiResult (not served by any registry): the places a POI search found.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

import com.baidu.mapapi.search.core.PoiInfo;

import java.util.List;

public class PoiResult extends SearchResult {
    private List<PoiInfo> allPoi;

    /** null when the search found nothing */
    public List<PoiInfo> getAllPoi() {
        return allPoi;
    }
}
