package com.talberio.repository.model

/** Error part of a ResponseMessage: code as text ("-1", "-2" for local failures), description. */
class Error(val code: String?, val status: Int, val description: String?)
