package com.talberio.repository.model

/** An article as the list/detail calls return it (the fields a draft is rebuilt from). */
class ArticleDetailModel(
    val id: String?,
    val title: String?,
    val type: Int,
    val status: Int,
    val content: String?,
    val summary: String?,
    val keyword: String?,
    val logo: String?,
    val logo_type: Int,
    val logo_images: String?,
    val source: String?,
    val url: String?,
    val video_id: String?,
    val add_time: String?
)
