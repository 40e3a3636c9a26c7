/*
 * Fetches red envelope pages for the current user and a fixed status, parses each JSON reply, and
 * reports it to the view through the refresh or load-more callbacks. refresh and start reset to
 * page 1, while loadMore advances the page counter and each load-more failure path steps it back.
 * Both observers are single fields that every request reuses. A reply counts as a success only
 * when its state flag is true and its data parses into the list type.
 */
package com.fenralia.app.appfactory.fragment.redenvelope

import android.content.Context
import android.util.Log

import com.base.BaseRefreshContract
import com.google.gson.Gson
import com.fenralia.app.appfactory.model.RedEnvelopeListData
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.model.UserInfo
import com.fenralia.app.user.utils.RxUtils

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import org.json.JSONObject

class MyReceivedRedEnvelopePresenter(view: BaseRefreshContract.BaseRefreshView<RedEnvelopeListData>,context: Context,private val mStatus:Int) : BaseRefreshContract.BaseRefreshPresenter {
     val TAG: String = javaClass.simpleName
    val refreshView: BaseRefreshContract.BaseRefreshView<RedEnvelopeListData> = view
    private val lanmeLorApi = DataInvokeUtil.getLanmeLorApi()
    private val userInfo = UserInfo.getUserInfo(context)
    /**
     * Both values are sent with every request; page is shared by refresh, which sets it to 1, and
     * by loadMore, which moves it.
     */
    private var pageSize=10;
    private var page=1;
    override fun refresh() {
        page=1
        lanmeLorApi.redPacketList(userInfo.userid,mStatus,page,pageSize)
            .compose(RxUtils.schedulersTransformer()).subscribe(refreshObserver)
    }

    override fun loadMore() {
        // Page is incremented before the request and rolled back on failure, so a failed
        // load-more asks for that page again on the next attempt.
        page++
        lanmeLorApi.redPacketList(userInfo.userid,mStatus,page,pageSize)
            .compose(RxUtils.schedulersTransformer()).subscribe(loadMoreObserver)
    }

    override fun start() {
        refresh()
    }

    private val refreshObserver = object : Observer<JSONObject> {
        override fun onSubscribe(d: Disposable) {

        }

        override fun onNext(t: JSONObject) {
            // optBoolean gives false when state is missing, so such a reply goes to the failure
            // path with the JSON itself.
            if(t.optBoolean("state")){
                try {
                    val data = Gson().fromJson(
                        t.optString("data").toString(),
                        RedEnvelopeListData::class.java
                    )
                    refreshView.onRefreshSuccess(data)
                } catch (e: Exception) {
                    e.printStackTrace()
                    Log.e(TAG, "refreshObserver onNext error")
                    // A parse failure is reported with the reply itself, so the view treats it
                    // like an empty reply rather than a network error.
                    refreshView.onRefreshFailed(t)
                }
            }else{
                refreshView.onRefreshFailed(t)
            }
        }

        override fun onError(e: Throwable) {
            e.printStackTrace()
            // An empty string, not a JSONObject, lets the view tell a failed request from a reply
            // without usable data.
            refreshView.onRefreshFailed("")
        }

        override fun onComplete() {

        }
    }
    private val loadMoreObserver = object : Observer<JSONObject> {
        override fun onSubscribe(d: Disposable) {

        }

        override fun onNext(t: JSONObject) {
            if(t.optBoolean("state")){
                try {
                    val data = Gson().fromJson(
                        t.optString("data").toString(),
                        RedEnvelopeListData::class.java
                    )
                    refreshView.onLoadMoreSuccess(data)
                } catch (e: Exception) {
                    e.printStackTrace()
                    Log.e(TAG, "loadMoreObserver onNext error")
                    page--
                    refreshView.onLoadMoreFailed(t)
                }
            }else{
                page--
                refreshView.onLoadMoreFailed(t)
            }
        }

        override fun onError(e: Throwable) {
            page--
            refreshView.onLoadMoreFailed("")
            e.printStackTrace()
        }

        override fun onComplete() {

        }
    }
}
