/*
 * Looks up the user's attention status for the spider ids of a list of articles and writes each
 * status back onto the matching articles. It then broadcasts every returned status on an event bus
 * channel of its own, one per id. The lookup runs on the calling thread when that is not the main
 * thread, and on a background thread otherwise.
 */
package com.fenralia.app.newsmodule.utils

import android.os.Looper
import android.text.TextUtils
import android.util.Log

import com.jeremyliao.liveeventbus.LiveEventBus
import com.fenralia.app.model.adaptor.ILanmeLor2ListItemInfo
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.model.UserInfo

import org.jetbrains.anko.doAsync
import org.json.JSONException
import org.json.JSONObject

/**
 * 功能：spiderId 配合指数用户关注工具类
 */
object SpiderAttentionUtils {

    /**
     * Prefix of the event bus key; each id gets its own channel, named SPIDER_USER_ATTENTION plus
     * the id.
     */
    const val SPIDER_USER_ATTENTION = "SPIDER_USER_ATTENTION"

    @JvmStatic
    fun handleAttentionList(userInfo: UserInfo,articleList: List<ILanmeLor2ListItemInfo>) {
        if (articleList.isEmpty()) {
            return
        }
        val codeBlock: () -> Unit = codeBlock@{

            // Joins the non-empty ids with commas. For example, ids a, empty and b give "a,b",
            // because the middle one is skipped and only non-last ids get a trailing comma.
            val idStr = StringBuffer()
            articleList.forEachIndexed { index, articles ->
                if (index == articleList.size - 1) {
                    if (!TextUtils.isEmpty(articles.getSpiderId())) {
                        idStr.append(articles.getSpiderId())
                    }
                } else {
                    if (!TextUtils.isEmpty(articles.getSpiderId())) {
                        idStr.append(articles.getSpiderId() + ",")
                    }
                }
            }
            val idStrJoin = idStr.toString()
            // Called synchronously, which is why the whole block is kept off the main thread.
            val response = DataInvokeUtil.judgeSpiderAttention<Any>(userInfo.cmsAccessToken, userInfo.spider_userid, idStrJoin, null)
            Log.e("SpiderAttentionUtils", "response> $response")
            if (!TextUtils.isEmpty(response)) {
                try {
                    val jsonObject = JSONObject(response)
                    val state = jsonObject.optBoolean("state", false)
                    if (state) {
                        val data = jsonObject.optJSONObject("data")
                        // meta maps each spider id to its status; articles whose ids are missing
                        // from it keep their current status.
                        val meta = data.optJSONObject("meta")
                        val iterator = meta.keys()
                        articleList.forEach {
                            if (!TextUtils.isEmpty(it.getSpiderId())) {
                                if (meta.has(it.getSpiderId())) {
                                    it.setSpiderStatus(meta.optInt(it.getSpiderId(), 0))
                                }
                            }
                        }
                        while (iterator.hasNext()) {
                            //关注数据回来了，发消息表示，更新关注 UI
                            val key = iterator.next()
                            LiveEventBus.get<SpiderAttention>(SPIDER_USER_ATTENTION + key)
                                    .post(SpiderAttention(key, meta.optInt(key, 0)))
                        }
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        }
        if (Looper.getMainLooper() != Looper.myLooper()) {
            codeBlock()
        } else {
            doAsync {
                codeBlock()
            }
        }
    }
}
