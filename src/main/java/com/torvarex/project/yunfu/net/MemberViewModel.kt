/*
 * Builds member and group requests for the screens that observe this ViewModel. Each public method
 * makes one call on the API object returned by DataInvokeUtil, converts the response body into a
 * result class through TransUtils, applies the RxUtils scheduler transformer and subscribes.
 * Success and failure both end in a post to the matching observer field, so a screen learns of a
 * failure only from the value that arrives, not from a separate error signal. The only shared
 * state is the CompositeDisposable, which five of the methods fill and onCleared empties. The
 * methods can be called in any order and more than once, and each call starts its own
 * subscription.
 */
package com.torvarex.project.yunfu.net

import androidx.lifecycle.ViewModel
import com.torvarex.project.yunfu.model.EmptyOrgResult
import com.torvarex.project.yunfu.model.OrgMsgListResult
import com.torvarex.project.yunfu.model.OrgMsgOperationListResult
import com.torvarex.project.yunfu.model.OrgUnReadMsgCountResult
import com.torvarex.project.yunfu.model.QueryMemberListResult
import com.fenralia.app.newsmodule.fragment.baoliao.TransUtils
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.utils.LogUtil
import com.fenralia.app.user.utils.RxUtils
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer

/**
 * Each request posts its outcome to its own LiveData field; the subscriptions of the loads are
 * kept and disposed when the ViewModel is cleared, while a change the user asked for (delete,
 * rename, add, approve, mark read) runs to its end.
 */
class MemberViewModel : ViewModel() {
    /**
     * Used as the log tag for every LogUtil.logw call in this class.
     */
    val TAG = "FUCK"
    /**
     * Holds only the subscriptions passed to disposables.add. The other methods drop their
     * Disposable, so clearing this container cannot stop those requests.
     */
    private val disposables = CompositeDisposable()
    val memberListObserver = MutableLiveDataX<QueryMemberListResult>()
    val deleteMemberObserver = MutableLiveDataX<EmptyOrgResult>()

    //修改分组名称
    val editOrgNameObserver = MutableLiveDataX<EmptyOrgResult>()
    val canJoinOrgObserver = MutableLiveDataX<EmptyOrgResult>()
    val addMembersObserver = MutableLiveDataX<EmptyOrgResult>()
    val orgMsgListObserver = MutableLiveDataX<OrgMsgListResult>()
    val orgMsgLogObserver = MutableLiveDataX<OrgMsgOperationListResult>()

    //审核、申请结果操作
    val orgApplyObserver = MutableLiveDataX<EmptyOrgResult>()

    //获取群未读申请数量
    val orgUnReadMsgCountObserver = MutableLiveDataX<OrgUnReadMsgCountResult>()

    //标记已读
    val orgReadMsgObserver = MutableLiveDataX<EmptyOrgResult>()

    /**
     * The API takes keyword first, then page and perPage, which is a different order from this
     * method's parameters. A null keyword is passed through unchanged, and omitting the argument
     * sends an empty string.
     */
    fun queryMemberList(page: Int, perPage: Int, keyword: String? = "") {
        // In this method alone, the scheduler transformer is composed before the fastjson
        // conversion, so the conversion comes after whatever scheduling that transformer sets up.
        disposables.add(DataInvokeUtil.getYunFuTongApi().getMemberList(keyword, page, perPage)
            .compose(RxUtils.schedulersTransformer())
            .compose(TransUtils.fastJSonTransform(QueryMemberListResult::class.java))
            .subscribe(Consumer {
                memberListObserver.postValue(it)
            }, Consumer {
                LogUtil.logw(TAG, it.message.toString())
                // On failure only this field receives null, while every other method posts a
                // default-constructed result. Observers of memberListObserver must therefore
                // handle null.
                memberListObserver.postValue(null)
            }))
    }

    /**
     * The returned Disposable is not kept, so the request and its post to deleteMemberObserver
     * still happen if the ViewModel is cleared in the meantime.
     */
    fun deleteOrgMember(
        user_id: String,
        be_user_id: String,
        org_id: String
    ) {
        DataInvokeUtil.getYunFuTongApi()
            .deleteOrgMember(user_id, be_user_id, org_id)
            .compose(TransUtils.fastJSonTransform(EmptyOrgResult::class.java))
            .compose(RxUtils.schedulersTransformer())
            .subscribe(Consumer {
                // The server result is logged through toString before it is posted, and the
                // methods below follow the same pattern.
                LogUtil.logw(TAG, it.toString())
                deleteMemberObserver.postValue(it)
            }, Consumer {
                LogUtil.logw(TAG, it.message.toString())
                // A freshly constructed EmptyOrgResult reaches the observer the same way a server
                // reply does. A screen can tell failure from success only by the object's content.
                val emptyOrgResult = EmptyOrgResult()
                deleteMemberObserver.postValue(emptyOrgResult)
            })
    }

//user_id：操作人id
//org_id: 分组id
//org_name: 分组新名称

    fun editOrgName(
        user_id: String,
        org_id: String, org_name: String
    ) {
        DataInvokeUtil.getYunFuTongApi()
            .updateOrgName(user_id, org_id, org_name)
            .compose(TransUtils.fastJSonTransform(EmptyOrgResult::class.java))
            .compose(RxUtils.schedulersTransformer())
            .subscribe(Consumer {
                LogUtil.logw(TAG, it.toString())
                editOrgNameObserver.postValue(it)
            }, Consumer {
                LogUtil.logw(TAG, it.message.toString())
                val emptyOrgResult = EmptyOrgResult()
                editOrgNameObserver.postValue(emptyOrgResult)
            })
    }

