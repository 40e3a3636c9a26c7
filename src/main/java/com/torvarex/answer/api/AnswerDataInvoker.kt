/*
 * Each public method builds a parameter map, picks the matching call on the API, and passes it to
 * request. With the call it passes a bean class, an acceptance test, and the callback's success
 * and error methods. request maps the JSON reply to that class and routes delivery through
 * RxUtils' scheduler transformer. It calls success only for a non-null result that passes the
 * test. userParams and pageParams supply the shared user id and paging keys.
 */
package com.torvarex.answer.api

import com.torvarex.answer.entity.AnswerDetailEntityResult
import com.torvarex.answer.entity.AnswerEntityResult
import com.torvarex.answer.entity.AnswerListEntityResult
import com.torvarex.answer.entity.PraiseResult
import com.torvarex.answer.entity.QuestionDetailEntity
import com.torvarex.answer.entity.ZhuHuEntityResult
import com.alibaba.fastjson.JSON
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.utils.RxUtils
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import org.json.JSONObject

/**
 * The Q&A requests (DataInvokeUtil.getLanmeLorApi(), api/question-answer/... and
 * api/concern/do-concern). Replies are parsed into the entity beans and handed to the callback on
 * the main thread; the list and detail screens check their state themselves. A failed request or an
 * unreadable reply goes to the callback's error method; follow, agree and publish report success
 * only for a reply with state true.
 */
class AnswerDataInvoker {

    interface QuestionCallBack {
        fun onSuccess(data: AnswerEntityResult?)
        fun onError()
    }

    interface AnswerCallBack {
        fun onSuccess(data: AnswerListEntityResult?)
        fun onError()
    }

    interface ZhuHuCallBack {
        fun onSuccess(data: ZhuHuEntityResult?)
        fun onError()
    }

    interface QuestionDetailCallBack {
        fun onDetailSuccess(data: QuestionDetailEntity?)
        fun onDetailError()
    }

    interface AnswerDetailCallBack {
        fun onDetailSuccess(data: AnswerDetailEntityResult?)
        fun onDetailError()
    }

    /**
     * Carries no data: success means only that the raw reply's state was true.
     */
    interface ConcernCallBack {
        fun onConcernSucess()
        fun onConcernFailed()
    }

    interface PraiseCallBack {
        fun onPraiseSuccess(result: PraiseResult?)
        fun onPraiseFailed()
    }

    /**
     * Shared by addQuestion and addAnswer; onSuccrss receives the reply's message text, which may
     * be empty.
     */
    interface AddQuestionCallBack {
        fun onSuccrss(msg: String?)
        fun onError()
    }

    /**
     * A getter, so DataInvokeUtil.getLanmeLorApi() is called again on every request rather than
     * stored.
     */
    private val api get() = DataInvokeUtil.getLanmeLorApi()

    /** Questions, filtered by keyword ("" for all); uid "" when logged out. */
    fun getQuestionList(keyword: String, uid: String, page: Int, perPage: Int, callBack: QuestionCallBack) {
        // The keyword is added after the paging keys; an empty uid leaves user_id out because
        // userParams skips empty ids.
        request(api.getQuestionList(pageParams(uid, page, perPage).apply { put("keyword", keyword) }),
            AnswerEntityResult::class.java, { true }, callBack::onSuccess, callBack::onError)
    }

    fun getQuestionDetail(id: Int, uid: String?, callBack: QuestionDetailCallBack) {
        request(api.questionDetail(id, userParams(uid)), QuestionDetailEntity::class.java, { true },
            callBack::onDetailSuccess, callBack::onDetailError)
    }

    /** Answers of the question interactionId. */
    fun getAnswerList(interactionId: Int, page: Int, perPage: Int, callBack: AnswerCallBack) {
        // No uid is passed here, so answer lists are requested without user_id.
        val params = pageParams(null, page, perPage).apply { put("interaction_id", interactionId) }
        request(api.getAnswerList(params), AnswerListEntityResult::class.java, { true },
            callBack::onSuccess, callBack::onError)
    }

    /** The answer answerId of the question interactionId (with the next answer's id). */
    fun getAnswerDetail(interactionId: Int, answerId: Int, uid: String?, callBack: AnswerDetailCallBack) {
        // The answer id goes into the call itself, while the question id travels as interaction_id
        // in the parameters.
        val params = userParams(uid).apply { put("interaction_id", interactionId) }
        request(api.answerDetail(answerId, params), AnswerDetailEntityResult::class.java, { true },
            callBack::onDetailSuccess, callBack::onDetailError)
    }

    /** Follows or unfollows (the server toggles) the question or user id; type 2 as the screens send it. */
    fun addConcern(id: Int, uid: String, type: Int, callBack: ConcernCallBack) {
        val params = HashMap<String, Any>()
        params["concern_id"] = id
        params["user_id"] = uid
        params["type"] = type
        // JSONObject replies are passed through unparsed, so the test reads state straight from
        // the raw reply; a missing state counts as false under optBoolean.
        request(api.addConcern(params), JSONObject::class.java, { it.optBoolean("state") },
            { callBack.onConcernSucess() }, callBack::onConcernFailed)
    }

