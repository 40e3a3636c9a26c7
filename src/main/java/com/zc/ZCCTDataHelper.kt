/*
 * Wraps the contact-directory network calls and keeps a per-user frequent-call list in the default
 * SharedPreferences. Each request method takes an Observable from DataInvokeUtil.getLanmeLorApi()
 * and parses the response with fastjson into a result class through TransUtils. It then applies
 * RxUtils' schedulers and reports to a nullable callback's resultData or faultResult; when the
 * callback is null, the outcome is dropped. The frequent-call list is a JSON array string.
 * addOffenCallContact reads it with getOffenCallContact, appends one entry and writes the whole
 * string back.
 */
package com.zc

import android.content.Context
import android.preference.PreferenceManager

import com.alibaba.fastjson.JSON
import com.fenralia.app.newsmodule.fragment.baoliao.TransUtils
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.model.UserInfo
import com.fenralia.app.user.utils.RxUtils
import com.zc.ccmode.ContactDetailResult
import com.zc.ccmode.ContactItem
import com.zc.ccmode.ContactMobileShowResult
import com.zc.ccmode.DepartmentPeopleResult
import com.zc.ccmode.DepartmentResult

import io.reactivex.Observable
import io.reactivex.functions.BiFunction

import org.json.JSONArray
import org.json.JSONObject

