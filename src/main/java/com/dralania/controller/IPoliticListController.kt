/*
 * Declares a parcelable controller with a destory call and one list request; by default it sorts
 * by pushTime, uses type 1 and sends no author, listener, nav id or title.
 */
package com.dralania.controller

import android.os.Parcelable

interface IPoliticListController : Parcelable {
    fun destory()

    /**
     * @Description 获取普通列表或者搜索列表
     */
    fun getPoliticList(operationStatus: String,
                        pageNumber: Int,
                        orderField: String = "pushTime",
                        authorId: String? = null,
                        listListener: PoliticsListListener? = null,
                        navId: String? = null,
                        title: String? = null,
                        type: Int = 1)
}
