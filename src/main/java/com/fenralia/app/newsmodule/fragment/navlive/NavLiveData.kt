/*
 * Parses a live-navigation response. Once the base article-list parse has run and the inherited
 * state flag is set, it reads the week date list and builds a small map from the navigate object's
 * style settings.
 */
package com.fenralia.app.newsmodule.fragment.navlive

import android.util.Log

import com.alibaba.fastjson.JSON
import com.fenralia.app.model.news.ArticleListData

import org.json.JSONException
import org.json.JSONObject

class NavLiveData : ArticleListData() {

    var weekList: List<NavDateItem>? = null
    var navigate: HashMap<String, Any>? = null
        private set

    @Throws(JSONException::class)
    override fun readFromJson(data: JSONObject?) {
        super.readFromJson(data)
        if (state) {
            val weekJSONArray = data?.optJSONObject("data")?.optJSONArray("week")
            // Concatenating with an empty string turns the JSON array into text, which fastjson
            // then parses into NavDateItem objects.
            weekList = JSON.parseArray("" + weekJSONArray, NavDateItem::class.java)
            val navigateJSON = data?.optJSONObject("data")?.optJSONObject("navigate")
            Log.v(TAG, "navigate$navigateJSON")
            navigateJSON?.let {
                navigate = HashMap()
            }
            val styleJSON = navigateJSON?.optJSONObject("style_other")
            if (styleJSON != null) {
                val otherMap = HashMap<String, Any>()
                val radio_bitmap = styleJSON.optString("radio_bitmap")
                otherMap["radio_bitmap"] = radio_bitmap
                // navigate is non-null here because styleJSON can only exist when navigateJSON
                // did, and that case created the map above.
                navigate!!["style_other"] = otherMap
            }
        }
    }


}
