package com.fenralia.appcloud.project.gxapp.model.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The open GX screens (added when created, removed when finished), so they can be closed together.
 */
public class ActivityGroupUtils {
    private static final List<Activity> activities = new ArrayList<>();

    public static synchronized void addActivity(Activity activity) {
        if (activity != null && !activities.contains(activity)) activities.add(activity);
    }

    public static synchronized void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public static synchronized void finishAll() {
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) activity.finish();
        }
        activities.clear();
    }
}
