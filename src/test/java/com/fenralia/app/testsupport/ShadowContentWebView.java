package com.fenralia.app.testsupport;

import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Robolectric's WebView draws nothing and measures no content, so a web view whose height follows its page
 * (wrap_content, e.g. an article body in a scroll view) stays 0 px tall. This one, like a phone's, takes the height of
 * the HTML it was given by loadData/loadDataWithBaseURL: its text set in 16 px lines (1.5 line height, times the
 * settings' text zoom) across the view's width, 200 dp for each picture, and the body's 8 px margins; loading new
 * content lays it out again. Everything else is Robolectric's ShadowWebView. Enabled in robolectric.properties.
 */
@Implements(WebView.class)
public class ShadowContentWebView extends ShadowWebView {
    @RealObject
    WebView web;

    @Implementation
    @Override
    protected void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
        web.requestLayout();
    }

    @Implementation
    @Override
    protected void loadData(String data, String mimeType, String encoding) {
        super.loadData(data, mimeType, encoding);
        web.requestLayout();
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

    /** The height of the loaded HTML at that width, 0 before any content. */
    int contentHeight(int width, float density) {
        String html = getLastLoadDataWithBaseURL() != null ? getLastLoadDataWithBaseURL().data
                : getLastLoadData() != null ? getLastLoadData().data : null;
        if (html == null) {
            return 0;
        }
        float font = 16 * density * web.getSettings().getTextZoom() / 100f;
        int perLine = Math.max(1, (int) ((width - 16 * density) / font));
        String text = html.replaceAll("(?is)<(script|style|head)[^>]*>.*?</\\1>", "")
                .replaceAll("(?i)<(br|p|div|h\\d|li|tr)[^>]*>", "\n").replaceAll("<[^>]*>", "")
                .replaceAll("&[a-zA-Z]+;|&#\\d+;", " ");
        int lines = 0;
        for (String line : text.split("\n")) {
            if (!line.trim().isEmpty()) {
                lines += (line.trim().length() + perLine - 1) / perLine;
            }
        }
        int pictures = html.split("(?i)<img", -1).length - 1;
        return Math.round(lines * font * 1.5f + pictures * 200 * density + 16 * density);
    }
}
