/*
 * Pairs a spider id with the attention status posted for it on the event bus.
 */
package com.fenralia.app.newsmodule.utils

data class SpiderAttention(var id: String, var attention: Int)
