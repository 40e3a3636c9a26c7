/*
 * Keeps one LBSItem per navigation id as JSON in the private "LBSChoosedItems" preferences file.
 * Reads give null for an empty id, a missing entry or text that fastjson can't parse. Saves skip
 * items without a navigation id, replace any earlier choice for that id and are applied
 * asynchronously.
 */
package com.fenralia.app.reslib.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.fenralia.app.reslib.model.LBSItem;

/**
 * The city the user picked for each location-based navigation, kept per navigation id.
 */
public class LBSUtils {
    static final String PREFS = "LBSChoosedItems";

    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static LBSItem getChoosedLBSItemData(Context context, String navigateId) {
        if (TextUtils.isEmpty(navigateId)) {
            return null;
        }
        String json = prefs(context).getString(navigateId, null);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        // A stored entry that no longer parses is treated like no choice at all, so callers only
        // have to handle null.
        try {
            return JSON.parseObject(json, LBSItem.class);
        } catch (Exception e) {
            return null;
        }
    }

    public static void addOrUpdateChoosedLBSItemData(Context context, LBSItem item) {
        if (item == null || TextUtils.isEmpty(item.getNavigateId())) {
            return;
        }
        prefs(context).edit().putString(item.getNavigateId(), JSON.toJSONString(item)).apply();
    }

    public static void deleteChoosedLBSItemData(Context context, String navigateId) {
        if (TextUtils.isEmpty(navigateId)) {
            return;
        }
        prefs(context).edit().remove(navigateId).apply();
    }
}
