/*
 * ViewModel that loads the live component's article list and publishes it through
 * articleListObserver. A refresh first fetches the column's content list, then the related
 * articles named by its first element, and merges the two. A non-refresh fetches the related
 * articles directly from the given ids. With a user id, each article's like state is filled in
 * before the result is posted.
 */
package com.torvarex.project.qinghai.data

import android.text.TextUtils
import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.fenralia.app.model.news.ArticleListData
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.utils.RxUtils
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer
import org.json.JSONObject

class Component33DataHandle : ViewModel() {
    val TAG = "CPT33"

    /**
     * Receives the loaded list, or null when any step fails, so observers must handle null.
     */
    val articleListObserver = MutableLiveData<ArticleListData?>()


    /**
     * @param navigateId     顶级栏目id
     * @param catalog_id        根据 _articleId  _show_default_news 如果为0时，调用此接口，传当前顶级栏目id
     */
    fun getLiveItemArticleData(
        userId: String, isRefresh: Boolean, navigateId: String, articleId: String,
        page: Int, perPage: Int, show_default_news: String, catalog_id: String
    ) {
        Log.w(
            TAG,
            "userId:" + userId + "  isRefresh:" + isRefresh + "  navigateId:" + navigateId + " articleId:" + articleId +
                    "  page:" + page + " show_default_news:" + show_default_news + " catalog_id:" + catalog_id
        )
        // postValue is used because the subscriber may run off the main thread.
        val consumer = Consumer<ArticleListData?> { r -> articleListObserver.postValue(r) }
        val errorConsumer = Consumer<Throwable> { e ->
            e.printStackTrace()
            articleListObserver.postValue(null)
        }

        // A refresh resolves the related-article ids from the server. Otherwise the caller's
        // articleId, show_default_news and catalog_id are used as given.
        if (isRefresh) {
            val observable =
                DataInvokeUtil.getLanmeLorApi()!!.getContentList(navigateId, page, perPage, "android")
                    .compose(readArticleListTransform())
                    .flatMap({ articlList ->
                        if (articlList.componentItems.isNotEmpty()) {
                            val jsonObject = articlList.componentItems[0].orginDataObject
                            // optJSONArray("element") returns null when the key is missing; such a
                            // component is treated like one with no element.
                            val firstElement = jsonObject.optJSONArray("element")?.optJSONObject(0)
                            if (firstElement != null) {
                                val articleId = firstElement.optString("id", "0")
                                // The ids fall back to "0" and show_default_news to "1" when the
                                // element lacks them.
                                val catalogId = firstElement.optString("get_list_catalog_id", "0")
                                val showDefaultNews =
                                    firstElement.optString("show_default_news", "1")
                                DataInvokeUtil.getLanmeLorApi()!!.getReleativeArticle(
                                    articleId, page, perPage, showDefaultNews, catalogId
                                ).compose(readArticleListTransform())
                            } else {
                                // When there is no element, the same list is emitted as the inner
                                // result. The combiner does not merge a list with itself.
                                val articlList1: Observable<ArticleListData> =
                                    Observable.create<ArticleListData> { e ->
                                        e.onNext(
                                            articlList
                                        )
                                    }
                                articlList1
                            }

                        } else {
                            // An empty component list is passed through as is, so the combiner
                            // receives the same object twice.
                            val articlList1: Observable<ArticleListData> =
                                Observable.create<ArticleListData> { e -> e.onNext(articlList) }
                            articlList1
                        }
                    }, BiFunction<ArticleListData, ArticleListData, ArticleListData> { contentList, relativeArticle ->
                        //合并
                        if (relativeArticle !== contentList) {
                            relativeArticle.componentItems.addAll(contentList.componentItems)
                        }
                        relativeArticle
                    })

            // Like states are only requested for a logged-in user. An empty userId skips the extra
            // network call.
            if (!userId.isEmpty()) {
                observable.compose(getLikeStatusTrans(userId))
                    .compose(RxUtils.schedulersTransformer())
                    .subscribe(consumer, errorConsumer)
            } else
                observable.compose(RxUtils.schedulersTransformer())
                    .subscribe(consumer, errorConsumer)
        } else {
            val observable =
                DataInvokeUtil.getLanmeLorApi()!!.getReleativeArticle(articleId, page, perPage, show_default_news, catalog_id).compose(readArticleListTransform())
            if (!userId.isEmpty())
                observable.compose(getLikeStatusTrans(userId))
                    .compose(RxUtils.schedulersTransformer())
                    .subscribe(consumer, errorConsumer)
            else observable.compose(RxUtils.schedulersTransformer())
                .subscribe(consumer, errorConsumer)
        }
    }


    /**
     * Wraps each JSON response in a new ArticleListData filled by readFromJson.
     */
    private fun readArticleListTransform(): ObservableTransformer<JSONObject, ArticleListData> {
        return ObservableTransformer { upstream ->
            upstream.map { jsonObject ->
                val articleList = ArticleListData()
                articleList.readFromJson(jsonObject)
                articleList
            }
        }
    }

    /**
     * Looks up the user's like state for every article in one request and writes it onto the
     * entities.
     */
    private fun getLikeStatusTrans(userId: String): ObservableTransformer<ArticleListData, ArticleListData> {
        return ObservableTransformer { upstream ->
            upstream.map { articleListData: ArticleListData ->
                val builder = StringBuffer()
                // The ids are joined with commas and no trailing comma. For example, ids 5, 7 and
                // 9 give "5,7,9", and an empty list gives "".
                for ((index, entity) in articleListData.articleList.withIndex()) {
                    if (index == articleListData.articleList.size - 1) {
                        builder.append("" + entity.id)
                    } else {
                        builder.append("" + entity.id + ",")
                    }
                }
                val articleIds = builder.toString()
                try {
                    // The lookup runs synchronously inside map, on whatever thread the stream is
                    // running on.
                    val articleSupport = DataInvokeUtil.getArticleSupport<String>(articleIds, userId, 1, 1, null)
                    if (!TextUtils.isEmpty(articleSupport)) {
                        val jsonObject = JSONObject(articleSupport)
                        // The result is applied only when state is true. An id missing from data
                        // gives isSupport 0.
                        if (jsonObject.optBoolean("state", false)) {
                            for (entity in articleListData.articleList) {
                                entity.isSupport = jsonObject.optJSONObject("data").optInt("" + entity.id, 0)
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                articleListData
            }
        }
    }
}
