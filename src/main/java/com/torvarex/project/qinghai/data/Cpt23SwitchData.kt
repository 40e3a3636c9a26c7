/*
 * Holds an article id, a default-news flag and a catalog id as mutable strings.
 */
package com.torvarex.project.qinghai.data

data class Cpt23SwitchData(var articleId: String, var show_default_news: String, var catalog_id: String)
