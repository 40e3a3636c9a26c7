/*
 * Hosts a WebBrowser page inside a navigation fragment, loading the "url" argument after adding
 * contract parameters, or user parameters when logged in, as the "tag" argument and login state
 * decide. initView registers the JavaScript bridges, WebView settings and clients, then routes on
 * tag. Tag 1 demands login through a dialog, tag 2 loads with or without user data, and any other
 * tag loads directly. Page progress is turned into handler messages (what 1 carries progress, what
 * 0 hides), which handleMessage applies to the progress bar and loading overlay. A LoginEvent,
 * checked against the login state saved in onPause, reruns getLoginInfo.
 */
package com.fenralia.app.newsmodule.fragment.webview;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;
import com.fenralia.app.assembly.util.GlideUtils;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.assembly.views.InnerDialogView;
import com.fenralia.app.fbnavsk.SecondFloorHandlerKt;
import com.fenralia.app.model.eventbus.event.LoginEvent;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.utils.KunMingXinHuaSDK;
import com.fenralia.app.model.utils.WebUrlContractParam;
import com.fenralia.app.model.view.WebBrowser;
import com.fenralia.app.nav2.fragment.HqyNavFragment;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.javascript.H5PayJavaScriptInterface;
import com.fenralia.app.newsmodule.utils.LoginUtils;
import com.fenralia.app.newsmodule.utils.MJavaScriptInterface;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.user.model.UserInfo;

import java.util.UUID;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import permissions.dispatcher.PermissionUtils;

@SuppressWarnings("ALL")
public class WebViewFragment extends HqyNavFragment {
    /**
     * Sent through LocalBroadcastManager each time setLoadImageGone hides a visible loading
     * overlay.
     */
    public static String ACTION = "com.fenralia.app.thiscontainerisvisible";

    public static String TITLEACTION = "com.fenralia.app.resetnametitle";
    /**
     * Bridge names: the same MJavaScriptInterface object is exposed as both GETMFSIGN and ANDROID,
     * and onDestroy removes all three names.
     */
    public static final String GETMFSIGN = "mfsign";
    public static final String ANDROID = "android";
    public static final String H5PAY = "H5APP";
    protected final String ViewId = UUID.randomUUID().toString();
    protected ProgressBar webPageLoadProgress;
    protected WebBrowser mWebBrowser;
    protected InnerDialogView dialogView;
    protected ImageView mLoadingImage;
    protected View mLoadingLayout;
    /**
     * Taken from the "url" argument; in the plain branch of initView it is overwritten with the
     * contract URL, and onSaveInstanceState stores it.
     */
    protected String locationUrl = null;
    /**
     * When true and the user is logged out, getLoginInfo shows the login dialog instead of
     * loading.
     */
    protected boolean flag = false;
    protected ArticleItem articleItem;
    protected boolean componentFirst = true;
    /**
     * When true (and flag false) with the user logged out, getLoginInfo goes straight to the login
     * screen; a tag-2 LoginEvent clears it.
     */
    protected boolean delayLoginTag = false;
    /**
     * Copy of the "tag" argument: 1 needs login, 2 loads with or without it, and 0 makes
     * onResultOrResumeHandle ignore login events.
     */
    protected int needToken;
    /**
     * Request code handed to LoginUtils.invokeLogin.
     */
    protected final int LOGIN_CODE = 999;
    protected int invokeShouldLoaderUrlTimes = 0;
    protected String afterMgSignUrlOrgin;
    /**
     * Set by goTologin and cleared by each LoginEvent, so only one login screen is launched per
     * round.
     */
    protected boolean isInvokedLogin;
    /**
     * Login state captured in onPause; a LoginEvent is ignored if the user was already logged in
     * then.
     */
    protected boolean beforePauseIsLogin = false;
    public String newsType = "";
    /**
     * While true, onProgressChanged forwards nothing; a page start or a progress of 0 resets it.
     */
    protected boolean isComplete = false;
    /**
     * Last progress shown; handleMessage uses it to drop forward steps once it reaches 25.
     */
    protected int lastProgress = 0;

