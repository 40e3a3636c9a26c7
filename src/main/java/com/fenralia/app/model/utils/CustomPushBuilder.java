package com.fenralia.app.model.utils;

import android.content.Context;
import android.content.Intent;

import com.fenralia.app.reslib.util.HomePageEntrance;

/**
 * Builds the intent that an opened push notification starts: the home shell, carrying the push's
 * title, content and extras (the JSON text naming what to open: the article, which the home opens).
 */
public class CustomPushBuilder {

    /**
     * @param fromApp marks the home as opened from inside the app ("fromAPP")
     * @param newTask starts it in a new task (when not started from an activity)
     */
    public static Intent build(String title, String content, String extras, Context context, boolean fromApp, boolean newTask) {
        Intent intent = HomePageEntrance.getHomeActivity2(context);
        intent.putExtra("title", title);
        intent.putExtra("content", content);
        intent.putExtra("extras", extras);
        intent.putExtra("fromAPP", fromApp);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (newTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }
}
