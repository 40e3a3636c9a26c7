package com.talberio.repository.model

/** Answer of the file-storage upload: the stored URLs, HTTP-like state, success flag and the caller's id. */
class MediaResponseMessage(
    val data: List<String>,
    val state: Int,
    val success: Boolean,
    val message: String?,
    val id: String
)
