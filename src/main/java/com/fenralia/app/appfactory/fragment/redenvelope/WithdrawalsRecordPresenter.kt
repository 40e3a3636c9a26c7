/*
 * Loads a user's withdrawal records page by page and hands each parsed page to a refresh view.
 * refresh and loadMore each send a withdrawList request for the current user, and each passes the
 * reply to its own observer. Both observers read the JSON "state" flag, parse the "data" string
 * with Gson and report success or failure to the view. The page counter is shared state: refresh
 * sets it back to 1, and only a parsed load-more reply moves it forward. start just runs a
 * refresh.
 */
package com.fenralia.app.appfactory.fragment.redenvelope

import android.content.Context
import android.util.Log
import com.base.BaseRefreshContract
import com.google.gson.Gson
import com.fenralia.app.appfactory.model.WithdrawListData
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.model.UserInfo
import com.fenralia.app.user.utils.RxUtils
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import org.json.JSONObject

class WithdrawalsRecordPresenter(view: BaseRefreshContract.BaseRefreshView<WithdrawListData>,context:Context) :
    BaseRefreshContract.BaseRefreshPresenter {

    val TAG: String = javaClass.simpleName
    val refreshView = view
    private var lanmeLorApi: DataInvokeUtil.LanmeLorApi = DataInvokeUtil.getLanmeLorApi()
    private var page = 1
    private var pageSize = 10
    /**
     * This is read once at construction, so every request uses the user id known when the
     * presenter was built.
     */
    private val userInfo = UserInfo.getUserInfo(context)

    override fun refresh() {
        page = 1
        lanmeLorApi.withdrawList(userInfo.userid, page, pageSize)
            .compose(RxUtils.schedulersTransformer())
            .subscribe(refreshObserver)
    }

    override fun loadMore() {
        // page is advanced only when a load-more succeeds, so a failed attempt asks for the same
        // page again.
        lanmeLorApi.withdrawList(userInfo.userid, page + 1, pageSize)
            .compose(RxUtils.schedulersTransformer())
            .subscribe(loadMoreObserver)
    }

    override fun start() {
        refresh()
    }

    /**
     * This one observer instance handles every refresh and leaves page alone, because refresh has
     * already set it to 1. A false state or a parse error gives the view the whole reply, while a
     * transport error gives it an empty string.
     */
    private val refreshObserver = object : Observer<JSONObject>{
        override fun onSubscribe(d: Disposable) {}
        override fun onNext(t: JSONObject) {
            if (t.optBoolean("state")) {
                val data = t.optString("data")
                try {
                    val result = Gson().fromJson(data.toString(),WithdrawListData::class.java)
                    refreshView.onRefreshSuccess(result)
                }catch (e:Exception){
                    e.printStackTrace()
                    Log.e(TAG,"refreshObserver onNext error")
                    refreshView.onRefreshFailed(t)
                }
            }else {
                refreshView.onRefreshFailed(t)
            }
        }

        override fun onError(e: Throwable) {
            e.printStackTrace()
            refreshView.onRefreshFailed("")
        }
        override fun onComplete() {}
    }

    private val loadMoreObserver = object : Observer<JSONObject> {
        override fun onSubscribe(d: Disposable) {}
        override fun onNext(t: JSONObject) {
            if (t.optBoolean("state")){
                val data = t.optString("data")
                try {
                    val result = Gson().fromJson(data.toString(),WithdrawListData::class.java)
                    // The page only counts as loaded after Gson succeeds. For example, with page
                    // at 2, a reply that fails to parse keeps page at 2, so the next loadMore asks
                    // for page 3 again.
                    page ++
                    refreshView.onLoadMoreSuccess(result)
                }catch (e:Exception){
                    e.printStackTrace()
                    Log.e(TAG,"refreshObserver onNext error")
                    refreshView.onLoadMoreFailed(t)
                }
            }else{
                refreshView.onLoadMoreFailed(t)
            }
        }

        override fun onError(e: Throwable) {
            refreshView.onLoadMoreFailed("")
            e.printStackTrace()
        }
        override fun onComplete() {}
    }

}
