package com.talberio.repository.model

/** Filter choices of the article list: article types and statuses (name/value pairs). */
class ArticleFilterItem(val type: List<FilterItemEntry>?, val status: List<FilterItemEntry>?)

class FilterItemEntry(val name: String?, val value: String?)
