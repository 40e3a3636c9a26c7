/*
 * Requests paged politics lists and single politics details. It parses each response and passes
 * it, or the error, to an optional listener. Every subscription goes into the inherited
 * disposableList. Parceling carries no state, so a restored controller starts with nothing
 * pending.
 */
package com.dralania.controller

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import android.util.Log

import com.fenralia.app.newsmodule.fragment.baoliao.TransUtils
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.controller.BaseController
import com.fenralia.app.user.utils.RxUtils
import com.dralania.model.detail.PoliticsDetailResult
import com.dralania.model.list.PoliticListListResult

class PoliticsListController() : BaseController(), Parcelable,IPoliticListController {
    constructor(parcel: Parcel) : this() {
    }

    override fun getPoliticList(operationStatus: String,
                                 pageNumber: Int,
                                 orderField: String ,
                                 authorId: String? ,
                                 listListener: PoliticsListListener? ,
                                 navId: String? ,
                                 title: String? ,
                                 politic_type: Int ) {
        // A non-empty title chooses the search overload that also sends the title. A null or empty
        // title uses the plain list overload. Both send authorId, operationStatus, orderField and
        // politic_type with a fixed page size of 15, and navId is ignored.
        val disposable = (if (TextUtils.isEmpty(title)) DataInvokeUtil.getLanmeLorApi().getPoliticsList(authorId, operationStatus, pageNumber, 15, orderField,politic_type) else DataInvokeUtil.getLanmeLorApi().getPoliticsList(authorId, operationStatus, pageNumber, 15, orderField, title,politic_type))
                .compose(TransUtils.fastJSonTransformByWriteOriginData(PoliticListListResult::class.java))
                .compose(RxUtils.schedulersTransformer())
                .subscribe({
                    Log.w("APPTAG", it.toString())
                    listListener?.getPoliticListResult(it)
                }, {
                    listListener?.getPoliticListError(it)
                })
        disposableList.add(disposable)
    }

    /**
     * @Description 获取详情
     */
    fun getDetail(id: Long, detailListener: PoliticsDetailListener? =null, userId: String = "", authorId: String = "") {
        // Always passes 4 as the second argument next to the id. userId and authorId default to
        // empty strings. Parsing uses fastJSonTransform, not the origin-writing transform the list
        // call uses.
        val disposable = DataInvokeUtil.getLanmeLorApi().getPoliticsDetail(id, 4, userId, authorId)
                .compose(TransUtils.fastJSonTransform(PoliticsDetailResult::class.java))
                .compose(RxUtils.schedulersTransformer())
                .subscribe({
                    Log.w("APPTAG", it.toString())
                    detailListener?.getPoliticDetailResult(it)
                }, {
                    detailListener?.getPoliticDetailError(it)
                })
        // Detail and list requests share one disposableList.
        disposableList.add(disposable)
    }

    override fun destory() {
        super.destory()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
    }

    companion object CREATOR : Parcelable.Creator<PoliticsListController> {
        override fun createFromParcel(parcel: Parcel): PoliticsListController {
            return PoliticsListController(parcel)
        }

        override fun newArray(size: Int): Array<PoliticsListController?> {
            return arrayOfNulls(size)
        }
    }
}
