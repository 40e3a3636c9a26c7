package com.torvarex.answer.api

import com.alibaba.fastjson.JSON
import io.reactivex.ObservableTransformer
import org.json.JSONObject

/** Rx transformer that turns the JSONObject answers of the Retrofit APIs into fastjson beans. */
object TransUtils {

    @JvmStatic
    fun <T> fastJSonTransform(clazz: Class<T>): ObservableTransformer<JSONObject, T> {
        return ObservableTransformer { upstream -> upstream.map { JSON.parseObject(it.toString(), clazz) } }
    }
}
