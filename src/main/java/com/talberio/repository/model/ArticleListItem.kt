package com.talberio.repository.model

/** One page of the article (draft) list. */
class ArticleListItem(val meta: List<ArticleDetailModel>?, val haveMore: Boolean)
