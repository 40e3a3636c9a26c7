/*
 * Relative paths of the writing API, kept apart from the host. SERVER holds the host, and a full
 * URL is the host followed by one of these paths.
 */
package com.talberio.repository.util

/** Paths of the convergent writing API; SERVER is set by DataBridge.initHost(). */
object ApiUrl {
    /**
     * Empty until DataBridge.initHost() sets it to the host without a trailing '/'. Every path
     * starts with '/', so joining the two gives exactly one slash between them.
     */
    var SERVER = ""

    /**
     * Plain vals rather than const, so Kotlin compiles each one as a getter on ApiUrl.
     */
    val CONVERGENT_ARTICLE = "/api/convergent/article"
    val CONVERGENT_ARTICLE_CATALOG = "/api/convergent/article/catalog"
    val CONVERGENT_ARTICLE_CATEGORY = "/api/convergent/article/category"
    /**
     * Holds the same path as CONVERGENT_ARTICLE_CATALOG.
     */
    val ARTICLE_CATALOG = "/api/convergent/article/catalog"
    val ARTICLE_LIST = "/api/convergent/article/list"
    val ARTICLE_DETAIL = "/api/convergent/article/show"
    val ARTICLE_FILTER = "/api/convergent/article/filter"
    val ARTICLE_OFFLINE = "/api/convergent/article/offline"
    val ARTICLE_DELETE = "/api/convergent/article/delete"
    val ARTICLE_CLASSIFY = "/api/convergent/article/tag"
    val ARTICLE_POWER = "/api/convergent/article/power"
    val ARTICLE_FIELD_DISPLAY_PERMISSION = "/api/convergent/article/field-display"
    val ARTICLE_CUSTOM_STYLE = "/api/convergent/article/custom-style"
    val USER_PUSH_CHANNEL = "/api/convergent/article/push"
    val OPERATION_POWER = "/api/convergent/user/power"
    val MATERIAL_IMAGE_LIST = "/api/convergent/material/image"
    /**
     * The video list path; the transcode path below sits under the same material prefix.
     */
    val MATERIAL_VIDEO_LIST = "/api/convergent/material/video"
    val MATERIAL_TRANSCODE = "/api/convergent/material/transcode"
    val DEL_IMAGE = "/api/convergent/material/image/delete"
    val DEL_VIDEO = "/api/convergent/material/video/delete"
    val UPDATE_IMAGE = "/api/convergent/material/image/update"
    val UPDATE_VIDEO = "/api/convergent/material/video/update"
    val AUDIO_LIBRARY = "/api/convergent/material/audio"
    val VMS_AUDIO_LIBRARY = "/api/convergent/material/vms-audio"
}
