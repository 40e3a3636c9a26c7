/*
 * A singleton that owns the SDK's SQLite file: its helper creates all the tables the first time
 * the file is opened. One connection is shared through a count of opens and closes, and the file
 * is closed only when the count returns to zero. Each non-null getDatabase result must be paired
 * with exactly one closeDatabase call. A null result does not raise the count, so no close should
 * follow it.
 */
package com.lorvatec.monitor.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lorvatec.monitor.DebugConfig;

/**
 * 数据库的打开与关闭：按打开次数计数，最后一次关闭时才真正关闭
 */
public final class DatabaseManager {

    /**
     * The schema version is 1, and onUpgrade is empty, so raising the version would leave existing
     * tables as they are.
     */
    private static final String DB_NAME = "lorvatec_monitor.db";
    private static final int DB_VERSION = 1;

    /**
     * Run in order by onCreate; "if not exists" makes each statement do nothing when its table is
     * already there.
     */
    private static final String[] CREATE_SQL = {
            "create table if not exists UserInfo (_id integer primary key autoincrement, UserID text, UserName text, "
                    + "UserProvider text, Email text, Sex text, Birthday text, PhoneNumber text, QQ text, "
                    + "WechatID text, WeiboID text, UserPropertyDictionary text);",
            "create table if not exists ADVERTISETABLE (_id integer primary key autoincrement, ADVERTISEID text, "
                    + "ADVERTISECLICK text, InsertTime text);",
            "create table if not exists TmpId (tmpid text);",
            "create table if not exists LorvatecId (eguanid text);",
            "create table if not exists FirstStart (firststart text);",
            "create table if not exists AppUploadInfo (Day text);",
            "create table if not exists PageInfo (_id integer primary key autoincrement, PageID text, ClassName text, "
                    + "PageStartTime text, PageEndTime text, PageFirstAccess integer, SessionID text, NetworkType text, "
                    + "PageFrom text, PageTo text, PageUrl text, PagePropertyDictionary text, PageType text, "
                    + "CampaignID text, InsertTime text);",
            "create table if not exists ApplicationInfo (_id integer primary key autoincrement, InstalledFirstStart text, "
                    + "InstalledBackgroundStart text, ApplicationStartTime text, ApplicationEndTime text, SessionID text, "
                    + "GeographyLocation text, NetworkIp text, NetworkType text, InsertTime text);",
            "create table if not exists WakeInfo (_id integer primary key autoincrement, HUID text, WF text, WT text, "
                    + "SessionID text, InsertTime text);",
            "create table if not exists EventInfo (_id integer primary key autoincrement, EventID text, "
                    + "EventHappenTime text, NetworkIp text, NetworkType text, SessionID text, GeographyLocation text, "
                    + "EventPropertyDictionary text, CampaignID text, InsertTime text);",
            "create table if not exists AppJson (_id integer primary key autoincrement, JSON text, InsertTime text);",
            "create table if not exists CampaignInfo (_id integer primary key autoincrement, campaignid text, "
                    + "msgtype text, CampaignClick text, CampaignPropertyDictionary text, SessionID text, InsertTime text);",
            "create table if not exists PushIdInfo (_id integer primary key autoincrement, provider text, pushid text, "
                    + "InsertTime text);",
            "create table if not exists appPull (_id integer primary key autoincrement, appName text, packageName text, "
                    + "deepLink text, happenTime text);",
            "create table if not exists ServicePullPolicy (_id integer primary key autoincrement, PackageName text, "
                    + "ClassName text);",
            "create table if not exists ServicePullInfo (_id integer primary key autoincrement, "
                    + "ApplicationNamePackage text, AppName text, ServiceCompoentName text, HappenTime text, "
                    + "InsertTime text);"
    };

    /**
     * Created lazily under the class lock in getInstance.
     */
    private static DatabaseManager instance;

    private final SQLiteOpenHelper helper;
    private SQLiteDatabase database;
    private int openCount;

    private DatabaseManager(Context context) {
        // Uses the application context, so the helper does not hold an Activity.
        helper = new SQLiteOpenHelper(context.getApplicationContext(), DB_NAME, null, DB_VERSION) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // SQLiteOpenHelper calls onCreate only when the database file does not exist yet.
                for (String sql : CREATE_SQL) {
                    db.execSQL(sql);
                }
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static synchronized DatabaseManager getInstance(Context context) {
        if (instance == null) {
            instance = new DatabaseManager(context);
        }
        return instance;
    }

    /**
     * 打开数据库，失败时返回null
     */
    public synchronized SQLiteDatabase getDatabase() {
        try {
            // Opens again when nothing holds the connection or it is missing or closed; otherwise
            // the open handle is reused.
            if (openCount == 0 || database == null || !database.isOpen()) {
                database = helper.getWritableDatabase();
            }
            // Example: two callers open, making the count 2; the first close leaves 1 and the file
            // open, and the second close reaches 0 and closes it.
            openCount++;
            return database;
        } catch (Throwable e) {
            // This checks the constant DEBUG, which is false, so failures here are not printed.
            if (DebugConfig.DEBUG) {
                e.printStackTrace();
            }
            // On failure the count is left unchanged.
            return null;
        }
    }

    /**
     * 关闭一次打开，所有打开都关闭后关闭数据库
     */
    public synchronized void closeDatabase() {
        // The guard keeps extra close calls from pushing the count below zero.
        if (openCount > 0) {
            openCount--;
        }
        if (openCount == 0 && database != null && database.isOpen()) {
            database.close();
        }
    }
}
