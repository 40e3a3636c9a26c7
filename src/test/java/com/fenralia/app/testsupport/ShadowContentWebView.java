package com.fenralia.app.testsupport;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.fakes.RoboWebSettings;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Robolectric's WebView draws nothing and measures no content, so a web view whose height follows its page
 * (wrap_content, e.g. an article body in a scroll view) stays 0 px tall. This one, like a phone's, takes the height of
 * the HTML it was given by loadData/loadDataWithBaseURL, or of the page that it fetched for an http address given to
 * loadUrl (on a thread of its own, with the extra headers; the page comes to the main thread, and its clients hear of
 * the page's start, title, progress and finish, or error, as from a phone's): its text set in 16 px
 * lines (1.5 line height, times the settings' text zoom) across the view's width, 200 dp for each picture, and the
 * body's 8 px margins, and it draws those lines; loading new content or a new text zoom lays it out again. Everything else is
 * Robolectric's ShadowWebView. Enabled in robolectric.properties.
 */
@Implements(WebView.class)
public class ShadowContentWebView extends ShadowWebView {
    @RealObject
    WebView web;
    String address, page; // the http address last loaded by URL (null once HTML is handed over) and its page once fetched
    final WebSettings settings = new RoboWebSettings() {
        @Override
        public void setTextZoom(int textZoom) { // as a phone's: the page is set again at the new size
            super.setTextZoom(textZoom);
            web.requestLayout();
            web.invalidate();
        }
    };

    @Implementation
    @Override
    protected WebSettings getSettings() {
        return settings;
    }

    @Implementation
    @Override
    protected void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
        show(null, null);
    }

    @Implementation
    @Override
    protected void loadData(String data, String mimeType, String encoding) {
        super.loadData(data, mimeType, encoding);
        show(null, null);
    }

    @Implementation
    @Override
    protected void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        super.loadUrl(url, additionalHttpHeaders);
        if (url == null || !url.matches("(?i)https?://.*")) return; // javascript: and app schemes load no page
        show(url, null);
        Handler main = new Handler(Looper.getMainLooper());
        main.post(() -> { // as a phone's: the clients hear of the load, then of the page once it came
            if (!url.equals(address)) return;
            if (getWebViewClient() != null) getWebViewClient().onPageStarted(web, url, null);
            if (getWebChromeClient() != null) getWebChromeClient().onProgressChanged(web, 10);
        });
        new Thread(() -> {
            String html = null;
            Exception error = null;
            try {
                HttpURLConnection http = (HttpURLConnection) new URL(url).openConnection();
                if (additionalHttpHeaders != null) additionalHttpHeaders.forEach(http::setRequestProperty);
                try (InputStream in = http.getResponseCode() < 400 ? http.getInputStream() : http.getErrorStream()) {
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    byte[] buffer = new byte[8192];
                    for (int n; in != null && (n = in.read(buffer)) > 0; ) bytes.write(buffer, 0, n);
                    html = new String(bytes.toByteArray(), StandardCharsets.UTF_8);
                }
            } catch (Exception e) {
                error = e;
            }
            String fetched = html;
            Exception failed = error;
            main.post(() -> {
                if (!url.equals(address)) return;
                show(url, fetched);
                if (failed != null && getWebViewClient() != null) getWebViewClient().onReceivedError(web, WebViewClient.ERROR_CONNECT, failed.toString(), url);
                Matcher title = Pattern.compile("(?is)<title>(.*?)</title>").matcher(fetched == null ? "" : fetched);
                if (getWebChromeClient() != null) getWebChromeClient().onReceivedTitle(web, title.find() ? title.group(1).trim() : url);
                if (getWebChromeClient() != null) getWebChromeClient().onProgressChanged(web, 100);
                if (getWebViewClient() != null) getWebViewClient().onPageFinished(web, url);
            });
        }, "web view " + url).start();
    }

    void show(String url, String html) {
        address = url;
        page = html;
        web.setWillNotDraw(false);
        web.requestLayout();
        web.invalidate();
    }

    /** The http address that it fetched (null for HTML handed over). */
    public String address() {
        return address;
    }

    /** The HTML that it shows: handed over, or fetched for the address (null while under way). */
    public String html() {
        return address != null ? page : getLastLoadDataWithBaseURL() != null ? getLastLoadDataWithBaseURL().data
                : getLastLoadData() != null ? getLastLoadData().data : null;
    }

    @Implementation
    protected void onMeasure(int widthSpec, int heightSpec) {
        DisplayMetrics metrics = web.getResources().getDisplayMetrics();
        int width = View.MeasureSpec.getMode(widthSpec) == View.MeasureSpec.UNSPECIFIED ? metrics.widthPixels : View.MeasureSpec.getSize(widthSpec);
        int height = contentHeight(width, metrics.density);
        if (View.MeasureSpec.getMode(heightSpec) == View.MeasureSpec.EXACTLY) {
            height = View.MeasureSpec.getSize(heightSpec);
        } else if (View.MeasureSpec.getMode(heightSpec) == View.MeasureSpec.AT_MOST) {
            height = Math.min(height, View.MeasureSpec.getSize(heightSpec));
        }
        ReflectionHelpers.callInstanceMethod(View.class, web, "setMeasuredDimension",
                ClassParameter.from(int.class, width), ClassParameter.from(int.class, height));
    }

    /** Takes the place the parent gives it (a phone's web view sets it through its engine, which Robolectric's has not). */
    @Implementation
    protected boolean setFrame(int left, int top, int right, int bottom) {
        return web.new PrivateAccess().super_setFrame(left, top, right, bottom);
    }

    /** The height of the loaded HTML at that width, 0 before any content. */
    int contentHeight(int width, float density) {
        List<String> lines = lines(width, density);
        if (lines == null) {
            return 0;
        }
        float font = 16 * density * web.getSettings().getTextZoom() / 100f;
        int pictures = lines.stream().filter(line -> line == null).toArray().length;
        return Math.round((lines.size() - pictures) * font * 1.5f + pictures * 200 * density + 16 * density);
    }

    /** The text lines of the HTML set at that width, null for each picture; null before any content. */
    List<String> lines(int width, float density) {
        String html = html();
        if (html == null) {
            return null;
        }
        float font = 16 * density * web.getSettings().getTextZoom() / 100f;
        int perLine = Math.max(1, (int) ((width - 16 * density) / font));
        String text = html.replaceAll("(?is)<(script|style|head)[^>]*>.*?</\\1>", "").replaceAll("(?i)<img[^>]*>", "\n\uFFFC\n")
                .replaceAll("(?i)<(br|p|div|h\\d|li|tr)[^>]*>", "\n").replaceAll("<[^>]*>", "")
                .replaceAll("&[a-zA-Z]+;|&#\\d+;", " ");
        List<String> lines = new ArrayList<>();
        for (String line : text.split("\n")) {
            line = line.trim();
            for (int at = 0; at < line.length(); at += perLine) {
                lines.add(line.equals("\uFFFC") ? null : line.substring(at, Math.min(line.length(), at + perLine)));
            }
        }
        return lines;
    }

    /** Its page as a phone draws it: the text lines, a grey box for each picture. */
    @Implementation
    protected void onDraw(Canvas canvas) {
        float density = web.getResources().getDisplayMetrics().density;
        List<String> lines = lines(web.getWidth(), density);
        float font = 16 * density * web.getSettings().getTextZoom() / 100f, y = 8 * density;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(font);
        for (String line : lines == null ? new ArrayList<String>() : lines) {
            paint.setColor(line == null ? Color.LTGRAY : Color.BLACK);
            if (line == null) canvas.drawRect(8 * density, y, web.getWidth() - 8 * density, y + 200 * density, paint);
            else canvas.drawText(line, 8 * density, y + font * 1.1f, paint);
            y += line == null ? 200 * density : font * 1.5f;
        }
    }
}
