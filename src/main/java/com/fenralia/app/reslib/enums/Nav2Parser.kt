/*
 * Adds extension functions to Navigate. parse copies navigation settings from a JSONObject into
 * the object, using a default for each missing scalar key. Nested objects are passed through
 * fastjson into model classes, and "{}" is used when a key is absent, so those fields receive an
 * instance with default values. The colour helpers and the two top-bar checks read fields that
 * parse sets, so parse is expected to run first.
 */
package com.fenralia.app.reslib.enums

import android.content.Context
import android.graphics.Color
import android.util.Log
import com.alibaba.fastjson.JSON
import com.fenralia.app.assembly.util.Utility
import com.fenralia.app.reslib.R
import com.fenralia.app.reslib.model.NavBarBackground
import com.fenralia.app.reslib.model.NavFontColor
import com.fenralia.app.reslib.model.Top_bar
import org.json.JSONObject

fun Navigate.parse(json: JSONObject) {
    // politics_type defaults to 1, while the other numeric flags in this function default to 0.
    politics_type = json.optInt("politics_type", 1)
    politics_identification = json.optString("politics_identification", "问政")
    politics_class_show = json.optInt("politics_class_show", 0)
    second_is_home = json.optInt("second_is_home", 0)
    this.is_home = json.optInt("is_home", 0)
    // A missing or non-object "top_bar" becomes "{}", which produces a Top_bar with default fields
    // rather than null.
    this.top_bar = JSON.parseObject(json.optJSONObject("top_bar")?.toString()?:"{}", Top_bar::class.java)
    this.is_second_navigate = json.optInt("is_second_navigate", 0)
    this.is_top_bar = json.optInt("is_top_bar", 0)
    this.font_selected = JSON.parseObject(json.optJSONObject("font_selected")?.toString()?:"{}", NavFontColor::class.java)
    this.font_unselect = JSON.parseObject(json.optJSONObject("font_unselect")?.toString()?:"{}", NavFontColor::class.java)
    this.top_background = JSON.parseObject(json.optJSONObject("top_background")?.toString()?:"{}", NavBarBackground::class.java)
    this.bottom_background = JSON.parseObject(json.optJSONObject("bottom_background")?.toString()?:"{}", NavBarBackground::class.java)
    this.special_effect = json.optInt("special_effect", 0)
    this.special_effect_icon = json.optString("special_effect_icon", "")
    // If "custom_field" is absent, both fields keep their previous values; if it is present but a
    // key is missing, the tag becomes "" and map_lng_lat becomes null.
    json.optJSONObject("custom_field")?.also {
        this.quanguodangmei_tag= if (it.has("quanguodangmei_tag")) it.optString("quanguodangmei_tag") else ""
        this.map_lng_lat = if (it.has("lng_lat")) it.optString("lng_lat") else null
    }
    // An absent "back_top" object leaves the back-to-top flag and icon unchanged.
    json.optJSONObject("back_top")?.also {
        this.setIs_back_top(it.optInt( "is_back_top", 0))
        this.back_top_icon = it.optString("back_top_icon", "")

    }
    // optString without a fallback yields "" for a missing key.
    this.more_navigate_logo = json.optString("more_navigate_logo")
    this.question_answer_icon = json.optString("question_answer_icon")
    this.system_bar_text_color = json.optInt("system_bar_text_color", 0)
    this.second_navigate =   JSON.parseObject(json.optJSONObject("second_navigate")?.toString()?:"{}", NavigateTableStyle::class.java)
    this.three_navigate =   JSON.parseObject(json.optJSONObject("three_navigate")?.toString()?:"{}", NavigateTableStyle::class.java)
    this.is_select_politics_spider = json.optInt("is_select_politics_spider", 0)
}


/**
 * Color.parseColor throws on a malformed colour string, and the catch then falls back to the app's
 * main colour, as the null branch does.
 */
fun Navigate.parseSelectedTxtColor(context: Context):Int{
    try {
        if(this.font_selected!=null){
            return Utility.mergeColor(Color.parseColor(this.font_selected.color)
                , Utility.getTransParent(this.font_selected.transparency))
        }else{
            return  AppFactoryGlobalConfig.getAppServerConfigInfo(context).mainColor
        }
    }catch (e:Exception){
        Log.e("Navigate","parseSelectedTxtColor  error ")
        return  AppFactoryGlobalConfig.getAppServerConfigInfo(context).mainColor
    }
}

fun Navigate.parseUnSelectedTxtColor(context: Context):Int{
    // A null font_unselect and a colour that cannot be parsed both fall back to the same resource
    // colour.
    return if(this.font_unselect!=null){
        try {
            Utility.mergeColor(
                Color.parseColor(this.font_unselect.color),
                Utility.getTransParent(this.font_unselect.transparency)
            )
        }catch (exception:Exception){
            context.resources.getColor(R.color.home_bottom_label_color)
        }
    }else{
        context.resources.getColor(R.color.home_bottom_label_color)
    }
}

/**
 * Returns true only when is_top_bar is at least 1 and either is_second_navigate is positive or the
 * first middle item's type equals the navigate control value. For example, is_top_bar 1,
 * is_second_navigate 0 and middle[0] of the navigate type give true.
 */
fun Navigate.haveSecondNavigate():Boolean{
    if(this.is_top_bar<1){
        return  false
    }else{
        if(this.is_second_navigate>0) {

            return true
        }else if (this.top_bar!=null && this.top_bar.middle!=null ){
            // Only index 0 can match; the inline lambda's return exits the whole function, and any
            // later items are visited without effect.
            this.top_bar.middle.forEachIndexed { index, topBarItem ->
                if (index==0 && TopBarControlType.navigate.value==topBarItem.type){
                    return  true
                }
            }
            return false
        }
    }
   return false
}

fun Navigate.secondNavOnToolBar():Boolean {
    // Performs the same first-middle-item check as haveSecondNavigate but ignores both flags.
    if (this.top_bar != null && this.top_bar.middle != null) {
        this.top_bar.middle.forEachIndexed { index, topBarItem ->
            if (index == 0 && TopBarControlType.navigate.value == topBarItem.type) {
                return true
            }
        }
    }
    return false
}
