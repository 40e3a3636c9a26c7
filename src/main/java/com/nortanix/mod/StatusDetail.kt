package com.nortanix.mod

/**
 * Progress of a score action for the user ([ScoreMod.status_detail]): how often it was done and
 * how often it counts.
 */
class StatusDetail(
    val finish: Int = 0,
    val total: Int = 0
)
