/*
 * Fetches one page of cost records for a given user and reports the outcome to an optional
 * listener. The response is parsed into PayRecordResult and delivered on RxUtils' schedulers.
 * Success calls resultBuyContent and failure calls getBuyContentError with the throwable's
 * message, which can be null. A private transformer turns JSON objects into MyBuyContent.
 */
package com.fenralia.app.appfactory.activity.pay

import com.fenralia.app.newsmodule.fragment.baoliao.TransUtils
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.controller.BaseController
import com.fenralia.app.user.utils.RxUtils

import io.reactivex.ObservableTransformer
import io.reactivex.functions.Consumer

import org.json.JSONObject

class MyPayContentController : BaseController() {

    interface MyBuyContentCallListener {
        fun resultBuyContent(result: PayRecordResult)
        fun getBuyContentError(msg: String?)
    }


    /**
     * The parameters list perPage before pageIndex, but getCostRecord receives pageIndex first.
     * When listener is null, the result and any error are dropped.
     */
    fun getMyBuyContent(userId: String, perPage: Int,pageIndex:Int,listener: MyBuyContentCallListener? = null) {
        DataInvokeUtil.getLanmeLorApi().getCostRecord(userId,pageIndex,perPage)
                .compose(TransUtils.fastJSonTransform(PayRecordResult::class.java)).compose(RxUtils.schedulersTransformer())
                .subscribe(Consumer {
                   listener?.resultBuyContent(it)
                }, Consumer {
                    listener?.getBuyContentError(it.message)
                })
    }

    private fun transformBuyContent(): ObservableTransformer<JSONObject, MyBuyContent> {
        return ObservableTransformer {
            // Concatenating with an empty string produces the object's JSON text, which fastjson
            // then parses into MyBuyContent.
            it.map { i ->
                return@map com.alibaba.fastjson.JSONObject.parseObject(
                    "" + i,
                    MyBuyContent::class.java
                )
            }
        }
    }


}