    /** Agrees with the answer id, or takes the agreement back (the server toggles). */
    fun doPraise(id: Int, uid: String, nickName: String?, avatar: String?, callBack: PraiseCallBack) {
        val params = HashMap<String, Any>()
        params["id"] = id
        params["user_id"] = uid
        // Null nick name and avatar are sent as empty strings so the map, typed to non-null
        // values, can hold them.
        params["nick_name"] = nickName ?: ""
        params["avatar"] = avatar ?: ""
        // PraiseResult's state decides the outcome, and the whole parsed result is handed to
        // onPraiseSuccess.
        request(api.doPraise(params), PraiseResult::class.java, { it.state }, callBack::onPraiseSuccess,
            callBack::onPraiseFailed)
    }

    fun getMyZhihuList(uid: String, page: Int, perPage: Int, callBack: ZhuHuCallBack) {
        request(api.getMyZhihuList(pageParams(uid, page, perPage)), ZhuHuEntityResult::class.java, { true },
            callBack::onSuccess, callBack::onError)
    }

    /**
     * Agreed-with answers and the user's own replies share AnswerListEntityResult and
     * AnswerCallBack with the answer list of a question.
     */
    fun getMyAgreeAnswerList(uid: String, page: Int, perPage: Int, callBack: AnswerCallBack) {
        request(api.getMyAgreeAnswerList(pageParams(uid, page, perPage)), AnswerListEntityResult::class.java,
            { true }, callBack::onSuccess, callBack::onError)
    }

    fun getMyConcernQuestionList(uid: String, page: Int, perPage: Int, callBack: QuestionCallBack) {
        request(api.getMyConcernQuestionList(pageParams(uid, page, perPage)), AnswerEntityResult::class.java,
            { true }, callBack::onSuccess, callBack::onError)
    }

    fun getMyQuestionList(uid: String, page: Int, perPage: Int, callBack: QuestionCallBack) {
        request(api.getMyQuestionList(pageParams(uid, page, perPage)), AnswerEntityResult::class.java,
            { true }, callBack::onSuccess, callBack::onError)
    }

    fun getMyReplyList(uid: String, page: Int, perPage: Int, callBack: AnswerCallBack) {
        request(api.getMyReplyList(pageParams(uid, page, perPage)), AnswerListEntityResult::class.java,
            { true }, callBack::onSuccess, callBack::onError)
    }

    /** Asks a question (content as HTML); the callback gets the server's message. */
    fun addQuestion(uid: String, title: String, content: String, nickName: String?, realName: String?,
                    mobile: String?, avatar: String?, callBack: AddQuestionCallBack) {
        val params = HashMap<String, Any>()
        params["user_id"] = uid
        params["title"] = title
        params["content"] = content
        params["nick_name"] = nickName ?: ""
        params["real_name"] = realName ?: ""
        params["mobile"] = mobile ?: ""
        params["avatar"] = avatar ?: ""
        // The message is read from the raw reply; optString gives an empty string when it is
        // absent.
        request(api.addQuestion(params), JSONObject::class.java, { it.optBoolean("state") },
            { callBack.onSuccrss(it?.optString("message")) }, callBack::onError)
    }

    /** Answers the question interactionId (content as HTML). */
    fun addAnswer(interactionId: Int, uid: String, content: String, nickName: String?, avatar: String?,
                  callBack: AddQuestionCallBack) {
        val params = HashMap<String, Any>()
        params["interaction_id"] = interactionId
        params["user_id"] = uid
        params["content"] = content
        params["nick_name"] = nickName ?: ""
        params["avatar"] = avatar ?: ""
        request(api.addAnswer(params), JSONObject::class.java, { it.optBoolean("state") },
            { callBack.onSuccrss(it?.optString("message")) }, callBack::onError)
    }

    private fun userParams(uid: String?): HashMap<String, Any> {
        val params = HashMap<String, Any>()
        // Null and empty ids both leave user_id out entirely instead of sending an empty value.
        if (!uid.isNullOrEmpty()) params["user_id"] = uid
        return params
    }

    /**
     * For example, uid "42", page 2 and perPage 10 give {user_id=42, page=2, perPage=10}, while a
     * null uid gives only the two paging keys.
     */
    private fun pageParams(uid: String?, page: Int, perPage: Int): HashMap<String, Any> {
        return userParams(uid).apply {
            put("page", page)
            put("perPage", perPage)
        }
    }

    /**
     * The cast to T is unchecked; it holds because the reply is returned as is only when clazz is
     * JSONObject, and is otherwise parsed into clazz.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T> request(observable: Observable<JSONObject>, clazz: Class<T>, ok: (T) -> Boolean,
                            success: (T?) -> Unit, error: () -> Unit) {
        // Parsing runs inside map, so a parse exception ends the stream and reaches the error
        // callback instead of success.
        observable.map { json ->
            (if (clazz == JSONObject::class.java) json else JSON.parseObject(json.toString(), clazz)) as T
        }
            .compose(RxUtils.schedulersTransformer())
            .subscribe(Consumer { result ->
                if (result != null && ok(result)) success(result) else error()
            }, Consumer { error() })
    }
}
