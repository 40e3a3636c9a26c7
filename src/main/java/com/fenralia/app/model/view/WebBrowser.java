package com.fenralia.app.model.view;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's web view: pages get the app's settings, the extra request headers an H5 page asked
 * for ({@link #header}), pinch zoom reported to a {@link ZoomTouchListener}, file choosing and
 * camera access for pages, results for the javascript interfaces. {@link WebClient} and {@link WebChrome} are the clients the pages set.
 */
public class WebBrowser extends WebView {
    /** Request code of the file chooser started for a page. */
    public static final int FILE_CHOOSER_REQUEST = 0x3f1;
    /** Request code of the camera permission asked for a page. */
    public static final int CAMERA_PERMISSION_REQUEST = 0x3f2;

    /**
     * Pinch gestures on the page: spreading asks for larger text, pinching for smaller.
     */
    public interface ZoomTouchListener {
        void zoomLarge();

        void zoomSmall();
    }

    /**
     * A javascript interface that waits for the result of a page it started (e.g. a QR scan);
     * the browser hands it the results it gets.
     */
    public interface IActivityOnResult4Js {
        void onActivityResult(int requestCode, int resultCode, Intent data);
    }

    /** Headers sent with every page this browser loads (set by the H5 page through js). */
    public final Map<String, String> header = new HashMap<>();
    /** Opened from an article detail page. */
    public boolean isFromImgTxtFrg = false;
    public ZoomTouchListener zoomTouchListener;

    private WebViewClient webBrowserClient;
    private WebChromeClient webBrowserChrome;
    private final Map<String, IActivityOnResult4Js> resultInterfaces = new HashMap<>();
    private PermissionRequest cameraRequest;
    private final ScaleGestureDetector scaleDetector;

    public WebBrowser(Context context) {
        this(context, null);
    }

    public WebBrowser(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.webViewStyle);
    }

    public WebBrowser(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWebSetting(this, context);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            float scale = 1f;

            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                scale = 1f;
                return true;
            }

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                scale *= detector.getScaleFactor();
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                if (zoomTouchListener == null) {
                    return;
                }
                if (scale > 1.2f) {
                    zoomTouchListener.zoomLarge();
                } else if (scale < 0.8f) {
                    zoomTouchListener.zoomSmall();
                }
            }
        });
    }

    /**
     * The settings every app page gets: javascript, DOM storage, wide viewport, no mixed content,
     * media playing without a gesture.
     */
    public static void setWebSetting(WebView webView, Context context) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setMediaPlaybackRequiresUserGesture(false);
        settings.setDefaultTextEncodingName("utf-8");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
    }

    /** Keeps the cookies of the page for the next start. */
    public static void saveCookie(String url, Context context) {
        WebBrowserCookie.saveCookie(context, url);
    }

    @Override
    public void setWebViewClient(WebViewClient client) {
        webBrowserClient = client;
        super.setWebViewClient(client);
    }

    @Override
    public void setWebChromeClient(WebChromeClient client) {
        webBrowserChrome = client;
        super.setWebChromeClient(client);
    }

    @Override
    public void addJavascriptInterface(Object object, String name) {
        super.addJavascriptInterface(object, name);
        if (object instanceof IActivityOnResult4Js) {
            resultInterfaces.put(name, (IActivityOnResult4Js) object);
        }
    }

    @Override
    public void removeJavascriptInterface(String name) {
        super.removeJavascriptInterface(name);
        resultInterfaces.remove(name);
    }

    /** The client set on this browser. */
    public WebViewClient getWebBrowserClient() {
        return webBrowserClient;
    }

    /** Pages (not javascript calls) are loaded with the extra headers. */
    @Override
    public void loadUrl(String url) {
        if (!header.isEmpty() && url != null && !url.startsWith("javascript:")) {
            super.loadUrl(url, header);
        } else {
            super.loadUrl(url);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (zoomTouchListener != null) {
            scaleDetector.onTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }

    /**
     * A result for the page: the chosen files go to the page's file chooser, every result goes to
     * the javascript interfaces waiting for one (once each, whatever names they were added under).
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (webBrowserChrome instanceof WebChrome) {
            ((WebChrome) webBrowserChrome).onActivityResult(requestCode, resultCode, data);
        }
        for (IActivityOnResult4Js js : new java.util.LinkedHashSet<>(resultInterfaces.values())) {
            js.onActivityResult(requestCode, resultCode, data);
        }
    }

    /** The user allowed the camera: the page waiting for it gets it. */
    public void alllowedCameraPermissons() {
        if (cameraRequest != null) {
            cameraRequest.grant(cameraRequest.getResources());
            cameraRequest = null;
        }
    }

    /** The user refused the camera: the page waiting for it is told no. */
    public void rejectCameraPermissons() {
        if (cameraRequest != null) {
            cameraRequest.deny();
            cameraRequest = null;
        }
    }

    /**
     * Client for app pages: web links load in place (with the browser's headers), other links
     * (tel:, app schemes) open the app that handles them.
     */
    public static class WebClient extends WebViewClient {
        protected WebView webView;
        /** the page's context (the activity) and the browser itself when it is a WebBrowser */
        protected Context context;
        protected WebBrowser webBrowser;

        public WebClient(Activity activity, WebView webView) {
            this.webView = webView;
            this.context = activity != null ? activity : (webView != null ? webView.getContext() : null);
            this.webBrowser = webView instanceof WebBrowser ? (WebBrowser) webView : null;
        }

        /** Loads a web link in place (a WebBrowser adds its headers). */
        protected void loadUrl(WebView view, String url) {
            view.loadUrl(url);
        }

        /** A link that is not a web link (tel:, app schemes): opened by the app that handles it, if any. */
        protected void matchDefaultUrl(String url) {
            Context context = this.context != null ? this.context : (webView != null ? webView.getContext() : null);
            if (context == null || url == null) {
                return;
            }
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                if (queryIntentActivities(context, intent)) {
                    context.startActivity(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /** Whether some app on the device can open the intent. */
        public static boolean queryIntentActivities(Context context, Intent intent) {
            return !context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url == null) {
                return false;
            }
            if (url.startsWith("http://") || url.startsWith("https://")) {
                if (view instanceof WebBrowser && !((WebBrowser) view).header.isEmpty()) {
                    view.loadUrl(url);
                    return true;
                }
                return false;
            }
            Context context = this.context != null ? this.context : view.getContext();
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                if (queryIntentActivities(context, intent)) {
                    context.startActivity(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            if (request.isForMainFrame()) {
                pageError();
            }
        }

        /** The page itself could not be loaded. */
        protected void pageError() {
        }
    }

    /**
     * Chrome client for app pages: progress and titles (for subclasses), file choosing and camera
     * access. With a fragment, the chooser result and the permission answer go to that fragment.
     */
    public static class WebChrome extends WebChromeClient {
        protected Activity activity;
        protected WebView webView;
        protected Fragment fragment;
        private ValueCallback<Uri[]> filePathCallback;

        public WebChrome(Activity activity, WebView webView) {
            this(activity, webView, null);
        }

        public WebChrome(Activity activity, WebView webView, Fragment fragment) {
            this.activity = activity;
            this.webView = webView;
            this.fragment = fragment;
        }

        /**
         * Opens the system file picker for the page; the host passes the result to
         * {@link #onActivityResult}.
         */
        @Override
        public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            if (activity == null && fragment == null) {
                return false;
            }
            if (this.filePathCallback != null) {
                this.filePathCallback.onReceiveValue(null);
            }
            this.filePathCallback = filePathCallback;
            try {
                Intent intent = fileChooserParams.createIntent();
                if (fragment != null) {
                    fragment.startActivityForResult(intent, FILE_CHOOSER_REQUEST);
                } else {
                    activity.startActivityForResult(intent, FILE_CHOOSER_REQUEST);
                }
            } catch (Exception e) {
                this.filePathCallback = null;
                return false;
            }
            return true;
        }

        /** The files the user chose (none when cancelled) go to the page that asked. */
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            if (requestCode != FILE_CHOOSER_REQUEST || filePathCallback == null) {
                return;
            }
            filePathCallback.onReceiveValue(FileChooserParams.parseResult(resultCode, data));
            filePathCallback = null;
        }

        /**
         * Camera requests wait for the user's answer to the camera permission (granted at once
         * when the app already has it); other requests are refused.
         */
        @Override
        public void onPermissionRequest(PermissionRequest request) {
            boolean wantsCamera = false;
            for (String resource : request.getResources()) {
                if (PermissionRequest.RESOURCE_VIDEO_CAPTURE.equals(resource)) {
                    wantsCamera = true;
                }
            }
            if (!wantsCamera || !(webView instanceof WebBrowser)) {
                request.deny();
                return;
            }
            WebBrowser browser = (WebBrowser) webView;
            browser.cameraRequest = request;
            Context context = webView.getContext();
            String[] permissions = {Manifest.permission.CAMERA};
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                browser.alllowedCameraPermissons();
            } else if (fragment != null) {
                fragment.requestPermissions(permissions, CAMERA_PERMISSION_REQUEST);
            } else if (activity != null) {
                ActivityCompat.requestPermissions(activity, permissions, CAMERA_PERMISSION_REQUEST);
            } else {
                browser.rejectCameraPermissons();
            }
        }

        /** Lets go of the page and its host. */
        public void destory() {
            filePathCallback = null;
            activity = null;
            webView = null;
            fragment = null;
        }
    }
}