    @Override
    public int getLayoutResID() {
        return R.layout.aappfactory_fragment_link_webview;
    }

    @Override
    public void initView() {

        webPageLoadProgress = (ProgressBar) findViewById(R.id.webPageLoadProgress);
        mWebBrowser = (WebBrowser) findViewById(R.id.mWebBrowser);
        //添加js 交互 接口
        final MJavaScriptInterface mjsi = new MJavaScriptInterface(getActivity(), mWebBrowser);
        mWebBrowser.addJavascriptInterface(mjsi, WebViewFragment.GETMFSIGN);
        mWebBrowser.addJavascriptInterface(mjsi, WebViewFragment.ANDROID);
        H5PayJavaScriptInterface hpjsi = new H5PayJavaScriptInterface(getActivity());
        mWebBrowser.addJavascriptInterface(hpjsi, WebViewFragment.H5PAY);
        //设置WebView的一些参数

        setWebViewParam();
        // Must run before any load: it sets mLoadingLayout, which setLoadImageGone dereferences
        // from the client callbacks.
        setLoadImage();
        locationUrl = getFragmentArguments().getString("url");
        newsType = getFragmentArguments().getString("newsType", "");
        articleItem = (ArticleItem) getFragmentArguments().getParcelable("data");
        // Clients are installed before the loadUrl calls below so the first page reports progress
        // and finish to them.
        initWebViewClient();
        // A missing tag counts as 2.
        int tag = getFragmentArguments().getInt("tag", 2);
        needToken = tag;
        if (tag == 1) {
            flag = true;
            getLoginInfo();
        } else if (tag == 2) {
            getLoginInfo();
        } else {
            if (!TextUtils.isEmpty(locationUrl)) {
                // Contract parameters are added unless newsType is "1001011"; the final URL is
                // kept in afterMgSignUrlOrgin.
                if (!newsType.equals("1001011")) {
                    locationUrl = WebUrlContractParam.getContract(locationUrl, this.getActivity());
                }
                afterMgSignUrlOrgin = locationUrl;
                mWebBrowser.loadUrl(afterMgSignUrlOrgin);
            }

        }
    }

    protected void setWebViewParam() {
        // Starts at 25 percent scale over a wide viewport; pinch zoom stays on while on-screen
        // zoom buttons are hidden.
        mWebBrowser.setInitialScale(25);
        mWebBrowser.getSettings().setSupportZoom(true);
        mWebBrowser.getSettings().setBuiltInZoomControls(true);
        mWebBrowser.getSettings().setDisplayZoomControls(false);
        mWebBrowser.getSettings().setUseWideViewPort(true);
    }

