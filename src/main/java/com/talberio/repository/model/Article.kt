package com.talberio.repository.model

/** A saved article as the save/publish call returns it. */
class Article(val id: String?, val title: String?, val status: Int)
