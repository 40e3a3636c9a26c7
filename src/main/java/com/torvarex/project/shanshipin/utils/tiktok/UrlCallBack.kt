package com.torvarex.project.shanshipin.utils.tiktok

/** Receives the playable address worked out by TikTokUtils.optVideoInfo ("" when there is none). */
interface UrlCallBack {
    fun onFinalUrl(url: String)
}
