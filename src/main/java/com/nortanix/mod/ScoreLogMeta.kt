package com.nortanix.mod

/**
 * 获取积分记录
 * 参数：
 * date	日期
 * icon	图标
 * rest	积分剩余
 * limit	积分上限
 * consumption	动作说明
 */
class ScoreLogMeta(
    val date: String?,
    val icon: String?,
    val rest: String?,
    val limit: String?,
    val consumption: String?,
)
