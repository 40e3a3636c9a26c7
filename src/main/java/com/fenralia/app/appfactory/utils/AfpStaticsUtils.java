package com.fenralia.app.appfactory.utils;

import android.text.TextUtils;
import android.util.Log;

import com.fenralia.app.admode.IAdResultItem;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Ad statistics: tells the ad platform that an ad was shown or clicked by calling the report url the
 * ad carries (show / click invoke url). An ad without one (or no ad) reports nothing.
 */
public class AfpStaticsUtils {
    private static final String TAG = "AfpStaticsUtils";
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();
    private static final OkHttpClient client = new OkHttpClient();

    public static void showStatics(IAdResultItem item) {
        if (item != null) {
            report(item.getShowInvokeUrl());
        }
    }

    public static void clickStatics(IAdResultItem item) {
        if (item != null) {
            report(item.getClickInvokeUrl());
        }
    }

    public static void clickStatics(List<? extends IAdResultItem> items) {
        if (items != null && !items.isEmpty()) {
            clickStatics(items.get(0));
        }
    }

    static void report(final String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
                    Log.d(TAG, "report " + url + " -> " + response.code());
                } catch (Exception e) {
                    Log.w(TAG, "report " + url + " failed: " + e.getMessage());
                }
            }
        });
    }
}