class ZCCTDataHelper {
    companion object {

        /**
         * Receives the outcome of showMobileAction: resultData gets the parsed result, and
         * faultResult is called on any stream error, including a parse failure.
         */
        interface ShowMobileCallBack {
            fun resultData(detail: ContactMobileShowResult)
            fun faultResult()
        }

        @JvmStatic
        fun showMobileAction(mobile: String, show: String, callBack: ShowMobileCallBack?) {
            DataInvokeUtil.getLanmeLorApi().showZcUserPhone(mobile, show)
                .compose(TransUtils.fastJSonTransform(ContactMobileShowResult::class.java))
                .compose(RxUtils.schedulersTransformer())
                .subscribe({
                    callBack?.resultData(it)
                }, { callBack?.faultResult() })
        }

        /**
         * Key prefix for the frequent-call list; the current user's id is appended, so a user id
         * of 42 reads and writes "offencall42" and each user keeps a separate list.
         */
        const val OffenCall = "offencall"
        /**
         * Adds a contact to the frequent-call list once, appended after the stored entries.
         */
        fun addOffenCallContact(
            contact: ContactItem,
            context: Context
        ) {
            try {
                val array = getOffenCallContact(context)
                val length = array.length()
                // Scans the stored entries for the same "id"; a match returns before anything is
                // written, so a repeated call for the same contact leaves the list unchanged.
                for (i in 0 until length) {
                    val jsonObject = array.optJSONObject(i)
                    val storedId = jsonObject.optString("id", "")
                    if (storedId == contact.id) {
                        return
                    }
                }
                // The contact is serialized with fastjson and parsed again into an org.json object
                // so it can be appended to the org.json array read above.
                val contactJson = JSON.toJSONString(contact)
                val jsonObject = JSONObject(contactJson + "")
                array.put(jsonObject)
                // commit() writes synchronously; if an exception is thrown anywhere above, it is
                // printed and the stored list stays as it was.
                PreferenceManager.getDefaultSharedPreferences(context).edit()
                    .putString(OffenCall + UserInfo.getUserInfo(context).userid, array.toString())
                    .commit()
            } catch (throwable: Exception) {
                throwable.printStackTrace()
            }
        }

        /**
         * Returns the stored list as an org.json array; "[]" is the default when no entry exists,
         * and a string that fails to parse also yields an empty array.
         */
        fun getOffenCallContact(context: Context): JSONArray {
            val s = PreferenceManager.getDefaultSharedPreferences(context)
                .getString(OffenCall + UserInfo.getUserInfo(context).userid, "[]")
            try {
                return JSONArray(s)
            } catch (throwable: Exception) {
                throwable.printStackTrace()
            }
            return JSONArray()
        }

        /**
         * Reads the same stored string but lets fastjson map each entry to clazz; a parse failure
         * is printed and an empty ArrayList is returned.
         */
        fun <T> getOffenCallContact(context: Context, clazz: Class<T>): MutableList<T> {
            val s = PreferenceManager.getDefaultSharedPreferences(context)
                .getString(OffenCall + UserInfo.getUserInfo(context).userid, "[]")
            try {
                return JSON.parseArray("$s", clazz)
            } catch (throwable: Exception) {
                throwable.printStackTrace()
            }
            return ArrayList()
        }

        /**
         * Either argument of resultData is null when its request was not made in
         * getDepartmentData.
         */
        interface ZCCTCallBack {
            fun resultData(
                department: DepartmentResult?,
                dptUser: DepartmentPeopleResult?
            )

            fun faultResult()
        }

        interface SearchUserDetailCallBack {
            fun resultData(detail: ContactDetailResult)
            fun faultResult()
        }

        interface ConcatSearchCallBack {
            fun resultData(dptUser: DepartmentPeopleResult?)
            fun faultResult()
        }

        /**
         * Searches people by name and/or mobile, one page at a time, and hands the parsed people
         * result to the callback.
         */
        @JvmStatic
        fun searchUser(
            searchName: String?,
            mobile: String?,
            page: Int,
            pageSize: Int,
            callBack: ConcatSearchCallBack?
        ) {
            DataInvokeUtil.getLanmeLorApi()
                .searchZCUser(searchName, mobile, page, pageSize)
                .compose(TransUtils.fastJSonTransform(DepartmentPeopleResult::class.java))
                .compose(RxUtils.schedulersTransformer())
                .subscribe({
                    callBack?.resultData(it)
                }, { callBack?.faultResult() })
        }

        /**
         * Looks up one person's detail by mobile number.
         */
        @JvmStatic
        fun getUserDetail(mobile: String?, callBack: SearchUserDetailCallBack?) {
            DataInvokeUtil.getLanmeLorApi()
                .zcUserbyphone(mobile)
                .compose(TransUtils.fastJSonTransform(ContactDetailResult::class.java))
                .compose(RxUtils.schedulersTransformer())
                .subscribe({ callBack?.resultData(it) }, { callBack?.faultResult() })
        }


        /**
         * Fetches the department, its members, or both, depending on the two flags. At least one
         * flag must be true: with both false departmentUserRequest stays null and the !! below throws.
         */
        @JvmStatic
        fun getDepartmentData(
            departmentId: String?, mobile: String?, page: Int, pageSize: Int, invokeDepartment: Boolean, invokeDepartmentUser: Boolean,
            callBack: ZCCTCallBack?
        ) {
            // Each Observable stays null unless its flag is set; the nulls decide which branch
            // below subscribes.
            var departmentRequest: Observable<DepartmentResult>? = null;
            var departmentUserRequest: Observable<DepartmentPeopleResult>? = null;
            if (invokeDepartment)
                departmentRequest = DataInvokeUtil.getLanmeLorApi()
                    .getDepartment(departmentId, mobile)
                    .compose(TransUtils.fastJSonTransform(DepartmentResult::class.java))
                    .compose(RxUtils.schedulersTransformer())
            if (invokeDepartmentUser)
                departmentUserRequest = DataInvokeUtil.getLanmeLorApi()
                    .getDepartmentUser(departmentId, mobile, page, pageSize)
                    .compose(TransUtils.fastJSonTransform(DepartmentPeopleResult::class.java))
                    .compose(RxUtils.schedulersTransformer())

            // zipWith pairs the first emission of each request, so the callback waits until both
            // have answered; an error from either one goes straight to faultResult.
            if (departmentRequest != null && departmentUserRequest != null) {
                // both requested: deliver the two results together
                departmentRequest.zipWith(departmentUserRequest, BiFunction { t1: DepartmentResult, t2: DepartmentPeopleResult ->
                    Pair(
                        t1,
                        t2
                    )
                })
                    .subscribe(
                        {
                            callBack?.resultData(it.first, it.second)
                        }, {
                            callBack?.faultResult()
                        }
                    )

            } else if (departmentRequest != null) {
                // Only the department was requested, so the people argument is passed as null.
                departmentRequest.subscribe(
                    {
                        callBack?.resultData(it, null)
                    }, {
                        callBack?.faultResult()
                    }
                )
            } else {
                departmentUserRequest!!.subscribe(
                    {
                        callBack?.resultData(null, it)
                    }, {
                        callBack?.faultResult()
                    }
                )
            }

        }


    }
}
