/*
 * Loads one page of a navigation column's content list and patches the parsed result before
 * handing it, or the error, to an optional listener. A map step does the patching. It first makes
 * sure the data has a show_switch. Then it gives each component that switch plus its own raw JSON,
 * taken from the response's originData. Subscriptions are kept in the inherited disposableList,
 * and parceling carries no state.
 */
package com.dralania.controller

import android.os.Parcel
import android.os.Parcelable
import android.util.Log

import com.fenralia.app.model.news.ShowSwitch
import com.fenralia.app.newsmodule.fragment.baoliao.TransUtils
import com.fenralia.app.reslib.enums.GlobalSwitch
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.controller.BaseController
import com.fenralia.app.user.utils.RxUtils
import com.dralania.model.list.PoliticListListResult

import org.json.JSONArray

class NavPListController() : BaseController(), Parcelable,IPoliticListController {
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
        // afpAdv is "android" only when DataInvokeUtil.OpenAfpAdv is set; otherwise an empty value
        // is sent.
        var afpAdv = if(DataInvokeUtil.OpenAfpAdv) "android" else ""
        // Only navId and pageNumber come from the caller, and the page size is fixed at 15. The
        // other parameters are unused.
        val disposable = DataInvokeUtil.getLanmeLorApi().getContentList(navId, pageNumber, 15, afpAdv)
                .compose(TransUtils.fastJSonTransformByWriteOriginData(PoliticListListResult::class.java))
                .map {
                    // When data is present but has no show_switch, a new one is filled from
                    // GlobalSwitch. This way the components below never receive a null switch.
                    if(it.data!=null) {
                        if(it.data.show_switch == null) {
                            it.data.show_switch = ShowSwitch()
                            it.data.show_switch.allowShowComment = GlobalSwitch.allowShowComment
                            it.data.show_switch.allowShowHitCount = GlobalSwitch.allowShowHitCount
                            it.data.show_switch.allowShowInteractionCount = GlobalSwitch.allowShowInteractionCount
                            it.data.show_switch.allowShowPublishDate = GlobalSwitch.allowShowPublishDate
                            it.data.show_switch.allowShowSource = GlobalSwitch.allowShowSource
                        }
                    }
                    if (it.data != null) {
                        if (it.data.components != null) {
                            it.data.components.forEachIndexed { index, item ->
                                var componentData: JSONArray? = null
                                // The raw components array is looked up again from originData for
                                // each index. If "data" or "components" is missing there,
                                // componentData stays null.
                                var jsonObj = it.originData.optJSONObject("data")
                                if(jsonObj != null){
                                    componentData = jsonObj!!.optJSONArray("components");
                                }
                                item.mShowSwitch = it.data?.show_switch;
                                // Matches each parsed component to the raw object at the same
                                // index, so it relies on the parsed and raw arrays being in the
                                // same order.
                                item.orginDataObject = componentData?.optJSONObject(index);
                                // If componentData is null or the index has no object, the
                                // nullable toString() gives the text "null", not a Kotlin null.
                                item.orginData = componentData?.optJSONObject(index).toString();
                            }
                        }
                    }
                    // Passes the same result object downstream, now patched in place.
                    it
                }
                .compose(RxUtils.schedulersTransformer())
                .subscribe({
                    Log.w("APPTAG", it.toString())
                    listListener?.getPoliticListResult(it)
                }, {
                    listListener?.getPoliticListError(it)
                })
        // Added next to any earlier requests from this controller.
        disposableList.add(disposable)
    }

    /**
     * Defers entirely to BaseController's teardown.
     */
    override fun destory() {
        super.destory()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
    }

    companion object CREATOR : Parcelable.Creator<NavPListController> {
        override fun createFromParcel(parcel: Parcel): NavPListController {
            return NavPListController(parcel)
        }

        override fun newArray(size: Int): Array<NavPListController?> {
            return arrayOfNulls(size)
        }
    }
}
