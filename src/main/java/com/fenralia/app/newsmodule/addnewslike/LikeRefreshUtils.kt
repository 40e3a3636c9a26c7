/*
 * Sets an article's like state on a presenter, on any given views and on an optional listener.
 * When the server config's cancelSupport is 1 and the user is logged in, the state is fetched from
 * the server or read from the article. When cancelSupport is any other value, views are deselected
 * and the presenter gets 1. When cancelSupport is 1 and the user is logged out, nothing is
 * touched.
 */
package com.fenralia.app.newsmodule.addnewslike

import android.content.Context
import android.view.View
import com.lidroid.xutils.exception.HttpException
import com.lidroid.xutils.http.ResponseInfo
import com.lidroid.xutils.http.callback.RequestCallBack
import com.fenralia.app.model.SupportReciver
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.newsmodule.addnewslike.p.NewsLikePresenter
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.model.UserInfo
import org.json.JSONException
import org.json.JSONObject

object LikeRefreshUtils {
    @JvmStatic
    @JvmOverloads
    fun getLikeStatus(context: Context, articleId: Long, newsLikePresenter: NewsLikePresenter, type: Int, listener: StatusListener? = null, vararg view: View?) {
        val userInfo = UserInfo.getUserInfo(context)
        if (AppFactoryGlobalConfig.getAppServerConfigInfo(context).cancelSupport == 1) {
            if (userInfo.isLogin) {
                // The response is parsed into a SupportReciver; isSupport 1 selects every non-null
                // view, and any other value deselects them.
                DataInvokeUtil.getArticleSupport("" + articleId, userInfo.userid, type, object : RequestCallBack<String?>() {
                    override fun onSuccess(responseInfo: ResponseInfo<String?>) {
                        try {
                            val jsonObject = JSONObject(responseInfo.result)
                            val reciver = SupportReciver()
                            reciver.readFromJson(jsonObject)
                            newsLikePresenter.setIsSupport(reciver.isSupport)
                            listener?.resultStatus(reciver)
                            for (v in view) {
                                if (v != null) {
                                    v.isSelected = reciver.isSupport == 1
                                }
                            }

                        } catch (e: JSONException) {
                            e.printStackTrace()
                            // A parse error is routed to onFailure, so views are deselected and
                            // the listener gets null, just as on a network failure.
                            onFailure(null, null)
                        }
                    }

                    override fun onFailure(e: HttpException?, s: String?) {
                        for (v in view) {
                            if (v != null) {
                                v.isSelected = false
                            }
                        }
                        listener?.resultStatus(null)
                    }
                })
            }
        } else {
            for (v in view) {
                if (v != null) {
                    v.isSelected = false
                }
            }
            // A built result with isSupport 1 is reported to the listener even though the views
            // have just been deselected.
            val reciver = SupportReciver()
            reciver.isSupport = 1
            listener?.resultStatus(reciver)
            newsLikePresenter.setIsSupport(1)
        }
    }

    @JvmStatic
    fun getLikeStatus(context: Context, articleItem: ArticleItem, newsLikePresenter: NewsLikePresenter, vararg view: View?) {
        val userInfo = UserInfo.getUserInfo(context)
        if (AppFactoryGlobalConfig.getAppServerConfigInfo(context).cancelSupport == 1) {
            // No request is made here: the article's own isSupport value drives the views and the
            // presenter, and this overload takes no listener.
            if (userInfo.isLogin) {
                for (v in view) {
                    if (v != null) {
                        v.isSelected = articleItem.isSupport == 1
                    }
                }
                newsLikePresenter.setIsSupport(articleItem.isSupport)
            }
        } else {
            for (v in view) {
                if (v != null) {
                    v.isSelected = false
                }
            }
            newsLikePresenter.setIsSupport(1)
        }
    }

    /**
     * True only when cancelSupport is 1 and the user is logged in, the same gate under which the
     * like state is looked up.
     */
    fun needRefresh(context: Context): Boolean {
        return AppFactoryGlobalConfig.getAppServerConfigInfo(context).cancelSupport == 1 && UserInfo.isLogin(context)
    }
}
