package com.talberio.common.tools

import android.content.Context
import com.talberio.repository.model.User
import com.talberio.repository.util.DataBridge

/**
 * The writing account of the signed-in app user, taken from what the host app put into
 * DataBridge (spider user id and access token). Login type 2 is an own account (requests send
 * own_user); such an account has no parent, so father is an empty user.
 */
class UserManager(val context: Context) {

    val user: User
        get() = User(DataBridge.getSpider_user_id() ?: "", DataBridge.getAccess_token() ?: "")

    val loginType: Int
        get() = 2

    val father: User
        get() = User("", "")

    fun get(): User = user
}
