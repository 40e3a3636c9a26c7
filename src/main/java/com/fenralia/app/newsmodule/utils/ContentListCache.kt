/*
 * Prefetches one page of a catalog's content list in two ways. preload calls the API through Rx,
 * maps the JSON with mapCall and stores the result in pageCache. preload2 goes through
 * NewsListDataInvoker with this object as the callback, and success stores that result in cache2.
 * Set catalogId, pageNum and pageSize before preloading, then read the page with getCache.
 */
package com.fenralia.app.newsmodule.utils

import com.fenralia.app.model.interfaces.DataInvokeCallBack
import com.fenralia.app.model.news.ArticleListData
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.utils.RxUtils

import io.reactivex.functions.Consumer

import java.util.HashMap

import org.json.JSONObject

class ContentListCache<T>(var mapCall: ((JSONObject) -> T)? = null) :
    DataInvokeCallBack<ArticleListData> {

    var pageNum: Int = 1
    var pageSize: Int = 15
    var pageCache = HashMap<Int, T?>()

    var cache2 = HashMap<Int, ArticleListData>()

    var catalogId = ""

    fun preload() {
        val page = pageNum
        DataInvokeUtil.getLanmeLorApi()
            .getContentList(
                catalogId,
                pageNum,
                pageSize, "android"
            )
            .compose(RxUtils.schedulersTransformer()).map {
                // With no mapCall this map yields null, which RxJava 2 treats as an error, so
                // nothing is cached.
                mapCall?.invoke(it)
            }.subscribe(Consumer {
                // Stores under pageNum as read when the request was made.
                pageCache.put(page, it)
            }, Consumer<Throwable> { })
    }

    var dataInvoker = NewsListDataInvoker(this)

    fun preload2() {
        dataInvoker.getArticleListById(catalogId, pageNum, pageSize)
    }

    fun clear() {
        pageCache.clear()
        cache2.clear()
    }

    fun getCache(page: Int): T? {
        if (pageCache.containsKey(page)) {
            return pageCache[page]
        }
        return null
    }

    override fun success(data: ArticleListData?) {
        (cache2 as MutableMap<Int, ArticleListData?>)[pageNum] = data
    }

    override fun fault(data: Any?) {

    }
}
