package com.talberio.repository.util

/**
 * Settings handed over by the host app before a writing screen opens: hosts, colours, the user's
 * token and the signing parameters. initHost() then points ApiUrl at the convergent host.
 * Plain set/get functions, so Kotlin callers (DataBridge.setVms(..)) and Java callers
 * (DataBridge.INSTANCE.setVms(..)) use the same names.
 */
object DataBridge {
    private var apiHost: String? = null
    private var spider: String? = null
    private var vms: String? = null
    private var top_color: String? = null
    private var color: String? = null
    private var bar_text_color: String? = null
    private var access_token: String? = null
    private var PARAM_TENANTID: String? = null
    private var SIGN_SALT: String? = null
    private var PARAM_API_VERSION: String? = null
    private var appfac_app_id: String? = null
    private var spider_user_id: String? = null

    fun setApiHost(value: String?) { apiHost = value }
    fun getApiHost(): String? = apiHost
    fun setSpider(value: String?) { spider = value }
    fun getSpider(): String? = spider
    fun setVms(value: String?) { vms = value }
    fun getVms(): String? = vms
    fun setTop_color(value: String?) { top_color = value }
    fun getTop_color(): String? = top_color
    fun setColor(value: String?) { color = value }
    fun getColor(): String? = color
    fun setBar_text_color(value: String?) { bar_text_color = value }
    fun getBar_text_color(): String? = bar_text_color
    fun setAccess_token(value: String?) { access_token = value }
    fun getAccess_token(): String? = access_token
    fun setPARAM_TENANTID(value: String?) { PARAM_TENANTID = value }
    fun getPARAM_TENANTID(): String? = PARAM_TENANTID
    fun setSIGN_SALT(value: String?) { SIGN_SALT = value }
    fun getSIGN_SALT(): String? = SIGN_SALT
    fun setPARAM_API_VERSION(value: String?) { PARAM_API_VERSION = value }
    fun getPARAM_API_VERSION(): String? = PARAM_API_VERSION
    fun setAppfac_app_id(value: String?) { appfac_app_id = value }
    fun getAppfac_app_id(): String? = appfac_app_id
    fun setSpider_user_id(value: String?) { spider_user_id = value }
    fun getSpider_user_id(): String? = spider_user_id

    /** The convergent (writing) API host becomes the base of every ApiUrl path; no trailing '/'. */
    fun initHost() {
        ApiUrl.SERVER = apiHost?.trimEnd('/') ?: ""
    }
}
