/*
 * Pairs a list of weekly program items with an article; both fields can be reassigned.
 */
package com.torvarex.project.shanshipin.bean

import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.LiveProgramListReciver

data class ProgramListChanged( var data:List<LiveProgramListReciver.ProgramWeekItem>,var articleItem: ArticleItem)