    protected void initWebViewClient() {

        // The SDK detail is optional, so every call into it first checks for null.
        if (KunMingXinHuaSDK.SingleInstance.getKunMingXinHuaSheSDKDetail() != null) {
            KunMingXinHuaSDK.SingleInstance.getKunMingXinHuaSheSDKDetail().init(mWebBrowser);
        }
        mWebBrowser.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-up of BACK is handled; returning false when there is no history
                // lets the host handle back.
                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    if (mWebBrowser.canGoBack()) {
                        mWebBrowser.goBack();
                        return true;
                    } else {

                        return false;

                    }

                }
                return false;
            }
        });

        mWebBrowser.setWebChromeClient(new WebBrowser.WebChrome(getActivity(), mWebBrowser, this) {

            @Override
            public void onProgressChanged(WebView View, int newProgress) {
                super.onProgressChanged(View, newProgress);
                // Progress 0 marks a fresh load, so the completion latch is reset before the check
                // below.
                if (newProgress == 0) {
                    isComplete = false;
                }
                if (isComplete) {
                    return;
                }
                // For example 40 posts what 1 with arg1 40, while 100 posts what 0 to hide the bar
                // and overlay.
                if (newProgress < 100) {
                    Message message = Message.obtain();
                    message.what = 1;
                    message.arg1 = newProgress;

                    getHandler().sendMessage(message);
                } else {
                    getHandler().sendEmptyMessage(0);
                }

            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                Log.i("test", "onReceivedTitle:" + title);
                super.onReceivedTitle(view, title);
                // Hook for subclasses; the base onSetTitle does nothing.
                onSetTitle(title);
            }
        });

        mWebBrowser.setWebViewClient(new WebBrowser.WebClient(getActivity(), mWebBrowser) {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Finish hides the overlay directly and posts what 0 so the progress bar is hidden
                // too.
                setLoadImageGone();
                getHandler().sendEmptyMessage(0);
                if (KunMingXinHuaSDK.SingleInstance.getKunMingXinHuaSheSDKDetail() != null) {
                    KunMingXinHuaSDK.SingleInstance.getKunMingXinHuaSheSDKDetail().onPageFinished(view);
                }

            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                isComplete = false;
            }

            @Override
            protected void pageError() {
                super.pageError();
                // On a load error the overlay is removed so the error state is visible.
                setLoadImageGone();
            }

        });

    }

    protected void onSetTitle(String title) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mWebBrowser != null) {
            // Results are forwarded to the browser and, when present, to the SDK detail.
            mWebBrowser.onActivityResult(requestCode, resultCode, data);
        }
        if (KunMingXinHuaSDK.SingleInstance.getKunMingXinHuaSheSDKDetail() != null) {
            KunMingXinHuaSDK.SingleInstance.getKunMingXinHuaSheSDKDetail().onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (KunMingXinHuaSDK.SingleInstance.getKunMingXinHuaSheSDKDetail() != null) {
            KunMingXinHuaSDK.SingleInstance.getKunMingXinHuaSheSDKDetail().onPause();

        }

        if (mWebBrowser != null) {
            mWebBrowser.onPause();
        }
        // Saved so a later LoginEvent can tell whether the login actually changed.
        beforePauseIsLogin = UserInfo.getUserInfo(getActivity()).isLogin();

    }

    @Override
    public void onResume() {
        super.onResume();
        if (mWebBrowser != null) {
            mWebBrowser.onResume();
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResultOrResumeHandle(LoginEvent event) {

        // Cleared first so any getLoginInfo below may launch login again.
        isInvokedLogin = false;
        UserInfo userInfo = UserInfo.getUserInfo(getActivity());
        if (needToken != 0) {
            // Example: tag 2, logged out before the pause and still logged out returns here, since
            // the page already loaded without user data. With tag 1 the same state passes and the
            // dialog is shown again.
            if (beforePauseIsLogin || (needToken == 2 && !beforePauseIsLogin && !userInfo.isLogin())) {

                return;
            }
            // Any open dialog is dropped before getLoginInfo may build a new one.
            if (dialogView != null) {
                dialogView.dismiss();
                dialogView = null;
            }
            if (needToken == 1) {
                flag = true;
                getLoginInfo();
            } else if (needToken == 2) {
                delayLoginTag = false;
                getLoginInfo();
            }
        }

    }

    @Override
    public void onDestroy() {
        // Pending progress messages are removed so handleMessage does not touch views after
        // destruction.
        if (getHandler() != null) {
            getHandler().removeMessages(0);
            getHandler().removeMessages(1);
        }
        if (mWebBrowser != null) {

            mWebBrowser.removeJavascriptInterface(GETMFSIGN);
            mWebBrowser.removeJavascriptInterface(ANDROID);
            mWebBrowser.removeJavascriptInterface(H5PAY);
            // The page is replaced with a blank one before loading stops and the view is
            // destroyed.
            mWebBrowser.loadUrl("about:blank");

            mWebBrowser.stopLoading();
            mWebBrowser.destroy();
        }
        if (dialogView != null) {
            //弹框取消
            dialogView.dismiss();
            // Clearing the listener keeps its callbacks from reaching this fragment.
            dialogView.dialogListener = null;
            dialogView = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 1) {
            int progress = msg.arg1;
            // Trace: 10 shows the bar; 30 shows it, then posts what 0 to hide it; 50 after that
            // returns false and shows nothing. A lower value such as 5 marks a new load, resetting
            // lastProgress so the bar shows again.
            if (lastProgress >= 25) {
                if (progress > lastProgress) {
                    return false;
                } else if (progress < lastProgress) {
                    lastProgress = 0;
                }
            }
            webPageLoadProgress.setProgress(progress);
            webPageLoadProgress.setVisibility(View.VISIBLE);
            if (msg.arg1 >= 25) {
                getHandler().sendEmptyMessage(0);
            }
            lastProgress = progress;
        } else if (msg.what == 0) {
            // what 0 hides both the progress bar and the loading overlay.
            webPageLoadProgress.setVisibility(View.GONE);
            setLoadImageGone();
        }
        return true;
    }

    protected void getLoginInfo() {
        UserInfo userInfo = UserInfo.getUserInfo(getActivity());
        // Logged in: user parameters are added unless newsType is "1001011", and the result
        // replaces afterMgSignUrlOrgin.
        if (userInfo.isLogin()) {
            if (!TextUtils.isEmpty(locationUrl)) {
                if (!newsType.equals("1001011")) {
                    afterMgSignUrlOrgin = WebUrlContractParam.getContractUserInfoUrl(userInfo, locationUrl, this.getActivity());
                } else {
                    afterMgSignUrlOrgin = locationUrl;
                }
                mWebBrowser.loadUrl(afterMgSignUrlOrgin);
            }
        } else {
            // Logged out: flag wins over delayLoginTag, and only tag 2 with neither set still
            // loads the page.
            if (flag) {
                showLoginDialog();
            } else if (delayLoginTag) {

                goTologin();
            } else if (needToken == 2) {
                if (!TextUtils.isEmpty(locationUrl)) {
                    // This local shadows the field, so a logged-out load leaves
                    // afterMgSignUrlOrgin at its earlier value.
                    String afterMgSignUrlOrgin;
                    if (!newsType.equals("1001011")) {
                        afterMgSignUrlOrgin = WebUrlContractParam.getContract(locationUrl, this.getActivity());
                    } else {
                        afterMgSignUrlOrgin = locationUrl;
                    }
                    mWebBrowser.loadUrl(afterMgSignUrlOrgin);
                }

            }
        }
    }

    protected void showLoginDialog() {
        // The overlay is hidden so the dialog is not covered, and any earlier dialog is discarded.
        setLoadImageGone();
        if (dialogView != null) {
            dialogView.dismiss();
            dialogView.dialogListener = null;
            dialogView = null;
        }
        // Falls back to getContext when no activity is attached.
        if (getActivity() != null) {
            dialogView = new InnerDialogView(getActivity());
        } else {
            dialogView = new InnerDialogView(getContext());
        }
        dialogView.attachView(getRealyContentView());
        dialogView.setTitle(getContext().getResources().getString(R.string.mediacloudapp_no_login_msg));
        dialogView.setOkayLabel(R.string.go_to_login);
        dialogView.setCancelLabel(R.string.cancel);
        dialogView.setDialogContent(R.string.mediacloudapp_no_login_msg);
        dialogView.dialogListener = new InnerDialogView.InnerDialogListener() {

            @Override
            public void innerDialogOkAction() {

                dialogView.dismiss();
                dialogView = null;
                goTologin();
            }

            @Override
            public void innerDialogCancelAction() {
                FragmentActivity activity = getActivity();
                // In a NavigateLinkFragment cancel reruns getLoginInfo with the current flags; any
                // other host closes its activity.
                if (WebViewFragment.this instanceof NavigateLinkFragment) {
                    dialogView.dismiss();
                    dialogView = null;
                    getLoginInfo();
                } else {
                    activity.finish();
                }
            }
        };
    }

    protected synchronized void goTologin() {
        // The synchronized check and the isInvokedLogin latch let only the first call launch login
        // until a LoginEvent clears it.
        if (isInvokedLogin) {
            return;
        }
        isInvokedLogin = true;
        Intent intent = new Intent();
        intent.putExtra("id", FGTag.TagID);
        LoginUtils.invokeLogin(getActivity(), intent, LOGIN_CODE);
    }

    //此两个变量影响到登录逻辑问题
    @Override
    public void onSaveInstanceState(Bundle outState) {

        // Saved under the same keys that initView reads from the fragment arguments.
        outState.putInt("tag", needToken);
        outState.putString("url", locationUrl);
        super.onSaveInstanceState(outState);
    }

    /**
     * 设置文章页LoadImage
     */

    public void setLoadImage() {

        mLoadingImage = (ImageView) findViewById(R.id.mLoadingImage);
        mLoadingLayout = findViewById(R.id.mLoadingLayout);
        // The configured H5 loading image is used only when Glide already has it on disk, with
        // default_load as placeholder; otherwise default_load is loaded directly.
        if (GlideUtils.haveDiskCache(AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getH5LoadImg(), getActivity())) {
            GlideUtils.loadUrl(AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getH5LoadImg(), mLoadingImage, null, ContextCompat.getDrawable(getActivity(), R.drawable.default_load), true);
        } else {
            if (getActivity() != null) {
                Glide.with(getActivity())
                        .load(R.drawable.default_load)
                        .into(mLoadingImage);
            }
        }
        // The overlay always ends up visible until setLoadImageGone runs.
        mLoadingLayout.setVisibility(View.VISIBLE);
    }


    /**
     * 内容页 文章加载完毕隐藏
     */
    public void setLoadImageGone() {

        // The broadcast goes out only when the overlay was visible; the hide itself is posted to
        // the root view.
        if (mLoadingLayout.getVisibility() == View.VISIBLE) {
            mRootView.post(new Runnable() {
                @Override
                public void run() {
                    mLoadingLayout.setVisibility(View.GONE);
                }
            });
            LocalBroadcastManager.getInstance(this.getActivity()).sendBroadcast(new Intent(ACTION));
        }

    }

    /**
     * 文章页 显示LoadImage
     */
    public void setLoadImageVisible() {
        // Posted to the root view, so the lookups and image load run on its next message pass.
        mRootView.post(new Runnable() {
            @Override
            public void run() {
                setLoadImage();
            }
        });

    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The browser is null before initView; exceptions from pause or resume are swallowed.
        if (mWebBrowser == null) {
            return;
        }
        try {
            if (hidden) {
                mWebBrowser.onPause();
            } else {
                mWebBrowser.onResume();
            }
        } catch (Exception ex) {
        }
    }

    @Override
    public void choosed() {
        super.choosed();
        // Selecting or leaving this navigation item resumes or pauses the browser through
        // onHiddenChanged.
        onHiddenChanged(false);
    }

    @Override
    public void unChosoed() {
        super.unChosoed();
        onHiddenChanged(true);
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (getActivity() == null) {
            return;
        }
        // All granted: the browser is told camera access is allowed.
        if (PermissionUtils.hasSelfPermissions(getActivity(), permissions)) {
            if (mWebBrowser != null) {
                mWebBrowser.alllowedCameraPermissons();
            }
        } else {
            // If a rationale may still be shown, the same permissions are requested again, with
            // their count as request code; otherwise the browser is refused and the settings
            // dialog appears.
            if (PermissionUtils.shouldShowRequestPermissionRationale(getActivity(), permissions)) {
                requestPermissions(permissions, permissions.length);
            } else {
                if (mWebBrowser != null) {
                    mWebBrowser.rejectCameraPermissons();
                    showRationaleDialog(R.string.note_give_permission);
                }
            }
        }
    }

    final void showRationaleDialog(int msgResId) {
        // Not cancelable: the allow button opens the app's detail settings through Utility, and
        // deny just closes it.
        new AlertDialog.Builder(getActivity())
                .setPositiveButton(R.string.button_allow, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Utility.getAppDetailSettingIntent(getActivity());
                    }
                }).setNegativeButton(R.string.button_deny, null).setCancelable(false)
                .setTitle(R.string.help)
                .setMessage(msgResId).show();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SecondFloorHandlerKt.navPaddingTopMatch(this);
    }
}
