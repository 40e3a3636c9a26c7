/*
 * Binds a weather summary to the given view: as soon as it is constructed it requests weather for
 * the stored latitude and longitude, then shows either the city, weather, temperature and icon or
 * a no-data state. The network callback chooses the path: a successful result whose state is true
 * goes to optData with its "data" object, and any other outcome goes to setNoData. Only optData
 * attaches a click listener, which opens a detail activity with the URL taken from "xz_weather".
 */
package com.fenralia.app.newsmodule.view

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.fenralia.app.assembly.common.BaseIJsonParseable
import com.fenralia.app.assembly.interfaces.LoadNetworkBack
import com.fenralia.app.assembly.util.GlideUtils
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.activity.WeatherDetailH5Activity
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.fenralia.app.reslib.util.DataInvokeUtil
import org.json.JSONObject

class WeatherSetter(val view: View) {
    var city   = view.findViewById<TextView>(R.id.city)
    var weather = view.findViewById<TextView>(R.id.weather)
    var temperature = view.findViewById<TextView>(R.id.temperature)
    var weatherIcon = view.findViewById<ImageView>(R.id.weather_icon)
    var noData = view.findViewById<View>(R.id.noData)

    init {
        // Property initializers above run before this block, in declaration order, so all views
        // are already bound when the request and its callbacks touch them.
        getWeather_2()
    }

    private fun getWeather_2() {

        DataInvokeUtil.getWeather(AppFactoryGlobalConfig.latitude,AppFactoryGlobalConfig.longitude,"0","xinzhi",object :
            LoadNetworkBack<BaseIJsonParseable> {
            override fun Suceess(result: BaseIJsonParseable) {
                if (result.state){
                    // optJSONObject returns null when "data" is missing, so optData must tolerate
                    // a null argument; it uses safe calls throughout.
                    optData(result.orginData.optJSONObject("data"))
                }else  setNoData()
            }

            override fun Failure(obj: Any) {
                setNoData()
            }

            // Extra string payloads are ignored, leaving the views in their layout state.
            override fun otherData(result: String) {

            }
        },BaseIJsonParseable())
    }

    private fun optData(jsonObject: JSONObject?) {
        noData .visibility =View.GONE
        city.visibility =View.VISIBLE
        weather.visibility =View.VISIBLE
        // Stays null when the data object is absent, and is then passed as a null extra.
        val detail = jsonObject?.optString("xz_weather","")
        val today = jsonObject?.optJSONObject("today")
        city.text = today?.optString("path")
        val address = AppFactoryGlobalConfig.locationAddress
        // The "path" text from the response is replaced only when a location with a non-empty city
        // exists, for example city "A" and district "B" give "A B".
        if(address!=null&&!TextUtils.isEmpty(address.city)){
            city.text = address.city + " " +address.district
        }
        weather.text = today?.optString("weather")
        temperature.text = today?.optString("temperature")+"°"

        GlideUtils.loadUrl(today?.optString("weather_icon"),weatherIcon,null,
            AppFactoryGlobalConfig.getDefaultImageLoadDrawable())
        // The tap target is registered only on this success path, so a no-data view is not
        // clickable through this class.
        view.setOnClickListener {
            val intent = Intent(view.context, WeatherDetailH5Activity::class.java)
            intent.putExtra("WEATHER_URL",detail)
            view.context.startActivity(intent)
        }

    }

    /**
     * Hides the weather line but shows the city line again whenever a location exists; unlike
     * optData, it does not require the city to be non-empty.
     */
    private fun setNoData(){
        city.visibility =View.GONE
        weather.visibility =View.GONE
        noData.visibility = View.VISIBLE
        weatherIcon.setImageResource(R.drawable.weather_no_data)
        val address = AppFactoryGlobalConfig.locationAddress
        if(address!=null){
            city.visibility =View.VISIBLE
            city.text = address.city + " " +address.district
        }
    }
}
