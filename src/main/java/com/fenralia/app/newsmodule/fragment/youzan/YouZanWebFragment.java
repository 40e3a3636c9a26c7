/*
 * Hosts a YouzanBrowser page inside a navigation fragment and ties it to the app's login, progress
 * display and share panel. initArgs reads the start url and creates the token invoker. initView
 * finds the views, syncs any stored token and subscribes to the SDK's login and share events.
 * initOther installs the chrome and web clients and builds the share panel. Progress reaches
 * handleMessage as what 1 (progress) and what 0 (hide) messages, and a login request from the page
 * either fetches a token, answered in success or fault, or sends the user to log in and syncs in
 * onResume.
 */
package com.fenralia.app.newsmodule.fragment.youzan;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.fenralia.app.assembly.util.GlideUtils;
import com.fenralia.app.fbnavsk.SecondFloorHandlerKt;
import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.model.news.YouZanMsgReciver;
import com.fenralia.app.model.view.WebBrowser;
import com.fenralia.app.nav2.fragment.HqyNavFragment;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.utils.LoginUtils;
import com.fenralia.app.newsmodule.utils.SBShareUtils;
import com.fenralia.app.newsmodule.utils.ShareGridClickUtil;
import com.fenralia.app.newsmodule.utils.ToastUtil;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.share.utils.ShareGridDataUtil;
import com.fenralia.app.share.view.SharePopGridWindow;
import com.fenralia.app.user.model.UserInfo;
import com.youzan.androidsdk.YouzanToken;
import com.youzan.androidsdk.basic.YouzanBrowser;
import com.youzan.androidsdk.event.AbsAuthEvent;
import com.youzan.androidsdk.event.AbsShareEvent;
import com.youzan.androidsdk.model.goods.GoodsShareModel;

public class YouZanWebFragment extends HqyNavFragment implements DataInvokeCallBack<YouZanMsgReciver> {

    /**
     * Start address from the "url" argument: loaded in initView when not empty and saved in
     * onSaveInstanceState.
     */
    protected String url;


    /**
     * 用户 登录后初次进入商户会员页面时 需要先获得token 才能同步给 有赞
     */
    boolean isJump2Login = false;
    protected WebBrowser.WebChrome webChrome;//webChrome工具类，需要在Activity中设置监听返回结果事件
    YouZanDataInvoker youZanDataInvoker;
    public YouzanBrowser youZanBrowser;

    /**
     * While true, every progress update is handled as finished; a progress of 0 clears it.
     */
    protected boolean isComplete = false;
    ImageView share_button;

    @Override
    public int getLayoutResID() {
        return R.layout.youzan_webfragment;
    }

    @Override
    protected void initArgs() {
        super.initArgs();

        Bundle baseFragment = getFragmentArguments();
        this.url = baseFragment.getString("url");

        // The fragment is its own callback, so token results arrive in success and fault.
        youZanDataInvoker = new YouZanDataInvoker(this);

    }

