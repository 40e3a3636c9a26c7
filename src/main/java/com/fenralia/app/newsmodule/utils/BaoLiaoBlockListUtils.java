/*
 * Keeps two string sets in a private SharedPreferences file, one of hidden item ids and one of
 * hidden poster ids. Each add reads the stored set, copies it, adds the value and writes the whole
 * set back.
 */
package com.fenralia.app.newsmodule.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/**
 * Local block lists of the tip-off lists: hidden items (by id) and hidden posters (by user id).
 */
public class BaoLiaoBlockListUtils {
    static final String PREFS = "baoliao_block";
    static final String ITEMS = "blocked_items";
    static final String PEOPLE = "blocked_people";

    public static Set<String> getUserBlockedList(Context context) {
        return read(context, ITEMS);
    }

    public static Set<String> getUserBlockedPeopleList(Context context) {
        return read(context, PEOPLE);
    }

    public static void addUserBlockItem(Context context, String id) {
        add(context, ITEMS, id);
    }

    public static void addBlockPeople(Context context, String uid) {
        add(context, PEOPLE, uid);
    }

    /**
     * Returns a copy because the set that SharedPreferences hands out must not be modified;
     * callers and add can then change the result freely.
     */
    private static Set<String> read(Context context, String key) {
        return new HashSet<>(prefs(context).getStringSet(key, new HashSet<String>()));
    }

    private static void add(Context context, String key, String value) {
        Set<String> set = read(context, key);
        // Adding an id that is already there leaves the set unchanged, so blocking twice stores
        // one entry.
        set.add(value);
        prefs(context).edit().putStringSet(key, set).apply();
    }

    private static SharedPreferences prefs(Context context) {
        // Uses the application context, so any caller's context reaches the same file.
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
