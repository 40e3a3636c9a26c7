package com.talberio.repository.model

/** A writing-platform account: id and access token. */
class User(val id: String, val accessToken: String)
