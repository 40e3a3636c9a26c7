/*
 * Callback receiving a like result, or null when lookup failed.
 */
package com.fenralia.app.newsmodule.addnewslike

import com.fenralia.app.model.SupportReciver

interface StatusListener {
    fun resultStatus(result: SupportReciver?)
}
