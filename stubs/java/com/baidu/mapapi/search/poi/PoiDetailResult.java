// Stand-in for the Baidu Map SDK's PoiDetailResult (not served by any registry): the details of one place.
package com.baidu.mapapi.search.poi;

public class PoiDetailResult {
}
