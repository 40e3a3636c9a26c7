/*
 * Implements the phone-show callback by writing warn-level log lines tagged ZC for success and for
 * failure.
 */
package com.zc

import android.util.Log

import com.zc.ccmode.ContactMobileShowResult

class ShowMobileLogger : ZCCTDataHelper.Companion.ShowMobileCallBack {

    override fun resultData(detail: ContactMobileShowResult) {
        Log.w("ZC", "detail:" + detail.data?.meta)
    }

    override fun faultResult() {
        Log.w("ZC","faultResult")
    }

}
