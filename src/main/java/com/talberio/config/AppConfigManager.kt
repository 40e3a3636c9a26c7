package com.talberio.config

import com.talberio.repository.util.DataBridge

/**
 * Theme colours and hosts of the writing screens. The host app puts them into DataBridge before
 * it opens a writing screen (WriteFunCallBack, MediaAuthorDetailActivity); colours that are not
 * "#RRGGBB" fall back to the default red title bar with white text.
 */
class AppConfigManager private constructor() {

    class Theme(val color: String, val topbarColor: String)

    class Host(val spider: String, val vms: String, val convergent: String)

    class AppConfig(val theme: Theme, val host: Host)

    fun get(): AppConfig {
        val color = DataBridge.getColor()?.takeIf { COLOR.matches(it) } ?: DEFAULT_COLOR
        // bar_text_color "1" asks for dark title text; anything else ("0") for white
        val topbarColor = if (DataBridge.getBar_text_color() == "1") "#333333" else "#FFFFFF"
        return AppConfig(
            Theme(color, topbarColor),
            Host(DataBridge.getSpider() ?: "", DataBridge.getVms() ?: "", DataBridge.getApiHost() ?: "")
        )
    }

    companion object {
        private const val DEFAULT_COLOR = "#E62E2E"
        private val COLOR = Regex("#[0-9a-fA-F]{6}([0-9a-fA-F]{2})?")
        private val instance = AppConfigManager()

        @JvmStatic
        fun getInstance(): AppConfigManager = instance
    }
}
