package com.torvarex.project.shanshipin.utils.tiktok

/**
 * Receives the playable address worked out by TikTokUtils.optVideoInfo ("" when there is none) and
 * the headers its stream is requested with (for an encrypted video, the Referer when the tenant
 * turns that check on).
 */
interface UrlCallBack {
    fun onFinalUrl(url: String, headers: Map<String, String> = emptyMap())
}
