// Stand-in for the Baidu Map SDK's PoiDetailSearchResult (not served by any registry): details of places by uid.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailSearchResult extends SearchResult {
}
