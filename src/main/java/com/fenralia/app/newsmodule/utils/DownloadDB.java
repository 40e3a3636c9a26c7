/*
 * Keeps offline video downloads in one SQLite database, in two tables with the same schema: the
 * queue and the finished list. Each public data method is synchronized on the helper, so in this
 * process reads and writes run one at a time. Rows come back sorted by _id, which is insertion
 * order. Episodes of a series share xjname, which groups them when listing and deleting, and a
 * finished file is found by a path built from its url, names and id.
 */
package com.fenralia.app.newsmodule.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;

import com.fenralia.app.assembly.common.MD5Encoder;
import com.fenralia.app.newsmodule.model.DownLoad;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * Offline video downloads in SQLite: table "downloading" is the queue, "downloadcomplete" the
 * finished files (/sdcard/appfactory/videocach/MD5(url + names + id).mp4).
 */
public class DownloadDB extends SQLiteOpenHelper {
    private static final String DB_NAME = "appfactory_download.db";
    private static final String[] TABLES = {"downloading", "downloadcomplete"};

    public DownloadDB(Context context) {
        // Database version 1; the tables are created in onCreate when the database is first
        // opened.
        super(context, DB_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (String table : TABLES) {
            // Every column except _id is TEXT. AUTOINCREMENT keeps _id rising, so sorting by it
            // gives insertion order.
            db.execSQL("CREATE TABLE IF NOT EXISTS " + table + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, id TEXT, url TEXT, names TEXT, "
                    + "xjname TEXT, xjid TEXT, isxj TEXT, tagid TEXT, types TEXT, rate TEXT)");
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Adds the record to the table, replacing a row with the same id.
     */
    public synchronized void saveData(DownLoad load, String table) {
        SQLiteDatabase db = getWritableDatabase();
        // The old row is deleted before the insert, so a record saved again gets a new _id and
        // moves to the end of the list.
        db.delete(table, "id=?", new String[]{"" + load.getId()});
        ContentValues values = new ContentValues();
        values.put("id", load.getId());
        values.put("url", load.getUrl());
        values.put("names", load.getNames());
        values.put("xjname", load.getXjName());
        values.put("xjid", load.getXjID());
        values.put("isxj", load.getIsXj());
        values.put("tagid", load.getTagId());
        values.put("types", load.getTypes());
        values.put("rate", load.getRate());
        db.insert(table, null, values);
    }

    /**
     * The records of the table in insertion order; in "downloadcomplete" the episodes of a series
     * (isXj "1") show as one row, its first episode.
     */
    public synchronized ArrayList<DownLoad> getDownLoadData(String table) {
        ArrayList<DownLoad> all = query(table, null, null);
        // Only the finished table is grouped; the queue is returned row for row.
        if (!"downloadcomplete".equals(table)) {
            return all;
        }
        ArrayList<DownLoad> list = new ArrayList<>();
        Set<String> groups = new HashSet<>();
        for (DownLoad load : all) {
            if ("1".equals(load.getIsXj())) {
                // Set.add returns false for a series already seen, so each series keeps its
                // earliest row. Rows A (episode 1 of X), B (a single video) and C (episode 2 of X)
                // list as A, B. A null series name becomes the text "null", so all such rows fall
                // into one group.
                if (!groups.add("" + load.getXjName())) {
                    continue;
                }
            }
            list.add(load);
        }
        return list;
    }

    /**
     * The episodes of the series xjName.
     */
    public synchronized ArrayList<DownLoad> getDownLoadGroupData(String table, String xjName) {
        // "" + xjName turns a null name into the text "null".
        return query(table, "xjname=?", new String[]{"" + xjName});
    }

    public synchronized int getDownLoadGroupCount(String table, String xjName) {
        // Counts by loading the whole group.
        return getDownLoadGroupData(table, xjName).size();
    }

    public synchronized void deleteData(DownLoad load, String table) {
        getWritableDatabase().delete(table, "id=?", new String[]{"" + load.getId()});
    }

    /**
     * Removes every episode of the record's series, rows and cached files.
     */
    public synchronized void deleteGroup(DownLoad load, String table) {
        // The files are deleted first, while the rows still supply the url, names and id that
        // their paths are built from.
        for (DownLoad item : getDownLoadGroupData(table, load.getXjName())) {
            delectSdData(item);
        }
        getWritableDatabase().delete(table, "xjname=?", new String[]{"" + load.getXjName()});
    }

    /**
     * Deletes the record's cached video file.
     */
    public void delectSdData(DownLoad load) {
        // The file name is the MD5 of url, names and id joined as strings, so the record must hold
        // the same three values that produced the name.
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/appfactory/videocach/"
                + MD5Encoder.encode(load.getUrl() + load.getNames() + load.getId()) + ".mp4");
        if (file.exists()) {
            file.delete();
        }
    }

    private ArrayList<DownLoad> query(String table, String selection, String[] args) {
        ArrayList<DownLoad> list = new ArrayList<>();
        // A null column list selects every column, and "_id ASC" returns the rows in insertion
        // order.
        Cursor cursor = getReadableDatabase().query(table, null, selection, args, null, null, "_id ASC");
        try {
            while (cursor.moveToNext()) {
                DownLoad load = new DownLoad();
                load.setId(cursor.getString(cursor.getColumnIndex("id")));
                load.setUrl(cursor.getString(cursor.getColumnIndex("url")));
                load.setNames(cursor.getString(cursor.getColumnIndex("names")));
                load.setXjName(cursor.getString(cursor.getColumnIndex("xjname")));
                load.setXjID(cursor.getString(cursor.getColumnIndex("xjid")));
                load.setIsXj(cursor.getString(cursor.getColumnIndex("isxj")));
                load.setTagId(cursor.getString(cursor.getColumnIndex("tagid")));
                load.setTypes(cursor.getString(cursor.getColumnIndex("types")));
                load.setRate(cursor.getString(cursor.getColumnIndex("rate")));
                list.add(load);
            }
        } finally {
            // Closed in finally, so the cursor is released even when reading a row throws.
            cursor.close();
        }
        return list;
    }
}
