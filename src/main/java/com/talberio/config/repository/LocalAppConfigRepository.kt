package com.talberio.config.repository

import com.google.gson.Gson
import com.talberio.config.AppConfigManager
import java.io.File

/** The app configuration kept as JSON in a local file (UpdateConfigTask writes files/config.json). */
class LocalAppConfigRepository(private val file: File) {

    /** Replaces the file's content with the configuration. */
    fun save(config: AppConfigManager.AppConfig) {
        file.parentFile?.mkdirs()
        file.writeText(Gson().toJson(config), Charsets.UTF_8)
    }
}
