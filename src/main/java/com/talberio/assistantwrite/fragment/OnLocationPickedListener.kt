package com.talberio.assistantwrite.fragment

import com.baidu.mapapi.search.core.PoiInfo

/** Implemented by the screen hosting the location fragments: a place was picked. */
interface OnLocationPickedListener {
    fun onPicked(poiInfo: PoiInfo)
}
