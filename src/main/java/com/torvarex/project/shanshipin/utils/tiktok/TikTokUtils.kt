/*
 * Turns an article's video JSON into a playable URL and reports it through a UrlCallBack.
 * optVideoInfo takes the first address entry and passes it to resolveFinalUrl, which chooses a
 * path by tenant resource. One tenant fetches a time key over HTTP on a background thread and
 * appends a CRC32-based passkey, answering on the UI thread. The other path answers on the
 * caller's thread: it optionally adds a Referer header and signs the URL through URLAuth when
 * cdnConfigEncrypt is set. The failure paths shown still call onFinalUrl, with an empty string or
 * the unmodified URL.
 */
package com.torvarex.project.shanshipin.utils.tiktok

import android.content.Context

import com.fenralia.app.cloud.ijkplayer.R
import com.fenralia.app.cloud.ijkplayersdk.auth.URLAuth
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.newsmodule.utils.VideoAddressGet
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig

import java.util.zip.CRC32

import okhttp3.OkHttpClient
import okhttp3.Request

import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import org.json.JSONObject

object TikTokUtils {

    /**
     * 解析视频
     * */
    fun optVideoInfo(context: Context, articleItem: ArticleItem, urlCallBack: UrlCallBack){
        try {
            // Malformed video JSON throws here and ends in the catch, which reports "".
            var json = JSONObject(articleItem.video)
            var cdnConfigEncrypt = json.optString("cdnConfigEncrypt")
            var address = VideoAddressGet.getAddress(json)
            // Only the first address entry's url is used, and an empty address array reports "".
            if (address.length() > 0){
                var url = address.optJSONObject(0).optString("url")
                resolveFinalUrl(context, url, cdnConfigEncrypt,urlCallBack)
            }else{
                urlCallBack.onFinalUrl("")
            }

        }catch (e: Exception){
            e.printStackTrace()
            urlCallBack.onFinalUrl("")
        }

    }

    /**
     * 根据租户选择播放地址的处理方式
     * */
    private fun resolveFinalUrl(context: Context, url: String, encypt: String?,urlCallBack: UrlCallBack){
        try {
            // A missing string resource throws here, and the catch then passes the unmodified URL
            // on.
            var tenantid = context.resources.getString(R.string.tenantid)
            if (tenantid == context.resources.getString(R.string.tenant_jiangxi)) {
                jxtv(context, url, urlCallBack)
            }else {
                referer(context, url, encypt,urlCallBack)
            }
        }catch (e: Exception){
            urlCallBack.onFinalUrl(url)
        }
    }

    private var timeKeyTemp = 0L
    private fun jxtv(context: Context, url: String, urlCallBack: UrlCallBack){
        doAsync {
            val urlt = "http://live03.tvstation.example/ess/gettimekey"
            // 10086L marks "no key parsed". It survives a failed request or a body without the
            // tag, and in that case the URL is returned unchanged.
            var timeKey = 10086L
            val client = OkHttpClient()
            val request = Request.Builder().url(urlt).build()
            try {
                val response = client.newCall(request).execute()
                //处理服务器返回的数据
                response.body()?.string()?.let {
                    if (it.contains("timekey")) {
                        // The +9 skips the opening tag: "<timekey>123</timekey>" gives indexFirst
                        // 9, indexLast 12, key "123". A body with "timekey" but no tags makes
                        // substring or toLong throw into the catch.
                        val indexFirst = it.indexOf("<timekey>") + 9;
                        val indexLast = it.indexOf("</timekey>");
                        val key = it.substring(indexFirst, indexLast)
                        timeKey = key.toLong()
                        if (timeKey != timeKeyTemp) {
                            timeKeyTemp = timeKey
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            uiThread {
                if (timeKey != 10086L) {
                    val passKey = setPassKey(timeKey)
                    // The passkey is appended with & if the URL already has a query: "a.mp4?x=1"
                    // becomes "a.mp4?x=1&passkey=N", and "a.mp4" becomes "a.mp4?passkey=N".
                    val modifyurl = "$url${if (url.contains("?")) "&passkey=${passKey}" else "?passkey=${passKey}"}"
                    urlCallBack.onFinalUrl(modifyurl)
                } else {
                    urlCallBack.onFinalUrl(url)
                }
            }
        }

    }

    /**
     * The low 32 bits of the key are written little-endian, so 0x01020304 gives bytes 04 03 02 01,
     * followed by the 18 ASCII bytes of the string. The CRC32 covers 22/4*4 = 20 of the 22 bytes,
     * and the result lies in 0..2^32-1.
     */
    fun setPassKey(publicKey: Long): Long {
        var codeBytes = byteArrayOf(
            (publicKey and 0x0FF).toByte(), ((publicKey shr 8) and 0x0FF).toByte(), ((publicKey shr 16) and 0x0FF).toByte(),
                (publicKey ushr 24).toByte())
        // buildbytes only sizes the buffer and is never copied.
        var buildbytes = "SbtStreamingServer".toByteArray()
        var key = "SbtStreamingServer"
        var keybytes = key.toByteArray()
        // 创建一个新数组
        var newByte = ByteArray(codeBytes.size + (buildbytes.size))
        // 把前四个复制过去
        for (i in 0..3) {
            newByte[i] = codeBytes[i];
        }
        for (i in keybytes.indices) {
            newByte[i + 4] = keybytes[i]
        }
        val length = newByte.size / 4 * 4
        val crc = CRC32();
        crc.update(newByte, 0, length)
        val ret = crc.getValue()
        return ret
    }


    private fun referer(context: Context, url: String, encypt: String?,urlCallBack: UrlCallBack){
        // Without cdnConfigEncrypt the URL is returned unsigned, through the one-argument callback
        // with no headers.
        if (encypt.isNullOrBlank()) {
            urlCallBack.onFinalUrl(url)
        } else {
            var header = HashMap<String, String>()
            //短视频流播放加上referer校验
            if ("1" == context.resources.getString(R.string.open_video_refere)) {
                var vrf = context.resources.getString(R.string.video_referer_key)
                header.put("Referer", vrf)
            }
            var vms_cdn_iv = AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.vms_cdn_iv
            //加密规则通过SDK接口获取加密密钥 auth鉴权
            var encrptMode = URLAuth.EncrptMode(encypt, AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.vms_cdn_key, vms_cdn_iv)
            // An exception thrown by URLAuth propagates to resolveFinalUrl's catch, which reports
            // the unmodified URL.
            var newUrl = URLAuth.encode(encrptMode, url, false, false)
            urlCallBack.onFinalUrl(newUrl, header)
        }
    }
}