    ProgressBar webPageLoadProgress;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void initView() {
        youZanBrowser = findViewById(R.id.youZanBrowser);
        share_button = findViewById(R.id.share_button);
        webPageLoadProgress = findViewById(R.id.webPageLoadProgress);
        setLoadImageVisible(View.VISIBLE);
        // A logged-in user's stored token is synced before the first load, so the page can open
        // already signed in.
        if (UserInfo.getUserInfo(getActivity()).isLogin()) {
            sysYouZanToken();
        }
        //设置WebSettings，Client属性
        WebBrowser.setWebSetting(youZanBrowser, getActivity().getApplicationContext());


        // The back key is consumed only on ACTION_UP and only when the page has history; the
        // ACTION_DOWN of the same press returns false.
        youZanBrowser.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK)) { //表示按返回键 时的操作
                    if (event.getAction() == KeyEvent.ACTION_UP) { //// 为了区分点击
                        if (youZanBrowser.pageCanGoBack()) {
                            youZanBrowser.pageGoBack();
                            return true;    //已处理  后退
                        }

                    }
                }
                return false;    // 返回false表示并没有真正处理“返回”逻辑 不处理   关闭当前页
            }
        });
        // Opens at 25% scale with a wide viewport and pinch zoom enabled, but with the on-screen
        // zoom buttons hidden.
        youZanBrowser.setInitialScale(25);
        youZanBrowser.getSettings().setSupportZoom(true);
        youZanBrowser.getSettings().setBuiltInZoomControls(true);
        youZanBrowser.getSettings().setDisplayZoomControls(false);
        youZanBrowser.getSettings().setUseWideViewPort(true);
        //订阅登录事件
        youZanBrowser.subscribe(new AbsAuthEvent() {
            @Override
            public void call(Context context, boolean isForceLogin) {
                //判断用户是否已登录，如果登录了，需要拿到token
                UserInfo info = UserInfo.getUserInfo(context);
                if (info.isLogin()) {
                    getYouZanToken(info.getUserid());
                } else {
                    // 未登录，怎么跳转到自己的登录界面
                    ToastUtil.show(context, R.string.please_login);
                    LoginUtils.invokeLogin(getActivity());
                    // Marks a login started from here, so onResume syncs the token once the user
                    // comes back logged in.
                    isJump2Login = true;
                }
            }
        });
        if (!TextUtils.isEmpty(url)) {
            youZanBrowser.loadUrl(url);
        }
        addShareEvent();
    }

    @Override
    protected void initOther() {
        super.initOther();
        //设置WebChromeClient类
        webChrome = new WebBrowser.WebChrome(getActivity(), youZanBrowser) {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Progress 0 marks a new load, so the completed flag is cleared before it is
                // checked.
                if (newProgress==0) {
                    isComplete = false;
                }
                if(isComplete){
                    getHandler().sendEmptyMessage(0);
                    return;
                }
                // Values below 100 go out as a what 1 message carrying the progress; 100 sends
                // what 0 to hide the bar and the loading image.
                if (newProgress < 100) {

                    Message msg = Message.obtain();
                    msg.what = 1 ;
                    msg.arg1 = newProgress;
                    getHandler().sendMessage(msg);
                } else {
                    getHandler().sendEmptyMessage(0);

                }
            }

            // The latest title is kept in a field that the posted runnable reads, so setTitle runs
            // on the handler's thread with the most recent value.
            String title;
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    setTitle(title);
                }
            };

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);

                this.title = title;
                getHandler().post(runnable);
            }


        };
        youZanBrowser.setWebChromeClient(webChrome);

        youZanBrowser.setWebViewClient(new WebBrowser.WebClient(getActivity(), youZanBrowser) {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.e("", "==KKKKK===" + url);
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        initShare();
    }

    /**
     * Empty hook; subclasses override it to show the page title.
     */
    protected void setTitle(String title) {

    }


    /**
     * True until the first what 0 message; until then the progress bar stays hidden and the
     * loading image covers the page.
     */
    boolean isFirst = true;

    protected int lastProgress = 0;

    @Override
    public boolean handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 1) {


            int currentProgress = msg.arg1;
            // Once a load reaches 25, higher values are dropped and a lower one starts a new load.
            // Example: 10 sets the bar and stores 10; 30 sets the bar, sends what 0 and stores 30;
            // 60 is dropped because lastProgress 30 is at least 25 and 60 > 30; a new load at 5
            // resets lastProgress to 0 and is shown.
            if (lastProgress >= 25) {
                if (currentProgress > lastProgress) {
                    return false;
                } else if (currentProgress < lastProgress) {
                    lastProgress = 0;
                }
            }
            webPageLoadProgress.setProgress(currentProgress);
            if (!isFirst) {
                webPageLoadProgress.setVisibility(View.VISIBLE);
            } else {
                webPageLoadProgress.setVisibility(View.GONE);
            }


            // Reaching 25 counts as enough to uncover the page: what 0 hides the bar and the
            // loading image and ends the first-load state.
            if (msg.arg1 >= 25) {

                getHandler().sendEmptyMessage(0);
            }
            lastProgress = currentProgress;
        } else if (msg.what == 0) {
            isFirst = false;
            webPageLoadProgress.setVisibility(View.GONE);
            setLoadImageVisible(View.GONE);
        }
        // Every message returns true except a dropped progress update.
        return true;
    }

    protected void getYouZanToken(String userid) {
        youZanDataInvoker.getYouZanToken(userid);
    }

    /**
     * 订阅分享事件
     */
    protected void addShareEvent() {
        youZanBrowser.subscribe(new AbsShareEvent() {
            @Override
            public void call(Context context, GoodsShareModel goodsShareModel) {
                // The SDK's goods data becomes an ArticleItem of type 4 that is not link news, so
                // the common share handler can take it.
                ArticleItem item = new ArticleItem();
                item.setTitle(goodsShareModel.getTitle());
                item.setSummary(goodsShareModel.getDesc());
                item.setLogo(goodsShareModel.getImgUrl());
                item.setUrl(goodsShareModel.getLink());
                item.setType(4);
                item.setLinkNews(false);
                // The field is read when the event fires, so initShare must have run by then;
                // share() acts only if a grid entry was tapped first.
                shareGirdItemListener.share(item);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // webChrome stays null until initOther, so results that come earlier are not forwarded.
        if (webChrome != null) {
            webChrome.onActivityResult(requestCode, resultCode, data);

        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("url", this.url);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (youZanBrowser != null) {
            youZanBrowser.onResume();
        }
        // Syncs only after a login this fragment started; clearing isJump2Login first keeps it to
        // one sync.
        if (UserInfo.getUserInfo(getActivity()).isLogin() && isJump2Login && youZanBrowser != null) {
            isJump2Login = false;
            sysYouZanToken();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (youZanBrowser != null) {
            youZanBrowser.onPause();
        }
    }

    @Override
    public void onDestroy() {
        // Pending what 0 and what 1 messages are removed first, so none reaches the progress views
        // after destruction.
        if (getHandler() != null) {
            getHandler().removeMessages(0);
            getHandler().removeMessages(1);
        }

        if (youZanBrowser != null) {
            youZanBrowser.destroy();
        }

        if (youZanDataInvoker != null) {
            youZanDataInvoker.destory();
        }
        youZanDataInvoker = null;

        if (webChrome != null) {
            webChrome.destory();
        }
        super.onDestroy();
    }


    /**
     * Copies the access token and the cookie key and value stored in UserInfo into a YouzanToken
     * and syncs it to the browser; youZanBrowser must already be found.
     */
    protected final void sysYouZanToken() {
        YouzanToken token = new YouzanToken();
        UserInfo info = UserInfo.getUserInfo(getActivity());
        token.setAccessToken(info.getAccess_token());
        token.setCookieKey(info.getCookie_key());
        token.setCookieValue(info.getCookie_value());
        youZanBrowser.sync(token);
    }


    /**
     * 获得有赞token
     *
     * @param msgReceiver youzan实例
     */
    @SuppressLint("NewApi")
    @Override
    public void success(YouZanMsgReciver msgReceiver) {
        // A disposed fragment ignores the result, so nothing touches torn-down views.
        if (isDispose()) {
            return;
        }
        UserInfo info = UserInfo.getUserInfo(getActivity());
        // If the user logged out while the token was loading, login starts again and onResume
        // finishes the sync.
        if (!info.isLogin()) {
            LoginUtils.invokeLogin(getActivity());
            isJump2Login = true;
        } else {
            // sysYouZanToken rereads UserInfo to build the token, so the fields are stored and
            // saved before it is called.
            info.setAccess_token(msgReceiver.access_token);
            info.setCookie_key(msgReceiver.cookie_key);
            info.setCookie_value(msgReceiver.cookie_value);
            //获得token保存至本地
            UserInfo.saveUserInfo(info.toString(), getActivity());
            sysYouZanToken();
        }
    }

    @Override
    public void fault(Object error) {
        if (youZanBrowser != null) {
            // A failed token request tells the browser that no login is available.
            youZanBrowser.syncNot();
        }
    }

    GlideUtils.GlideLoadListener loadListener;

    /**
     * Hiding stops here. When shown, the configured H5 loading image is used only if Glide already
     * has it cached, with default_load as the placeholder; otherwise default_load itself is
     * loaded, and only while an activity is attached.
     */
    protected void setLoadImageVisible(int visible) {
        ImageView imageView = findViewById(R.id.mLoadingImage);
        imageView.setVisibility(visible);

        if (visible == View.GONE) {
            return;
        }
        if (GlideUtils.hasCached(AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getH5LoadImg(), getActivity())) {
            GlideUtils.loadUrl(AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getH5LoadImg(), imageView, null, ContextCompat.getDrawable(getActivity(), R.drawable.default_load));

        } else {
            if (getActivity() != null) {
                Glide.with(getActivity()).load(R.drawable.default_load).into(imageView);
            }
        }
    }


    protected ShareGridDataUtil shareGridDataUtil;
    protected SharePopGridWindow sharePopWindow;

    /**
     * Builds the share panel with this fragment's listener and base grid data minus the
     * Collection, Comment and Likes entries.
     */
    protected void initShare() {
        sharePopWindow = new SharePopGridWindow(getActivity());

        shareGirdItemListener = new ShareGirdItemListener();

        sharePopWindow.setShareGirdListener(shareGirdItemListener);

        shareGridDataUtil = new SBShareUtils();

        shareGridDataUtil.initBaseShareGridData(getActivity());
        shareGridDataUtil.removeGridItem(ShareGridDataUtil.Collection);
        shareGridDataUtil.removeGridItem(ShareGridDataUtil.Comment);
        shareGridDataUtil.removeGridItem(ShareGridDataUtil.Likes);
    }

    ShareGirdItemListener shareGirdItemListener;

    /**
     * Links the share panel and the SDK: a tap stores the grid position and asks the page for its
     * share data, which the share event in addShareEvent passes back to share().
     */
    class ShareGirdItemListener implements AdapterView.OnItemClickListener {
        /**
         * -1 means no pending tap; share() ignores items until a position is set and resets it
         * after one share, so each tap shares at most once.
         */
        int position = -1;
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            this.position = position;

            youZanBrowser.sharePage();
        }

        public void share(ArticleItem articleItem) {
            if (position == -1) {
                return;
            }
            ShareGridClickUtil.ShareGridClickHandle(shareGridDataUtil, position, articleItem, new CatalogItem(), getActivity(), null);
            position = -1;
        }
    }


    public void showShare() {

        // Before initShare the panel is null and nothing happens; otherwise the grid data is set
        // again each time before showing at mRootView.
        if (sharePopWindow != null) {

            sharePopWindow.setShareGridAdaptorData(shareGridDataUtil.BaseShareGridData);
            sharePopWindow.show(mRootView);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SecondFloorHandlerKt.navPaddingTopMatch(this);
    }
}
