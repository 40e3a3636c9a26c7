/*
 * Mutable record for one payment option, holding its id, type, icon resource and channel.
 */
package com.fenralia.app.newsmodule.pay

data class PayTypeMode(
    var id: Int,
    var type: String,
    var icoRes: Int,
    var channel: String
)
