/*
 * Fetches one page of the current user's politics list and passes the parsed result, or the error,
 * to an optional listener. Each request's subscription is added to the inherited disposableList.
 * Parceling writes and reads no state, so an unparceled copy starts with nothing pending.
 */
package com.dralania.controller

import android.os.Parcel
import android.os.Parcelable
import android.util.Log

import com.fenralia.app.newsmodule.fragment.baoliao.TransUtils
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.controller.BaseController
import com.fenralia.app.user.utils.RxUtils
import com.dralania.model.list.PoliticListListResult

class MyPoliticsListController() : BaseController(), Parcelable,IPoliticListController {
    constructor(parcel: Parcel) : this() {
    }

    override fun getPoliticList(operationStatus: String,
                                 pageNumber: Int,
                                 orderField: String ,
                                 userId: String? ,
                                 listListener: PoliticsListListener? ,
                                 navId: String? ,
                                 title: String? ,
                                 politic_type: Int ) {
        // Only userId, pageNumber and politic_type come from the caller. The page size is fixed at
        // 15. operationStatus, orderField, navId and title are ignored.
        val disposable = DataInvokeUtil.getLanmeLorApi().getMyPoliticsList(userId, "", pageNumber, 15, "",politic_type)
                .compose(TransUtils.fastJSonTransformByWriteOriginData(PoliticListListResult::class.java))
                .compose(RxUtils.schedulersTransformer())
                .subscribe({
                    Log.w("APPTAG", it.toString())
                    // The listener is nullable, so a call without one still runs the request but
                    // drops its result.
                    listListener?.getPoliticListResult(it)
                }, {
                    listListener?.getPoliticListError(it)
                })
        disposableList.add(disposable)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes nothing, which matches the Parcel constructor that reads nothing.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
    }

    companion object CREATOR : Parcelable.Creator<MyPoliticsListController> {
        override fun createFromParcel(parcel: Parcel): MyPoliticsListController {
            return MyPoliticsListController(parcel)
        }

        override fun newArray(size: Int): Array<MyPoliticsListController?> {
            return arrayOfNulls(size)
        }
    }
}
