/*
 * Shows a news column as a web page. Once the column is chosen, it asks the data invoker for the
 * column's first article and reads a url and a `tag` login mode from the reply. `gogo` then routes
 * that url through `getLoginInfo`, which loads it in the embedded browser and adds user parameters
 * when the user is logged in. Link taps pass through the custom WebViewClient: links leaving the
 * first page open as a new news screen unless marked self-window, and other links replace the
 * page. The fields `firstPage`, `beginUrl`, `locationUrl` and `isSameIdNavigate` are shared state
 * that the client, the login handlers and the data callback all read and write.
 */
package com.fenralia.app.newsmodule.fragment.webview;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.model.eventbus.event.LoginEvent;
import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.BaseMessageReciver;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.model.utils.KunMingXinHuaSDK;
import com.fenralia.app.model.utils.SDKNewsItemJump;
import com.fenralia.app.model.utils.WebUrlContractParam;
import com.fenralia.app.model.utils.WebViewUtils;
import com.fenralia.app.model.view.WebBrowser;
import com.fenralia.app.model.view.floatwin.FloatButtonGroup;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.utils.LBSChooseListener;
import com.fenralia.app.newsmodule.utils.MJavaScriptInterface;
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils;
import com.fenralia.app.newsmodule.utils.NewsUrlFragmentDataInvoker;
import com.fenralia.app.newsmodule.utils.WebViewLinkCMSNewsHandle;
import com.fenralia.app.newsmodule.view.LocationChooseHeader;
import com.fenralia.app.user.broad.LoginBroadcast;
import com.fenralia.app.user.model.IUserInfo;
import com.fenralia.app.user.model.UserInfo;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class NavigateLinkFragment extends WebViewFragment implements LoginBroadcast.UserInfoChanged {
    /**
     * Raw url from the column data, kept so `onResultOrResumeHandle` can run `gogo` again when the
     * login state changes.
     */
    String orginUrl;
    /**
     * Last url this code asked to load; `onPageStarted` compares it against the started url in
     * raw, encoded and decoded forms.
     */
    String beginUrl;
    UrlDataCallback urlDataCallback;
    CatalogItem catalogItem;
    NewsUrlFragmentDataInvoker fragmentDataInvoker;
    /**
     * While true, tapped links load in place with history cleared instead of opening a new screen;
     * any finished page, or a start matching `beginUrl`, sets it to false.
     */
    boolean firstPage = true;
    boolean isShouldLoadAction = false;
    //相同栏目单页应用标记
    boolean isSameIdNavigate = false;
    /**
     * Guards against fetching the column data twice; reset on failure and on destroy so the next
     * selection fetches again.
     */
    boolean hadInvokeUrl = false;
    /**
     * Login state captured before the page was left, compared with the current state in
     * `onResultOrResumeHandle` to decide whether to reload.
     */
    boolean tempBeforePauseIsLogin;


    @Override
    public void initView() {
        webPageLoadProgress = (ProgressBar) findViewById(R.id.webPageLoadProgress);
        this.mWebBrowser = (WebBrowser) findViewById(R.id.mWebBrowser);
        mWebBrowser.setHorizontalScrollBarEnabled(false);//水平不显示小方块
        mWebBrowser.setVerticalScrollBarEnabled(false); //垂直不显示小方块
        if (KunMingXinHuaSDK.SingleInstance.getKunMingXinHuaSheSDKDetail() != null)
            KunMingXinHuaSDK.SingleInstance.getKunMingXinHuaSheSDKDetail().init(mWebBrowser);
        // One bridge object is registered under two names, so page scripts using either name reach
        // the same instance.
        MJavaScriptInterface mjsi = new MJavaScriptInterface(getActivity(), mWebBrowser);
        mWebBrowser.addJavascriptInterface(mjsi, "mfsign");
        mWebBrowser.addJavascriptInterface(mjsi, "android");
        setWebViewParam();
        setLoadImage();
        initWebViewClient();
    }


    @Override
    public void onPause() {
        //重置单页面状态
        isSameIdNavigate = false;
        super.onPause();
        // Copied after `super.onPause` so the snapshot holds whatever value `beforePauseIsLogin`
        // has once the base pause handling has run.
        tempBeforePauseIsLogin = beforePauseIsLogin;
    }

    @Override
    protected void initWebViewClient() {
        super.initWebViewClient();

        mWebBrowser.setWebViewClient(new WebBrowser.WebClient(getActivity(), mWebBrowser) {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Every branch below returns true, so the WebView never navigates by itself; all
                // loading is started from this method.
                WebBrowser.saveCookie(url, view.getContext());

                url = WebViewUtils.replaceDoubleQuesMark(url);

                isComplete = false;
                beginUrl = url;

                // Links that the CMS helper or the SDK check claim are left to them; only
                // unclaimed links are handled here.
                if (!WebViewLinkCMSNewsHandle.handleCMSNews(url, context,articleItem,catalogItem)) {
                    if (!SDKNewsItemJump.isMoreFunSDK(context, url)) {
                        if (URLUtil.isNetworkUrl(url)) {

                            Map<String, String> parmMap = WebViewUtils.getUrlParms(url);


                            //如果链接参数包含logoUrl 则首先为articleItem赋logo
                            if (parmMap != null && parmMap.containsKey("logoUrl") && !TextUtils.isEmpty(parmMap.get("logoUrl"))) {
                                if (articleItem == null) {
                                    articleItem = new ArticleItem();
                                }
                                articleItem.setLogo(parmMap.get("logoUrl"));
                            }
                            isShouldLoadAction = true;

                            // Links that request delayed login are handled in full inside this
                            // block. It always returns true before the ordinary navigation code
                            // below is reached.
                            if (WebViewUtils.judgeDelayLoginParam(getActivity(), needToken, parmMap)) {
                                //当是延迟登录并刷新的情况下要把当前的url地址存储以便在登录回调时使用
                                if (WebViewUtils.judgeDelayLoginParamAndRefresh(getActivity(), needToken, parmMap)) {
                                    locationUrl = webBrowser.getUrl();
                                }
                                UserInfo userInfo = UserInfo.getUserInfo(getActivity());
                                if (userInfo.isLogin()) {//判断是否登录了 如果登录并且延迟登录
                                    String contractUserInfoUrl = WebUrlContractParam.getContractUserInfoUrl(userInfo, url, getActivity());
                                    //当不是自己窗口 且不是单页应用时 按链接跳转在新的窗口进行跳转
                                    if (!firstPage && !(WebViewUtils.isSelfWindow(parmMap))) {
                                        gotoNewNavigateLoadUrl(contractUserInfoUrl);
                                        return true;
                                    }
                                }
                                //是否静默登录
                                delayLoginTag = true;
                                // `getLoginInfo` reads `locationUrl`, so it is set just before the
                                // call and cleared afterwards.
                                locationUrl = url;
                                getLoginInfo();

                                locationUrl = null;
                                return true;
                            }

                            WebView.HitTestResult hitTestResult = view.getHitTestResult();
                            Log.w("test", "firstPage:" + firstPage + " hitTestResult.getType()==WebView.HitTestResult.UNKNOWN_TYPE:" + (hitTestResult != null ? (hitTestResult.getType() == WebView.HitTestResult.UNKNOWN_TYPE) + " hitTestResult.type" + hitTestResult.getType() : false));
                            // After the first page, a link without the self-window marker opens a
                            // new screen. Otherwise it replaces the current page, with history
                            // cleared so Back does not return to the earlier page.
                            if (!firstPage && !(WebViewUtils.isSelfWindow(parmMap))) {
                                gotoNewNavigateLoadUrl(url);
                            } else {
                                mWebBrowser.clearHistory();
                                loadUrl(view, url);
                                locationUrl = url;
                            }

                        } else {
                            // URLs that are not http or https are passed to the base class
                            // matcher.
                            matchDefaultUrl(url);
                        }
                    }
                }

                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Three comparisons are made because the WebView may report the url in encoded or
                // decoded form. A match in any of them means the requested page has started.
                if (url.equals(beginUrl)) {
                    firstPage = false;
                }

                //排除url编码造成的干扰
                String begineUrlEncoder = "";
                try {
                    begineUrlEncoder = URLEncoder.encode(beginUrl, "utf-8");
                } catch (Exception e) {
                    e.printStackTrace();
                    try {
                        // If encoding throws, each `%25` is collapsed to `%` and encoding is tried
                        // again. The finally block compares whatever value was obtained, even if
                        // both attempts failed.
                        begineUrlEncoder = URLEncoder.encode(beginUrl.replaceAll("%25", "%"), "utf-8");
                    } catch (Exception e1) {
                        e.printStackTrace();
                    }
                } finally {
                    if (url.equals(begineUrlEncoder)) {
                        firstPage = false;
                    }
                }

                //排出url解码是造成的干扰
                String decoderUrl = url;
                try {
                    decoderUrl = URLDecoder.decode(url, "utf-8");
                } catch (Exception e) {
                    e.printStackTrace();
                    try {
                        // Decoding throws on a `%` that is not followed by two hex digits, as in
                        // `?a=50%`. Escaping every `%` as `%25` makes the retry give back the
                        // original text, which is then compared with `beginUrl`.
                        decoderUrl = URLDecoder.decode(url.replaceAll("%", "%25"), "utf-8");
                    } catch (Exception e1) {
                        e.printStackTrace();
                    }
                } finally {
                    if (decoderUrl.equals(beginUrl)) {
                        firstPage = false;
                    }
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                setLoadImageGone();
                // A finished load ends the first-page phase even when the started url matched none
                // of the `beginUrl` forms.
                firstPage = false;
                isShouldLoadAction = false;
            }
        });
    }


    @Override
    protected void getLoginInfo() {//获取登陆信息
        UserInfo userInfo = UserInfo.getUserInfo(getActivity());
        // Parameters are read from `locationUrl` before any branch, so the self-window check below
        // uses the url as given, before user parameters are added.
        HashMap<String, String> urlParms = WebViewUtils.getUrlParms(locationUrl);
        if (userInfo.isLogin()) {//如果登录
            if (!TextUtils.isEmpty(locationUrl)) {
                //如果当前处于登录状态 则给链接注入用户信息参数
                String url = WebUrlContractParam.getContractUserInfoUrl(userInfo, locationUrl, getActivity());
                beginUrl = url;
                //当前页面不是首页、是相同栏目且不是自身窗口时 则跳转到新的窗口去打开
                if (!firstPage && isSameIdNavigate && !WebViewUtils.isSelfWindow(urlParms)) {
                    gotoNewNavigateLoadUrl(url);
                } else {

                    mWebBrowser.clearHistory();
                    mWebBrowser.loadUrl(url);
                    // Marks that this column has loaded once, so the next logged-in call with the
                    // first page done may open a new screen instead.
                    isSameIdNavigate = true;
                }
            }
        } else {
            // `flag` is set by `gogo` when `needToken` is 1, so a column that requires login shows
            // the login dialog.
            if (flag) {
                showLoginDialog();//判断是否需要登录  并弹窗
            } else if (delayLoginTag) {
                if (hadChoosed) {
                    // The page that loads after login is again treated as the first page, so it
                    // loads in place.
                    firstPage = true;
                    goTologin();
                }
            } else {
                if (needToken == 2) {
                    if (!TextUtils.isEmpty(locationUrl)) {
                        // Mode 2 without a login falls back to the url with only the general
                        // contract parameters, without user info.
                        String url = WebUrlContractParam.getContract(locationUrl, getActivity()); //给静默登录 不成功的时候 进行常规跳转路径的时候进行参数注入
                        beginUrl = url;
                        mWebBrowser.clearHistory();
                        mWebBrowser.loadUrl(url);
                    }
                }
            }
        }
    }

    /**
     * Opens the url as a new type 4 news item with comments off, carrying over only the logo and
     * the column name. It needs `this.catalogItem` to be set, and it clears `locationUrl` first.
     */
    protected final void gotoNewNavigateLoadUrl(String url) {
        locationUrl = null;
        ArticleItem articleItem = new ArticleItem();
        articleItem.setIsComment("0");
        articleItem.setLinkNews(false);
        articleItem.setType(4);
        articleItem.setUrl(url);
        if (this.articleItem != null) {
            articleItem.setLogo(this.articleItem.getLogo());
        }
        CatalogItem catalogItem = new CatalogItem();
        catalogItem.setCatname(this.catalogItem.getCatname());
        NewsItemClickUtils.OpenItemNewsHandle(getActivity(), articleItem.getType(), articleItem, catalogItem, needToken, false, true);

    }

    /**
     * 可进行初始化
     */
    @Override
    protected void initOther() {
        super.initOther();
        // Fetches the data now only if the column is already selected; otherwise `choosed` fetches
        // it on selection.
        catalogItem = getFragmentArguments().getParcelable("catalog");
        urlDataCallback = new UrlDataCallback();
        fragmentDataInvoker = new NewsUrlFragmentDataInvoker(urlDataCallback);
        if (!hadInvokeUrl && hadChoosed) {
            hadInvokeUrl = true;
            fragmentDataInvoker.getArticleById(catalogItem.getCatid(), 1, 1);
        }
        addLBSChosoeHeader();
        loginBroadcast = new LoginBroadcast();
        IntentFilter filter = new IntentFilter();
        filter.addAction("SignOut"); //退出登录广播
        loginBroadcast.userInfoChanged = this;
        // The receiver is unregistered in `onDestroy`; `userSignOut` handles the `SignOut`
        // broadcast.
        getActivity().registerReceiver(loginBroadcast, filter);
    }

    @Override
    public void choosed() {
        super.choosed();
        if (isAdded()) {
            // Before `initOther` has run the invoker is null, so selection does nothing;
            // `initOther` then performs the fetch because `hadChoosed` is already true.
            if (!hadInvokeUrl && fragmentDataInvoker != null) {
                hadInvokeUrl = true;
                fragmentDataInvoker.getArticleById(catalogItem.getCatid(), 1, 1);
            }
        }
    }

    @Override
    public void unChosoed() {
        super.unChosoed();
        if (isAdded() && getActivity() != null) {
            // Captures the login state when the column is deselected, so a change is detected when
            // it comes back.
            beforePauseIsLogin = UserInfo.getUserInfo(getActivity()).isLogin();
            tempBeforePauseIsLogin = beforePauseIsLogin;
        }
    }

    protected final void addLBSChosoeHeader() {
        //栏目支持LBS时显示位置选择头部
        LocationChooseHeader locationChooseHeader = (LocationChooseHeader) Utility.findViewById(mRootView, R.id.locationChooseHeader);
        if (catalogItem != null && catalogItem.getLbsItem() != null) {
            // Header height comes from the `dime_fifty` dimension; `showLoginDialog` uses the same
            // dimension as the dialog's top margin so the dialog sits below the header.
            int lbsHeaderHeight = getActivity().getResources().getDimensionPixelSize(R.dimen.dime_fifty);
            locationChooseHeader.setVisibility(View.VISIBLE);
            locationChooseHeader.catalogItem = catalogItem;
            locationChooseHeader.tag = FGTag.TagID;
            locationChooseHeader.setVisiableHeight(lbsHeaderHeight);
        } else {
            locationChooseHeader.setVisibility(View.GONE);
        }
    }

    @Override
    protected void showLoginDialog() {
        super.showLoginDialog();
        if (((LocationChooseHeader) Utility.findViewById(mRootView, R.id.locationChooseHeader)).getVisibility() == View.VISIBLE) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) dialogView.getLayoutParams();
            int top = (int) this.getResources().getDimension(R.dimen.dime_fifty);
            layoutParams.setMargins(layoutParams.leftMargin, top, layoutParams.rightMargin, layoutParams.bottomMargin);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stored under the same `catalog` key that `initOther` reads.
        outState.putParcelable("catalog", catalogItem);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        hadInvokeUrl = false;
        if (getActivity() != null && loginBroadcast !=null) {
            getActivity().unregisterReceiver(loginBroadcast);
        }
        loginBroadcast = null;
        beforePauseIsLogin=false;
        tempBeforePauseIsLogin=false;
        // Assumes `initOther` has run; the invoker and browser are dereferenced without null
        // checks.
        fragmentDataInvoker.destory();
        mWebBrowser.removeJavascriptInterface("mfsign");
        mWebBrowser.removeJavascriptInterface("android");
        super.onDestroy();
    }

    class UrlDataCallback implements DataInvokeCallBack<BaseMessageReciver> {

        @Override
        public void success(BaseMessageReciver object) {
            Log.d(TAG, object + "");
            // On success the page is treated as new again: `needToken` comes from `tag` (default
            // 0) and `gogo` loads the url. A reply without a url changes only the floating window.
            if (object.state) {
                firstPage = true;
                JSONObject jsonObject = object.orginData.optJSONObject("data");
                //有悬浮字段时初始化悬浮窗 否则隐藏
                if (FloatButtonGroup.haveFloatField(jsonObject)) {
                    initFloatWin(jsonObject);
                } else {
                    hideFloatWin();
                }

                if (jsonObject != null && !TextUtils.isEmpty(jsonObject.optString("url"))) {
                    locationUrl = jsonObject.optString("url");
                    orginUrl = locationUrl;
                    needToken = jsonObject.optInt("tag", 0);
                    beginUrl = locationUrl;
                    gogo(locationUrl);
                }
                if (isHidden()) {
                    //处于隐藏状态时同步隐藏处理
                    onHiddenChanged(true);
                }
            } else {
                //失败时不立即重试，下次选中栏目时再请求
                hadInvokeUrl = false;
            }
        }

        @Override
        public void fault(Object object) {
            hadInvokeUrl = false;
        }
    }

    private LoginBroadcast loginBroadcast;

    @Override
    public void userSignIn(IUserInfo userInfo) {
    }

    @Override
    public void userSignOut(Intent loginBroadcastIntent) {
        // The flag defaults to true, so only a broadcast that sets it to false resets `firstPage`.
        boolean isFromNav = loginBroadcastIntent.getBooleanExtra("isFromNav", true);
        tempBeforePauseIsLogin = beforePauseIsLogin;
        delayLoginTag = false;
        beforePauseIsLogin = false;
        if (!isFromNav) {
            firstPage = true;
        }
        isSameIdNavigate = false;
        // Passing null makes the resume handler re-check the page against the now logged-out
        // state.
        onResultOrResumeHandle(null);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResultOrResumeHandle(final LoginEvent event) {
        isInvokedLogin = false;
        final UserInfo userInfo = UserInfo.getUserInfo(getActivity());

        if (needToken == 2) {
            //如果登录状态不一致时重新处理页面 从未登陆-登陆状态 或者是从登陆-未登录
            if ((tempBeforePauseIsLogin == true && userInfo.isLogin() == false) || (tempBeforePauseIsLogin == false && userInfo.isLogin() == true) || (firstPage && userInfo.isLogin())) {

                gogo(orginUrl);
                return;
            }

        } else if (userInfo.isLogin()) {//登录状态刷新html

            // Columns in any other mode reload the current page only when logged in; then the base
            // handler runs.
            mWebBrowser.reload();
        }
        super.onResultOrResumeHandle(event);
    }

    protected void gogo(String url) {

        // Contract parameters are added first; `needToken` then picks the path. Mode 1 requires
        // login, mode 2 adds user info only if it is available, and any other value loads
        // directly.
        locationUrl = WebUrlContractParam.getContract(url, getActivity());

        if (needToken == 1) {
            flag = true;
            getLoginInfo();
        } else if (needToken == 2) {
            getLoginInfo();
        } else {
            if (!TextUtils.isEmpty(locationUrl)) {
                mWebBrowser.clearHistory();
                mWebBrowser.loadUrl(locationUrl);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null)
            return;
        // A matching tag id marks same-column navigation, which `getLoginInfo` uses to choose
        // between a new screen and loading in place.
        if (999 == requestCode && Activity.RESULT_OK == resultCode) {
            String tagId = data.getStringExtra("id");
            //选择相同id进行刷新
            if (FGTag.TagID.equals(tagId)) {
                isSameIdNavigate = true;
            } else {
                isSameIdNavigate = false;
            }
        }

        if (data != null && 10086 == requestCode && Activity.RESULT_OK == resultCode) {
            // Location choice results are forwarded to the shared LBS listener together with this
            // fragment.
            LBSChooseListener.getInstance().onActivityResult(data, this);
        }
    }
}
