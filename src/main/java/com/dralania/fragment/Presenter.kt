/*
 * Fetches tag groups and author lists for a RefreshView through the shared API and reports each
 * outcome to the matching view callback. start loads the tags; refresh builds its query from
 * searchString and tagId, which the view sets before each call. Both requests pass through a JSON
 * transform and the schedulers transformer before subscribing. Only the latest refresh
 * subscription is kept, and the tag request's subscription is not stored.
 */
package com.dralania.fragment

import android.util.Log
import com.base.BaseRefreshContract
import com.fenralia.app.newsmodule.fragment.baoliao.TransUtils
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.utils.RxUtils
import com.dralania.model.PoliticsMediaNumberTypeGroupListData
import com.dralania.model.filter.AuthorListResult
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class Presenter(val refreshView: RefreshView) : BaseRefreshContract.BaseRefreshPresenter {

    private val TAG = Presenter::class.java.simpleName


    /**
     * An empty string leaves the matching filter out of the query map, so both filters are off by
     * default.
     */
    public var searchString: String = ""
    public var tagId: String = ""

    private var refreshDisposable: Disposable? = null

    override fun start() {
        val lanmeLorApi: DataInvokeUtil.LanmeLorApi = DataInvokeUtil.getLanmeLorApi()
        lanmeLorApi.politicsMediaNumberTypeGroup
            .compose<PoliticsMediaNumberTypeGroupListData>(
                TransUtils.fastJSonTransform(PoliticsMediaNumberTypeGroupListData::class.java)
            )
            .compose<PoliticsMediaNumberTypeGroupListData>(RxUtils.schedulersTransformer())
            .subscribe(
                { data ->
                    if (data.isState) {
                        // An empty meta list is reported as a failure, which lets the view read
                        // meta[0] without checking.
                        if (data.data.meta.isNotEmpty()) {
                            refreshView.onGetClassifySuccess(data);
                        } else {
                            refreshView.onGetClassifyFailed(null)
                        }
                    } else {
                        // A response with isState false is reported as a failure as well.
                        refreshView.onGetClassifyFailed(null)
                    }
                }) { throwable ->
                Log.d(TAG, "result $throwable")
                // The message is passed on, but the view's onGetClassifyFailed does not use it.
                refreshView.onGetClassifyFailed("net not give force $throwable")
            }


    }

    override fun loadMore() {

    }

    /**
     * Each call starts a new request and cancels the previous one, so only the latest result is
     * shown.
     */
    override fun refresh() {

        // Example: searchString "ab" with tagId "7" gives {username_by_like=ab, tag_id=7}, while
        // two empty values send an empty map with no filters.
        val map: MutableMap<String, String> = HashMap()
        if (searchString.isNotEmpty()) {
            map.put("username_by_like", searchString)
        }
        if (tagId.isNotEmpty()) {
            map.put("tag_id", tagId)
        }


        DataInvokeUtil.getLanmeLorApi().getPoliticsAuthorList(map)
            .compose<AuthorListResult>(
                TransUtils.fastJSonTransform(
                    AuthorListResult::class.java
                )
            )
            .compose(RxUtils.schedulersTransformer())
            .subscribe(object :
                Observer<AuthorListResult> {
                override fun onSubscribe(d: Disposable) {
                    // Disposing the previous subscription before storing the new one stops an
                    // older, slower response from overwriting the list for a newer tab or search.
                    refreshDisposable?.dispose()
                    refreshDisposable = d

                }

                override fun onNext(t: AuthorListResult) {

                    // isState false comes from a response that did arrive, yet the view treats it
                    // the same as a network error.
                    if (t.isState) {
                        refreshView.onRefreshSuccess(t);
                    } else {
                        refreshView.onRefreshFailed(null);
                    }
                }

                override fun onError(e: Throwable) {

                    // The view's onRefreshFailed shows the no-content state and does not use this
                    // message.
                    refreshView.onRefreshFailed("net not give force");
                }

                override fun onComplete() {

                }
            });
    }
}
