// Stand-in for the Baidu Map SDK's PoiIndoorResult (not served by any registry): the places of an indoor search.
package com.baidu.mapapi.search.poi;

public class PoiIndoorResult {
}
