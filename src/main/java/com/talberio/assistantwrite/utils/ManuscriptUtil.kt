package com.talberio.assistantwrite.utils

import com.talberio.repository.model.ArticleDetailModel
import com.talberio.repository.model.manuscript.Manuscript

/** Turns a saved article into the manuscript the editor works on. */
object ManuscriptUtil {

    /** Copies the article's fields into manuscript; the article id becomes article_id, so saving updates it. */
    @JvmStatic
    fun convert(manuscript: Manuscript, article: ArticleDetailModel) {
        manuscript.article_id = article.id
        manuscript.title = article.title
        manuscript.type = article.type
        manuscript.content = article.content
        manuscript.summary = article.summary
        manuscript.keyWord = article.keyword
        manuscript.logo = article.logo
        manuscript.logo_type = article.logo_type
        manuscript.logo_images = article.logo_images
        manuscript.source = article.source
        manuscript.url = article.url
        manuscript.video_id = article.video_id
    }
}
