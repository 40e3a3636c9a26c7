package com.fenralia.app.newsmodule.drama;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The drama page's local database ("drama.db"); the page opens it, the episodes themselves are
 * kept by DownloadDB.
 */
public class DramaDBHelper extends SQLiteOpenHelper {

    public DramaDBHelper(Context context) {
        super(context, "drama.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
