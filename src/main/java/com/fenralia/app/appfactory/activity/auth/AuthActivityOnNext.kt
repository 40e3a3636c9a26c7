package com.fenralia.app.appfactory.activity.auth

/**
 * What the nested observers of the auth form's self-media info need from their outer observer:
 * the AuthActivity whose views they fill.
 */
interface AuthActivityOnNext {
    val activity: AuthActivity
}
