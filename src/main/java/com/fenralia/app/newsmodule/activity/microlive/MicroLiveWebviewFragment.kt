/*
 * A fragment that shows live content in a WebBrowser and fetches live data for the same article
 * through a MicroLiveDetailPresenter. The presenter is created in onAttach, the article is read in
 * initArgs, and then initView sets up the web view, loads webContent and calls refresh. Presenter
 * callbacks arrive through IMicroLiveDetailView and are passed on to the host activity only when
 * it implements IMicroLiveView. Link taps inside the page are intercepted and opened as app news
 * items instead of loading in place.
 */
package com.fenralia.app.newsmodule.activity.microlive

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.webkit.WebSettings
import android.webkit.WebView
import com.fenralia.app.model.fragment.BaseFragment
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.model.utils.SDKNewsItemJump
import com.fenralia.app.model.utils.WebViewUtils
import com.fenralia.app.model.view.WebBrowser
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.microlive.Lives
import com.fenralia.app.newsmodule.microlive.LivesType3
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils
import com.fenralia.app.newsmodule.utils.WebViewLinkCMSNewsHandle

class MicroLiveWebviewFragment(var webContent: String? = null) : BaseFragment(), IMicroLiveX, IMicroLiveDetailView{
    var isFirst=true
    lateinit var webview:WebBrowser
    lateinit var  microLiveDetailPresenter: MicroLiveDetailPresenter

    var articleItem: ArticleItem? = null
    /**
     * The sort order passed to every presenter request made by refresh.
     */
    var mQueryOrder = 0
    var flag = true

    /**
     * Forwards the list unchanged, including null.
     */
    override fun updateVideoLiveStream(liveType3s: List<LivesType3>?) {
        if (activity != null && activity is IMicroLiveView) {
            (activity as IMicroLiveView).updateVideoLiveStream(liveType3s)
        }
    }
    override fun errorCall() {
        // Like the other callbacks, this only reaches the activity when it is an IMicroLiveView.
        hideLoadingView()
        if (activity != null && activity is IMicroLiveView) {
            (activity as IMicroLiveView).errorCall()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Constructor content takes priority; the saved bundle is read only when none was given,
        // as when the fragment is recreated through its no-argument constructor.
        if (webContent == null) webContent = savedInstanceState?.getString("webContent")
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("webContent", webContent)
    }
    protected fun hideLoadingView() {
        if (activity != null && activity is IMicroLiveView) {
            (activity as IMicroLiveView).hideLoadingView()
        }
    }


    override fun getLayoutResID(): Int {
      return R.layout.fragment_microlive_webfragment
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

       // Created here so that it exists before initView calls refresh.
       microLiveDetailPresenter= MicroLiveDetailPresenter(this)

    }
    override fun initArgs() {
        super.initArgs()
        // Null is allowed; in that case refresh never queries the presenter.
        articleItem= fragmentArguments.getParcelable<Parcelable?>("data") as ArticleItem?
    }
    override fun initView() {
       webview=mRootView.findViewById(R.id.webview)
        webview.setNestedScrollingEnabled(true)
        webview.getSettings().setLoadWithOverviewMode(true)
        webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN)
        webview.getSettings().setJavaScriptEnabled(true)
        webview.getSettings().setGeolocationEnabled(true)
        webview.getSettings().setDomStorageEnabled(true)
        webview.setInitialScale(25)
        webview.getSettings().setUseWideViewPort(true)

        webview.setWebViewClient(object : WebBrowser.WebClient(activity, webview) {
            // One instance, reused for every link tapped in this web view.
            var catalogItem = CatalogItem()
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                Log.w("XXX", "shouldOverrideUrlLoading" + url)
                var url = url
                url = WebViewUtils.replaceDoubleQuesMark(url)
                // The handlers are tried in order: the CMS news handler first, then the SDK check.
                // Only when both decline is the URL wrapped as a new article of type 4 and opened
                // through NewsItemClickUtils.
                if (!WebViewLinkCMSNewsHandle.handleCMSNews(url, activity, null, catalogItem)) {
                    if (!SDKNewsItemJump.isMoreFunSDK(activity, url)) {
                        val articleItem = ArticleItem()
                        articleItem.setIsComment("0")
                        articleItem.setContent("APPTAG")
                        articleItem.setLinkNews(false)
                        articleItem.setType(4)
                        articleItem.url = url
                        articleItem.title = "  "
                        val needTokenTag = WebViewUtils.getNeedTokenTag(url)
                        if (catalogItem == null) catalogItem = CatalogItem()
                        val intent = Intent()
                        intent.putExtra(Intent.EXTRA_REFERRER, 1)
                        NewsItemClickUtils.OpenItemNewsHandle(activity, articleItem.getType(), articleItem,catalogItem, intent, arrayOf<Any?>(needTokenTag,false,true) )

                    }
                }
                // True on every path, so the WebView never navigates to a tapped link itself.
                return true
            }

        })
        webview.loadUrl(webContent)

        // First load with a null refreshDate.
        refresh(null)
    }

    override fun onPause() {
        super.onPause()
        webview.onPause()
    }
    override fun onResume() {
        super.onResume()
        webview.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
        webview.stopLoading()
        webview.destroy()
    }

    internal fun refresh(refreshDate: String?) {
        // The request is not a refresh (false), and the result comes back through
        // updateLiveItemData or errorCall.
        if (articleItem != null) microLiveDetailPresenter.getMicroLiveData(articleItem?.id.toString(),
            false, mQueryOrder, refreshDate)
    }

    fun callOrderJS(order:Int){
        // The order is put into the script as a plain integer. For example, 1 runs
        // webViewListSort(1) in the page, and the result is ignored because the callback is null.
        webview.evaluateJavascript(
            "javascript:webViewListSort($order)", null);
    }


    override fun updateLiveItemData(
        liveTypes: MutableList<Lives>?,
        liveTop: MutableList<Lives>?,
        isRefresh: Boolean,
        haveNext: Boolean
    ) {
        // Only a null list causes a reaction, which goes through errorCall; non-null data is not
        // used here.
        hideLoadingView()
        if (liveTypes == null) {
            errorCall()
        }
    }

    override fun destory() {
    }


}
