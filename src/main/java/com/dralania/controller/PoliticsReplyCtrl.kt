/*
 * Fetches a reply list and submits a new reply through the API from
 * DataInvokeUtil.getLanmeLorApi(), reporting each outcome to an optional listener. Each method
 * builds an Rx chain, applies RxUtils.schedulersTransformer(), subscribes with a success and an
 * error consumer, and adds the Disposable to the inherited disposableList. Errors are logged and
 * reported as a failed result, so callers get exactly one callback per request.
 */
package com.dralania.controller

import android.util.Log
import com.fenralia.app.newsmodule.fragment.baoliao.TransUtils
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.controller.BaseController
import com.fenralia.app.user.utils.RxUtils
import com.dralania.model.reply.ReplySubDataResult
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import org.json.JSONObject

class PoliticsReplyCtrl : BaseController() {

    /**
     * 获取回复列表
     */
    fun getReplyList(
            id: String,
            interactionId: String = "",
            userId: String = "",
            listener: IReplySubDataResult? = null
    ) {
        // The raw response is parsed into ReplySubDataResult before scheduling, and the listener
        // gets that object together with its own isState flag.
        val dataSub: Disposable = DataInvokeUtil.getLanmeLorApi().getPoliticReplyList(
                id,
                interactionId,
                userId
        ).compose(TransUtils.fastJSonTransform(ReplySubDataResult::class.java))
                .compose(RxUtils.schedulersTransformer())
                .subscribe(Consumer<ReplySubDataResult> {
                    Log.w("APPTAG", it.toString())
                    listener?.getReplySubDataResult(it.isState, it)
                }, Consumer<Throwable> {
                    Log.w("APPTAG", it.toString())
                    // On error the data argument is null, so listener implementations must handle
                    // a null result.
                    listener?.getReplySubDataResult(false, null)
                })
        // Kept in the inherited disposableList so this subscription is held with the controller's
        // other ones.
        disposableList.add(dataSub)
    }

    /**
     * 添加回复
     */
    fun politicsAddReply(
            interactionId: String,
            relaId: String,
            content: String,
            nickName: String,
            avatar: String,
            parentId: String,
            listener: IReplySubmitResult? = null
    ) {
        val dataSubSubmit: Disposable = DataInvokeUtil.getLanmeLorApi().politicsAddReply(
                interactionId,
                relaId,
                content,
                nickName,
                avatar,
                parentId
        ).compose(RxUtils.schedulersTransformer())
                .subscribe(Consumer<JSONObject> {
                    Log.w("APPTAG", it.toString())
                    // Success comes only from the "state" field, and a missing key counts as
                    // false.
                    val state = it.optBoolean("state", false)
                    listener?.replySubmitResult(state)
                }, Consumer<Throwable> {
                    Log.w("APPTAG", it.toString())
                    listener?.replySubmitResult(false)
                })
        disposableList.add(dataSubSubmit)
    }


}
