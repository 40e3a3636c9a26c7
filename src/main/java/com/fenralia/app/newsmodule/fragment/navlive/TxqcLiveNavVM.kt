/*
 * A ViewModel that requests a navigation's content list or a catalog's second-level navigation
 * through the shared API and publishes each result into an observable holder for the UI.
 * getNavContentList sends one request per call, and invokeType decides how the response is parsed
 * and which holder receives it: raw JSON, a filtered article list or an unfiltered one. On
 * failure, every holder except contentIdObserver receives null, so observers must handle a null
 * value. getChannelCatalogItem follows the same post-or-null pattern.
 */
package com.fenralia.app.newsmodule.fragment.navlive

import androidx.lifecycle.ViewModel
import com.torvarex.project.yunfu.net.MutableLiveDataX
import com.fenralia.app.model.news.ArticleListData
import com.fenralia.app.newsmodule.model.NavigateListReciver
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.utils.LogUtil
import com.fenralia.app.user.utils.RxUtils
import org.json.JSONObject

class TxqcLiveNavVM: ViewModel() {
    var contentIdObserver = MutableLiveDataX<JSONObject>()

    /**
     * 内容列表
     * */
    var videoLiveContentList = MutableLiveDataX<ArticleListData>()
    var channelChildListObs = MutableLiveDataX<ArticleListData>()
    var radioLiveListObs = MutableLiveDataX<ArticleListData>()


    var channelCatalogItemObs = MutableLiveDataX<NavigateListReciver>()


    /**
     * Every content-list request asks for 60 items, and no method changes this value.
     */
    private var pageSize = 60

    fun getNavContentList(navId: String, pageNumber: Int, invokeType: Int) {
        val observable =
            DataInvokeUtil.getLanmeLorApi().getContentList(navId, pageNumber, pageSize, "android")
                .compose(RxUtils.schedulersTransformer())
        // An invokeType other than 1 to 4 matches no branch, so nothing is subscribed and nothing
        // is posted.
        when (invokeType) {
            1 -> {
                observable.subscribe({ jsonObj->
                    LogUtil.logw("AppFac", jsonObj.toString())
                    // Type 1 passes on the raw JSON, and its error path posts nothing, so
                    // observers keep their last value.
                    contentIdObserver.postValue(jsonObj)
                }, { e->
                    LogUtil.logw("AppFac", e.toString())

                })
            }
            2 -> {
                observable.map { jsonObj->
                    LogUtil.logw("AppFac",jsonObj.toString())
                    val data = ArticleListData()
                    data.readFromJson(jsonObj)
                    // 只保留类型小于 9999 的条目
                    data.articleList?.let {
                        val filter = it.filter {
                            it.type < 9999
                        }
                        data.articleList.clear()
                        data.articleList.addAll(filter)
                    }


                    data
                }.subscribe({
                    videoLiveContentList.postValue(it)
                }, { e->
                    LogUtil.logw("AppFac", e.toString())

                    // Null tells observers that the request or parsing failed.
                    videoLiveContentList.postValue(null)
                })
            }
            // Types 3 and 4 parse the same way and differ only in the holder they fill.
            3 -> {
                observable.map { jsonObj->
                    LogUtil.logw("AppFac", jsonObj.toString())
                    val data = ArticleListData()
                    data.readFromJson(jsonObj)
                    data
                }.subscribe({
                    channelChildListObs.postValue(it)
                }, { e->
                    LogUtil.logw("AppFac", e.toString())

                    channelChildListObs.postValue(null)

                })
            }

            4 -> {
                observable.map { jsonObj->
                    LogUtil.logw("AppFac",jsonObj.toString())
                    val data = ArticleListData()
                    data.readFromJson(jsonObj)
                    data
                }.subscribe({
                    radioLiveListObs.postValue(it)
                }, { e->
                    LogUtil.logw("AppFac", e.toString())
                    radioLiveListObs.postValue(null)

                })
            }

        }
    }

    /**
     * Parsing runs in map before the scheduler transform, and errors post null without logging.
     */
    fun getChannelCatalogItem(catalogId: String) {
        DataInvokeUtil.getLanmeLorApi()
            .getSecondNav(catalogId,1)
            .map { navJsonObj->
                val data = NavigateListReciver()
                data.readFromJson(navJsonObj)
                data
            }
            .compose(RxUtils.schedulersTransformer())
            .subscribe({
                channelCatalogItemObs.postValue(it)
            }, { e ->
                channelCatalogItemObs.postValue(null)
            })
    }
}