    /**
     * This subscription is tracked, so clearing the ViewModel cancels the check and nothing more
     * is posted to canJoinOrgObserver.
     */
    fun userCanJoinOrg(user_id: String, org_id: String) {
        disposables.add(DataInvokeUtil.getYunFuTongApi()
            .userCanJoinOrg(user_id, org_id)
            .compose(TransUtils.fastJSonTransform(EmptyOrgResult::class.java))
            .compose(RxUtils.schedulersTransformer())
            .subscribe(Consumer {
                LogUtil.logw(TAG, it.toString())
                canJoinOrgObserver.postValue(it)
            }, Consumer {
                LogUtil.logw(TAG, it.message.toString())
                val emptyOrgResult = EmptyOrgResult()
                canJoinOrgObserver.postValue(emptyOrgResult)
            }))
    }


    /**
     * user_ids is a single string that is forwarded as is, so the caller decides how several ids
     * are combined into it.
     */
    fun addMembersIntoOrg(user_ids: String,org_id: String) {
        DataInvokeUtil.getYunFuTongApi()
            .addMembersIntoOrg(user_ids,org_id)
            .compose(TransUtils.fastJSonTransform(EmptyOrgResult::class.java))
            .compose(RxUtils.schedulersTransformer())
            .subscribe(Consumer {
                LogUtil.logw(TAG, it.toString())
                addMembersObserver.postValue(it)
            }, Consumer {
                LogUtil.logw(TAG, it.message.toString())
                val emptyOrgResult = EmptyOrgResult()
                addMembersObserver.postValue(emptyOrgResult)
            })
    }

    /**
     * Each call opens a separate subscription. When pages are requested quickly one after another,
     * the result left in orgMsgListObserver is the last one posted, which need not be the last
     * page requested.
     */
    fun getOrgMsgList(user_id:String,page: Int, perPage: Int) {
        disposables.add(DataInvokeUtil.getYunFuTongApi().getOrgMsgList(user_id,page, perPage)
            .compose(TransUtils.fastJSonTransform(OrgMsgListResult::class.java))
            .compose(RxUtils.schedulersTransformer())
            .subscribe(Consumer {
                LogUtil.logw(TAG, it.toString())
                orgMsgListObserver.postValue(it)
            }, Consumer {
                LogUtil.logw(TAG, it.message.toString())
                val orgMsgListResult = OrgMsgListResult()
                orgMsgListObserver.postValue(orgMsgListResult)
            }))
    }

    /**
     * The id is forwarded unchanged. A failure posts an empty OrgMsgOperationListResult, replacing
     * any log posted earlier.
     */
    fun getOrgMsgLog(id: String) {
        disposables.add(DataInvokeUtil.getYunFuTongApi().getOrgMsgLog(id)
            .compose(TransUtils.fastJSonTransform(OrgMsgOperationListResult::class.java))
            .compose(RxUtils.schedulersTransformer())
            .subscribe(Consumer {
                LogUtil.logw(TAG, it.toString())
                orgMsgLogObserver.postValue(it)
            }, Consumer {
                LogUtil.logw(TAG, it.message.toString())
                val orgMsgOperationListResult = OrgMsgOperationListResult()
                orgMsgLogObserver.postValue(orgMsgOperationListResult)
            }))
    }

    /**
     * user_status and id are forwarded unchanged. The outcome goes to orgApplyObserver whether the
     * call succeeds or fails, and onCleared does not cancel this request.
     */
    fun operationOrgApply(
        user_id: String,
        user_status: String,
        id: String
    ) {
        DataInvokeUtil.getYunFuTongApi()
            .operationOrgApply(user_id, user_status,id)
            .compose(TransUtils.fastJSonTransform(EmptyOrgResult::class.java))
            .compose(RxUtils.schedulersTransformer())
            .subscribe(Consumer {
                LogUtil.logw(TAG, it.toString())
                orgApplyObserver.postValue(it)
            }, Consumer {
                LogUtil.logw(TAG, it.message.toString())
                val emptyOrgResult = EmptyOrgResult()
                orgApplyObserver.postValue(emptyOrgResult)
            })
    }
    /**
     * A failure posts a default OrgUnReadMsgCountResult instead of keeping the previous value, so
     * an error replaces any count that was posted before.
     */
    fun getUnReadMsgNum(user_id:String) {
        disposables.add(DataInvokeUtil.getYunFuTongApi()
            .getUnReadMsgNum(user_id)
            .compose(TransUtils.fastJSonTransform(OrgUnReadMsgCountResult::class.java))
            .compose(RxUtils.schedulersTransformer())
            .subscribe(Consumer {
                LogUtil.logw(TAG, it.toString())
                orgUnReadMsgCountObserver.postValue(it)
            }, Consumer {
                LogUtil.logw(TAG, it.message.toString())
                val orgUnReadMsgCountResult = OrgUnReadMsgCountResult()
                orgUnReadMsgCountObserver.postValue(orgUnReadMsgCountResult)
            }))
    }

    fun readOrgMsg(user_id:String, msgId: String) {
        DataInvokeUtil.getYunFuTongApi()
            .readOrgMsg(user_id, msgId)
            .compose(TransUtils.fastJSonTransform(EmptyOrgResult::class.java))
            .compose(RxUtils.schedulersTransformer())
            .subscribe(Consumer {
                LogUtil.logw(TAG, it.toString())
                orgReadMsgObserver.postValue(it)
            }, Consumer {
                LogUtil.logw(TAG, it.message.toString())
                val emptyOrgResult = EmptyOrgResult()
                orgReadMsgObserver.postValue(emptyOrgResult)
            })
    }

    override fun onCleared() {
        // clear() disposes the tracked subscriptions but leaves the container usable. It runs
        // before super.onCleared(), so no tracked callback posts after the ViewModel is torn down.
        disposables.clear()
        super.onCleared()
    }

}
