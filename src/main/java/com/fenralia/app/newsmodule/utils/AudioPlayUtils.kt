/*
 * Extension functions on Context that control a background live-audio service by sending
 * startService intents, where the integer "Action" extra picks play (1), pause (2) or resume (3).
 * playBackgroundLiveAudio parses the audio JSON and stops on-demand audio. It stops live audio
 * only when a different article is asked for, then waits 500 ms before calling playLiveAudio and
 * showing the floating window. playLiveAudio stores the playing article id in the "Audio"
 * preferences, which playBackgroundLiveAudio reads back for that comparison; stopPlayLiveAudio
 * clears the file.
 */
package com.fenralia.app.newsmodule.utils

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Parcelable
import android.util.Log
import android.webkit.URLUtil

import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.model.utils.ViewUtils
import com.fenralia.app.newsmodule.service.AudioLivePlayService
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.fenralia.app.reslib.shared.AppSharePreference

import org.json.JSONArray
import org.json.JSONObject

const val Audio = "Audio"
const val AudioID = "Audio_ID"

/**
 * 初始化播放后台直播音频
 */
fun Context.playBackgroundLiveAudio(
    articleItem: ArticleItem,
    audioJson: String,
    catalogItem: CatalogItem
) {
    try {
        val jsonObject = JSONObject(audioJson)
        var cdnEncrypt: String = jsonObject.optString("cdnConfigEncrypt")
        // Only the first entry of the address array is used, and a null array ends the call
        // without playing anything.
        val articleListBean: JSONArray? = VideoAddressGet.getAddress(jsonObject)
        if (articleListBean != null) {
            val articleListBeanMeta = articleListBean.optJSONObject(0)
            val title: String = articleListBeanMeta.optString("title")
            var url: String = articleListBeanMeta.optString("url")
            // URLs that are not http or https are ignored, so nothing plays and no service is
            // started.
            if (URLUtil.isNetworkUrl(url)) {
                val audioSp: SharedPreferences =
                    getSharedPreferences(Audio, Context.MODE_PRIVATE)
                // 0 is read when no id is stored, for example after stopPlayLiveAudio has cleared
                // the file.
                val audioId = audioSp.getLong(AudioID, 0)
                KillMusicUtils.stopAudioVod(
                    this
                )
                // When the stored id matches this article, the running live stream is not stopped
                // first.
                if (articleItem.id != audioId) {
                    KillMusicUtils.stopAudioLive(this)
                }
                // The context must lead to a host activity, because the delayed start is posted on
                // that activity's decor view; any exception is caught below.
                val hostAct = ViewUtils.searchTintContextHostActivity(this)
                val decorView =
                    hostAct.window.decorView
                decorView.postDelayed({
                    playLiveAudio(url, articleItem, cdnEncrypt, catalogItem)
                    KillMusicUtils.sendShowFloatWinMsg(this, articleItem, catalogItem, false)
                }, 500L)
            }
        }
    } catch (e: java.lang.Exception) {
        e.printStackTrace()
        Log.e("APPFac", "" + e.message)
    }
}

/**
 * 播放后台直播音频
 */
fun Context.playLiveAudio(
    url: String,
    articleItem: ArticleItem,
    cdnEncrypt: String,
    catalogItem: CatalogItem,
    isReplay: Boolean = false
) {
    val playServiceIntent = Intent()
    // Intent.ACTION_ATTACH_DATA is used here only as the extra key that carries isReplay.
    playServiceIntent.putExtra(Intent.ACTION_ATTACH_DATA, isReplay)
    playServiceIntent.putExtra("Action", 1)
    playServiceIntent.putExtra("url", url)
    playServiceIntent.putExtra("data", articleItem as Parcelable)
    playServiceIntent.putExtra("cdnEncrypt", cdnEncrypt)
    playServiceIntent.putExtra("cdn_iv", AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.vms_cdn_iv)
    playServiceIntent.putExtra("cdn_key", AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.vms_cdn_key)
    playServiceIntent.putExtra(
        "catalog",
        catalogItem as Parcelable
    )
    playServiceIntent.setClass(this, AudioLivePlayService::class.java)
    val audioSp: SharedPreferences = getSharedPreferences(
        Audio,
        Context.MODE_PRIVATE
    )
    val editor = audioSp.edit()
    // Clearing before putLong leaves only the current id in the file, and commit writes it
    // synchronously before the service starts.
    editor.clear()
    editor.putLong(AudioID, articleItem.id)
    editor.commit()
    startService(playServiceIntent)
}

/**
 * 暂停播放后台直播音频
 */
fun Context.pauseLiveAudio() {
    val playServiceIntent = Intent()
    playServiceIntent.setClass(this, AudioLivePlayService::class.java)
    playServiceIntent.putExtra("Action", 2)
    startService(playServiceIntent)
}

/**
 * 继续播放后台直播音频
 */
fun Context.resumeLiveAudio() {
    val playServiceIntent = Intent()
    playServiceIntent.setClass(this, AudioLivePlayService::class.java)
    playServiceIntent.putExtra("Action", 3)
    startService(playServiceIntent)
}


/**
 * 停止任何音频播放
 */
fun Context.stopPlayLiveAudio() {
    KillMusicUtils.stopAudioPlay(this)
    AppSharePreference.clearShareData(Audio, this)
}
