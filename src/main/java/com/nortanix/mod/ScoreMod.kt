/*
 * Groups one score action's code, name, icon, optional detail lines and status.
 */
package com.nortanix.mod

class ScoreMod(
    val action: Int,
    val name: String?,
    val icon: String?,
    val detail: ArrayList<String>?,
    val status_detail: StatusDetail
)
