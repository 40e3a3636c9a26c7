/*
 * Stores and reads the monitor's local records in SQLite: the user profile, advertisements, page
 * visits, application sessions, wake records, custom events, queued JSON payloads, campaigns, push
 * IDs, app-pull and service-pull records, and single-row markers such as the temporary ID, stored
 * ID, first-start flag and upload day. Callers first obtain the one shared instance through
 * getInstance, which stores the Context in a static field that every method then hands to
 * DatabaseManager. Each operation gets the database from DatabaseManager, runs its statements, and
 * usually calls closeDatabase in a finally block. Instance methods are synchronized on the single
 * instance, while the static first-start and push-ID helpers are not. Many reads compare
 * InsertTime with a cutoff from DateUtils2.formatDateOffset, so older rows are skipped without
 * being deleted.
 */
package com.lorvatec.monitor.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lorvatec.monitor.DebugConfig;
import com.lorvatec.monitor.cache.NetworkState;
import com.lorvatec.monitor.util.DateUtils2;
import com.lorvatec.monitor.imp.AccountInfo;
import com.lorvatec.monitor.imp.ActivityInfo;
import com.lorvatec.monitor.imp.AppJsonRecord;
import com.lorvatec.monitor.imp.AppOpenInfo;
import com.lorvatec.monitor.imp.AppPullRecord;
import com.lorvatec.monitor.imp.CustomEventInfo;
import com.lorvatec.monitor.imp.EGUser;
import com.lorvatec.monitor.imp.NetworkAppInfo;
import com.lorvatec.monitor.imp.PageInfo;
import com.lorvatec.monitor.imp.PropertyInfo;
import com.lorvatec.monitor.imp.ServicePullPolicyRecord;
import com.lorvatec.monitor.imp.WakeInfo;
import com.lorvatec.monitor.manager.DefaultValues;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 数据读取
 */
public final class LorvatecDatabase {

    /**
     * Shared by every method, including the static ones, as the argument to
     * DatabaseManager.getInstance. It is set only by getInstance, and each call with a non-null
     * context replaces it, so the most recent caller's context is the one in use.
     */
    public static Context context;

    /**
     * Private so that the holder's field is the only instance, reached through getInstance.
     */
    private LorvatecDatabase() {
    }

    /**
     * The JVM initializes this holder class once, on the first read of instance inside
     * getInstance, so the singleton is created lazily and exactly once without explicit locking.
     */
    private static final class InstanceHolder {
        private static final LorvatecDatabase instance = new LorvatecDatabase();
    }

    /**
     * <p>
     * 获取单例
     * </p>
     */
    public static LorvatecDatabase getInstance(Context context) {
        // A null context returns null and leaves the stored context unchanged, so callers must
        // null-check the result before chaining a call.
        if (null == context) {
            return null;
        }
        // Stored before returning so that later calls, which do not take a context, open the
        // database with it.
        LorvatecDatabase.context = context;
        return InstanceHolder.instance;
    }

    /**
     * <p>
     * 清除业务数据
     * </p>
     */
    public synchronized void clearAll() {
        // No catch here: an SQL error propagates to the caller, but the finally block still calls
        // closeDatabase.
        try {
            SQLiteDatabase database = DatabaseManager.getInstance(LorvatecDatabase.context).getDatabase();
            if (null == database) {
                return;
            }
            // Only these six tables are emptied. AppJson, PushIdInfo, ADVERTISETABLE, appPull, the
            // ServicePull tables and the marker tables keep their rows.
            String[] clearSQL = new String[]{"delete from UserInfo;",
                    "delete from ApplicationInfo;",
                    "delete from PageInfo;",
                    "delete from EventInfo;",
                    "delete from WakeInfo;",
                    "delete from CampaignInfo;"};
            for (String sql : clearSQL) {
                database.execSQL(sql);
            }
        } finally {
            DatabaseManager.getInstance(LorvatecDatabase.context).closeDatabase();
        }
    }

    /**
     * <p>
     * 清除用户信息
     * </p>
     */
    public synchronized void clearUsers() {
        // When the database is null, the method returns before the try block, so closeDatabase is
        // not reached on that path.
        SQLiteDatabase db = DatabaseManager.getInstance(LorvatecDatabase.context).getDatabase();
        if (db == null) {
            return;
        }
        try {
            // A null where clause deletes every row. Any failure is swallowed, with a stack trace
            // only when DebugConfig.DEBUG is set.
            db.delete("UserInfo", null, null);
        } catch (Throwable e) {
            if (DebugConfig.DEBUG) {
                e.printStackTrace();
            }
        } finally {
            DatabaseManager.getInstance(LorvatecDatabase.context).closeDatabase();
        }
    }

    /**
     * <p>
     * 查询用户
     * </p>
     */
    public synchronized EGUser getUser() {
        // Returns null in two cases: when no database is available, and when the query or
        // EGUser.fromCursor throws.
        SQLiteDatabase db = DatabaseManager.getInstance(LorvatecDatabase.context).getDatabase();
        if (db == null) {
            return null;
        }
        Cursor cursor = null;
        try {
            // Only the listed columns are fetched, with no selection, ordering or limit.
            // EGUser.fromCursor decides which row becomes the result.
            cursor = db.query("UserInfo",
                    new String[]{"UserID", "UserName",
                            "UserProvider", "Email", "Sex",
                            "Birthday", "PhoneNumber",
                            "QQ", "WechatID", "WeiboID",
                            "UserPropertyDictionary"},
                    null, null, null, null, null, null);
            return EGUser.fromCursor(cursor);
        } catch (Throwable e) {
            if (DebugConfig.DEBUG) {
                e.printStackTrace();
            }
            return null;
        } finally {
            // The cursor is closed only after fromCursor has returned, so fromCursor must read all
            // it needs before returning. It is checked for isClosed so that a cursor the parser
            // already closed is not closed again.
            if (null != cursor && !cursor.isClosed()) {
                cursor.close();
            }
            DatabaseManager.getInstance(LorvatecDatabase.context).closeDatabase();
        }
    }

    /**
     * <p>
     * 保存用户
     * </p>
     */
    public synchronized void saveUser(EGUser user) {
        SQLiteDatabase db = DatabaseManager.getInstance(LorvatecDatabase.context).getDatabase();
        if (null == db) {
            return;
        }
        try {
            // The table is emptied before the insert, so UserInfo holds only the user being saved,
            // not a history of users.
            clearUsers();
            // SQLiteDatabase.insert reports failure by returning -1 rather than throwing, which is
            // why the result is compared with -1 instead of relying on the catch.
            long result = db.insert("UserInfo", null, EGUser.toContentValues(user));
            if (result == -1 && DebugConfig.DEBUG) {
                new StringBuilder().append("用户信息saveDB,fail").append(user.toString());
            }
        } catch (Throwable e) {
            if (DebugConfig.DEBUG) {
                e.printStackTrace();
            }
        } finally {
            DatabaseManager.getInstance(LorvatecDatabase.context).closeDatabase();
        }
    }

    /**
     * <p>
     * 更新用户
     * </p>
     */
    public synchronized boolean updateUser(EGUser user) {
        SQLiteDatabase db = DatabaseManager.getInstance(LorvatecDatabase.context).getDatabase();
        // Stays false when the database is null or when anything in the try throws, including a
        // null user whose userId is read.
        boolean result = false;
        if (db == null) {
            return false;
        }
        try {
            // Rows are matched on UserID. update returns the number of affected rows, so a user
            // with no stored row still yields true here, with zero rows changed.
            long ret = db.update("UserInfo", EGUser.toContentValues(user),
                    "UserID=?", new String[]{user.userId});
            if (ret != -1) {
                result = true;
            } else if (DebugConfig.DEBUG) {
                new StringBuilder().append("用户信息saveDB,fail").append(user.toString());
            }
        } catch (Throwable e) {
            if (DebugConfig.DEBUG) {
                e.printStackTrace();
            }
        } finally {
            DatabaseManager.getInstance(LorvatecDatabase.context).closeDatabase();
        }
        return result;
    }

    /**
     * <p>
     * 查询广告
     * </p>
     */
    public synchronized List<AccountInfo> getAdvertises() {
        // Returns null when no database is available, and an empty list when no row passes the
        // time filter.
        List<AccountInfo> advertiseList = new ArrayList<>();
        AccountInfo advertise;
        Cursor cursor = null;
        try {
            SQLiteDatabase db = DatabaseManager.getInstance(LorvatecDatabase.context).getDatabase();
            if (null == db) {
                return null;
            }
            // The cutoff is joined into the SQL as a bare token, not a bound argument, and is
            // compared directly with the InsertTime column.
            String sql = "select * from ADVERTISETABLE where InsertTime > "
                    + DateUtils2.formatDateOffset(new Date(), 15);
            cursor = db.rawQuery(sql, null);
            // getColumnIndexOrThrow throws if a column is missing. With no catch block, that
            // exception reaches the caller after the cursor and database are closed.
            while (cursor.moveToNext()) {
                advertise = new AccountInfo();
                advertise.advertiseId = cursor
                        .getString(cursor.getColumnIndexOrThrow("ADVERTISEID"));
                advertise.advertiseClick = cursor
                        .getString(cursor.getColumnIndexOrThrow("ADVERTISECLICK"));
                advertiseList.add(advertise);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            DatabaseManager.getInstance(LorvatecDatabase.context).closeDatabase();
        }
        return advertiseList;
    }

    /**
     * <p>
     * 更新或保存广告
     * </p>
     */
    public synchronized void saveAdvertise(AccountInfo advertise) {
        try {
            SQLiteDatabase db = DatabaseManager.getInstance(LorvatecDatabase.context).getDatabase();
            if (null == db) {
                return;
            }
            // Works as an upsert. The update is tried first, matched on the advertisement ID as
            // text (a null ID becomes the string "null"). For example, an ID "a1" with no row
            // updates 0 rows, and the insert below then adds it.
            int result = db.update("ADVERTISETABLE", AccountInfo.toContentValues(advertise),
                    "ADVERTISEID == ?", new String[]{String.valueOf(advertise.advertiseId)});
            if (result <= 0) {
                // Java monitors are reentrant, so calling this synchronized method while already
                // holding the lock does not block. It opens and closes the database on its own,
                // nested inside this method's open/close pair.
                insertAdvertise(advertise);
            }
        } finally {
            DatabaseManager.getInstance(LorvatecDatabase.context).closeDatabase();
        }
    }

    /**
     * <P>
     * 清除广告
     * </p>
     */
    public synchronized void clearAdvertises() {
        try {
            SQLiteDatabase database = DatabaseManager.getInstance(LorvatecDatabase.context).getDatabase();
            if (null == database) {
                return;
            }
            // Removes every advertisement row regardless of InsertTime.
            database.execSQL("delete from ADVERTISETABLE;");
        } finally {
            DatabaseManager.getInstance(LorvatecDatabase.context).closeDatabase();
        }
    }

    /**
     * <P>
     * 保存广告
     * </p>
     */
    private synchronized void insertAdvertise(AccountInfo advertise) {
        try {
            SQLiteDatabase db = DatabaseManager.getInstance(LorvatecDatabase.context).getDatabase();
            if (null == db) {
                return;
            }
            // The insert result is not checked, so a failed insert (returning -1) goes unnoticed
            // by callers of saveAdvertise.
            db.insert("ADVERTISETABLE", null, AccountInfo.toContentValues(advertise));
        } finally {
            DatabaseManager.getInstance(LorvatecDatabase.context).closeDatabase();
        }
    }

    /**
     * <P>
     * 保存临时ID
     * </p>
     */
    private synchronized void saveTmpId(String tmId) {
        // Unlike most methods here, the null-database path still calls closeDatabase before
        // returning.
        SQLiteDatabase database = DatabaseManager.getInstance(LorvatecDatabase.context).getDatabase();
        if (null == database) {
            DatabaseManager.getInstance(LorvatecDatabase.context).closeDatabase();
            return;
        }
        try {
            // The delete runs before the insert, so TmpId ends up with exactly the one new value.
            // If the insert fails, the table is left empty.
            database.execSQL("delete from TmpId");
            database.execSQL("insert into TmpId(tmpid) values (?)", new Object[]{tmId});
        } catch (Throwable e) {
            if (DebugConfig.DEBUG) {
                e.printStackTrace();
            }
        } finally {
            DatabaseManager.getInstance(LorvatecDatabase.context).closeDatabase();
        }
    }

    /**
     * <P>
     * 读取临时ID
     * </p>
     */
    private synchronized String getTmpId() {
        // There is no null check on the database. A null one makes rawQuery throw a
        // NullPointerException, which the catch swallows, so the method returns "".
        SQLiteDatabase database = DatabaseManager.getInstance(LorvatecDatabase.context).getDatabase();
        String tmID = "";
        try {
            Cursor cursor = database
                    .rawQuery("select tmpid from TmpId ", null);
            // Loops to the last row, so the last row the cursor yields wins. The result stays ""
            // when the table is empty.
            while (cursor.moveToNext()) {
                tmID = cursor.getString(0);
            }
        } catch (Throwable e) {
            if (DebugConfig.DEBUG) {
            }
        } finally {
            DatabaseManager.getInstance(LorvatecDatabase.context).closeDatabase();
        }
        return tmID;
    }

    /**
     * <P>
     * 清除临时ID
     * </p>
     */
    private synchronized void clearTmpId() {
        SQLiteDatabase database = DatabaseManager.getInstance(LorvatecDatabase.context).getDatabase();
        if (null == database) {
            return;
        }
        try {
            // Empties TmpId, so a later getTmpId returns "".
            database.execSQL("delete from TmpId");
        } catch (Throwable e) {
            if (DebugConfig.DEBUG) {
            }
        } finally {
            DatabaseManager.getInstance(LorvatecDatabase.context).closeDatabase();
        }
    }

    /**
     * <P>
     * 保存Eguan ID
     * </p>
     */
    private synchronized void saveLorvatecId(String tmId) {
        // Follows the same clear-then-insert pattern as saveTmpId, writing to the eguanid column
        // of LorvatecId so that one value is kept.
        SQLiteDatabase database = DatabaseManager.getInstance(LorvatecDatabase.context).getDatabase();
        if (null == database) {
            DatabaseManager.getInstance(LorvatecDatabase.context).closeDatabase();
            return;
        }
        try {
            database.execSQL("delete from LorvatecId");
            database.execSQL("insert into LorvatecId(eguanid) values (?)", new Object[]{tmId});

        } catch (Throwable e) {
            if (DebugConfig.DEBUG) {
                e.printStackTrace();
            }
        } finally {
            DatabaseManager.getInstance(LorvatecDatabase.context).closeDatabase();
        }
    }

    /**
     * <P>
     * 获取之上保存的Eguan ID
     * </p>
     */
    private synchronized String getLorvatecId() {
        // Returns the eguanid from the last row read, or "" when the table is empty or the query
        // fails, including when the database is null.
        SQLiteDatabase database = DatabaseManager.getInstance(LorvatecDatabase.context).getDatabase();
        String lorvatecId = "";
        try {
            Cursor cursor = database.rawQuery("select eguanid from LorvatecId ", null);
            while (cursor.moveToNext()) {
                lorvatecId = cursor.getString(0);
            }
        } catch (Throwable e) {
            if (DebugConfig.DEBUG) {
            }
        } finally {
            DatabaseManager.getInstance(LorvatecDatabase.context).closeDatabase();
        }
        return lorvatecId;
    }

    /**
     * <P>
     * 清除保存的Eguan ID
     * </p>
     */
    private synchronized void clearLorvatecId() {
        SQLiteDatabase database = DatabaseManager.getInstance(LorvatecDatabase.context).getDatabase();
        if (database == null) {
            return;
        }

        try {
            // After this delete, getLorvatecId returns "" until a new value is saved.
            database.execSQL("delete from LorvatecId");
        } catch (Throwable e) {
            if (DebugConfig.DEBUG) {
            }
        } finally {
            DatabaseManager.getInstance(LorvatecDatabase.context).closeDatabase();
        }
    }

    /**
     * <P>
     * 保存首次启动标识
     * </p>
     */
    private static void saveFirstStart(String tmId) {
        // Static and not synchronized, so it is not serialized with the instance methods.
        // closeDatabase is called after the if, whether or not a database was obtained or an error
        // was caught.
        SQLiteDatabase database = DatabaseManager.getInstance(LorvatecDatabase.context).getDatabase();
        if (database != null) {
            try {
                // Delete then insert keeps FirstStart to a single row holding the latest flag.
                database.execSQL("delete from FirstStart");
                database.execSQL("insert into FirstStart(firststart) values (?)", new Object[]{tmId});

            } catch (Throwable e) {
                if (DebugConfig.DEBUG) {
                    e.printStackTrace();
                }
            }
        }
        DatabaseManager.getInstance(LorvatecDatabase.context).closeDatabase();
    }

    /**
     * <P>
     * 获取首次启动标识
     * </p>
     */
    public static String getFirstStart() {
        // Static, and it reads the static context, so getInstance must have run with a non-null
        // context first. Returns the last stored flag, or "" when no row exists or the query
        // fails.
        SQLiteDatabase database = DatabaseManager.getInstance(LorvatecDatabase.context).getDatabase();
        String firstStart = "";
        Cursor cursor = null;
        try {
            cursor = database.rawQuery("select firststart from FirstStart ",
                    null);
            while (cursor.moveToNext()) {
                firstStart = cursor.getString(0);
            }
        } catch (Throwable e) {
            if (DebugConfig.DEBUG) {
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            DatabaseManager.getInstance(LorvatecDatabase.context).closeDatabase();
        }
        return firstStart;
    }

    /**
     * <P>
     * 清除首次启动标识
     * </p>
     */
    private static void clearFirstStart() {
        // Empties FirstStart, so getFirstStart returns "" afterwards.
        SQLiteDatabase database = DatabaseManager.getInstance(LorvatecDatabase.context).getDatabase();
        if (database == null) {
            return;
        }
        try {
            database.execSQL("delete from FirstStart");
        } catch (Throwable e) {
            if (DebugConfig.DEBUG) {
            }
        } finally {
            DatabaseManager.getInstance(LorvatecDatabase.context).closeDatabase();
        }
    }

    /**
     * <P>
     * 保存上传日期，同时清除其他日期
     * </p>
     */
    private synchronized void saveUploadDay(String day) {
        // When there is no database, the method closes it and returns without writing anything.
        SQLiteDatabase database = DatabaseManager.getInstance(LorvatecDatabase.context).getDatabase();
        if (null == database) {
            DatabaseManager.getInstance(LorvatecDatabase.context).closeDatabase();
            return;
        }
        try {
            // Rows for every other day are removed first. For example, with "d1" stored, saving
            // "d2" deletes "d1" and inserts "d2", so the table tracks one day at a time.
            database.execSQL("delete from AppUploadInfo where Day != ?", new Object[]{String.valueOf(day)});
            database.execSQL("insert into AppUploadInfo(Day) values (?)", new Object[]{day});

        } catch (Throwable e) {
            if (DebugConfig.DEBUG) {
                e.printStackTrace();
            }
        } finally {
            DatabaseManager.getInstance(LorvatecDatabase.context).closeDatabase();
        }
    }

    /**
     * <P>
     * 查询上传日期
     * </p>
     */
    private synchronized String getUploadDay(String day) {

        // A non-empty result means the given day is stored. A null day is bound as the text
        // "null". The database is not null-checked, and any failure is swallowed, returning "".
        SQLiteDatabase database = DatabaseManager.getInstance(LorvatecDatabase.context).getDatabase();

        String uploadday = "";
        try {
            Cursor cursor = database.rawQuery("select Day from AppUploadInfo where Day = ?",
                    new String[]{String.valueOf(day)});
            if (cursor.moveToNext()) {
                uploadday = cursor.getString(0);
            }
        } catch (Throwable e) {
            if (DebugConfig.DEBUG) {
            }
        } finally {
            DatabaseManager.getInstance(LorvatecDatabase.context).closeDatabase();
        }

        return uploadday;
    }

    /**
     * <P>
     * 获取详细的页面采集数据
     * </p>
     */
    public synchronized List<PageInfo> getPageRecords(String sessionID) {
        // Returns null only when no database is available. An exception while reading is caught,
        // so the caller gets the pages collected up to that point.
        List<PageInfo> pageList = new ArrayList<>();
        PageInfo page;
        Cursor cursor = null;
        try {
            SQLiteDatabase database = DatabaseManager.getInstance(LorvatecDatabase.context).getDatabase();
            if (null == database) {
                return null;
            }
            // Only finished pages are returned: both start and end times must be non-empty, the
            // row must be newer than the cutoff, and it must belong to the given session.
            String sql = "select * from PageInfo where InsertTime >"
                    + DateUtils2.formatDateOffset(new Date(), 15)
                    + " and PageStartTime != '' and PageEndTime != '' and SessionID = ?;";
            // String.valueOf turns a null session ID into the text "null", which matches only rows
            // stored with that literal value.
            cursor = database.rawQuery(sql, new String[]{String.valueOf(sessionID)});
            while (cursor.moveToNext()) {
                page = new PageInfo();
                page.pageId = cursor.getString(cursor.getColumnIndex("PageID"));
                page.className = cursor.getString(cursor.getColumnIndex("ClassName"));
                page.pageStartTime = cursor.getString(cursor.getColumnIndex("PageStartTime"));
                page.pageEndTime = cursor.getString(cursor.getColumnIndex("PageEndTime"));
                page.pageFirstAccess = cursor.getInt(cursor.getColumnIndex("PageFirstAccess"));
                page.sessionId = cursor.getString(cursor.getColumnIndex("SessionID"));
                page.networkType = cursor.getString(cursor.getColumnIndex("NetworkType"));
                page.pageFrom = cursor.getString(cursor.getColumnIndex("PageFrom"));
                page.pageTo = cursor.getString(cursor.getColumnIndex("PageTo"));
                page.pageUrl = cursor.getString(cursor.getColumnIndex("PageUrl"));
                page.pagePropertyDictionary = cursor.getString(cursor.getColumnIndex("PagePropertyDictionary"));
                // This is the one column read with getColumnIndexOrThrow. A missing PageType
                // column throws, and the catch below ends the loop early.
                page.pageType = cursor.getString(cursor.getColumnIndexOrThrow("PageType"));
                page.campaignId = cursor.getString(cursor.getColumnIndex("CampaignID"));
                pageList.add(page);
            }
        } catch (Throwable e) {
            if (DebugConfig.DEBUG) {
                e.printStackTrace();
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            DatabaseManager.getInstance(LorvatecDatabase.context).closeDatabase();
        }

        return pageList;
    }

    /**
     * <P>
     * 为最后一条未结束的页面记录补写结束时间
     * </p>
     */
    public synchronized void updateLastPageEndTime(long endTime) {
        // Only the newest PageInfo row, the one with the highest _id, is considered, and only if
        // its end time is still ''. If that row has already ended, nothing is updated.
        Cursor cursor = null;
        try {
            SQLiteDatabase database = DatabaseManager.getInstance(LorvatecDatabase.context).getDatabase();
            if (database == null) {
                return;
            }
            cursor = database.rawQuery(
                    "select PageStartTime, _id from PageInfo where PageEndTime = '' and _id = (select MAX(_id) from PageInfo);",
                    null);
            // 页面持续时间超过1秒才写入结束时间
            if (cursor.moveToNext()
                    && endTime - Long.parseLong(cursor.getString(cursor.getColumnIndex("PageStartTime"))) > 1000L) {
                // The end time is written as a quoted string, matching how the other time columns
                // are stored as text.
                database.execSQL("update PageInfo set PageEndTime  = '" + endTime + "' where _id = "
                        + cursor.getInt(cursor.getColumnIndex("_id")));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            DatabaseManager.getInstance(LorvatecDatabase.context).closeDatabase();
        }
    }

    /**
     * <P>
     * 清除旧的页面信息，以及已经结束的页面信息
     * </p>
     */
    public synchronized void clearOldPages() {
        // Deletes every finished page, along with any row whose InsertTime is at or below the
        // cutoff for offset 5. Open pages newer than that cutoff survive. Because finished pages
        // are exactly what getPageRecords returns, that read has to happen before this call, or
        // those pages are lost.
        try {
            SQLiteDatabase database = DatabaseManager.getInstance(LorvatecDatabase.context).getDatabase();
            if (database == null) {
                return;
            }
            String sql = "delete from PageInfo where PageEndTime != '' or InsertTime <="
                    + DateUtils2.formatDateOffset(new Date(), 5);
            database.execSQL(sql);
        } finally {
            DatabaseManager.getInstance(LorvatecDatabase.context).closeDatabase();
        }
    }

    /**
     * <p>
     * 清除Application统计
     * </p>
     */
    public synchronized void clearApplicationInfo() {
        try {
            SQLiteDatabase database = DatabaseManager.getInstance(LorvatecDatabase.context).getDatabase();
            if (database == null) {
                return;
            }
            // Deletes all application session rows with no time condition.
            database.execSQL("delete from ApplicationInfo");
        } finally {
            DatabaseManager.getInstance(LorvatecDatabase.context).closeDatabase();
        }
    }

    /**
     * <P>
     * 保存Application统计
     * </P>
     */
    public synchronized void insertApplicationRecord(AppOpenInfo info) {
        try {
            SQLiteDatabase database = DatabaseManager.getInstance(LorvatecDatabase.context).getDatabase();
            if (null == database) {
                return;
            }
            ContentValues cv = new ContentValues();
            cv.put("InstalledFirstStart", info.installedFirstStart);
            cv.put("InstalledBackgroundStart", info.installedBackgroundStart);
            cv.put("ApplicationStartTime", info.startTime);
            // A null end time is replaced with the current time in milliseconds as a string, so a
            // session saved before it ends gets the insert moment as its end.
            cv.put("ApplicationEndTime", info.endTime != null ? info.endTime : System.currentTimeMillis() + "");
            cv.put("SessionID", info.sessionId);
            cv.put("GeographyLocation", info.geographyLocation);
            cv.put("NetworkIp", info.networkIp);
            cv.put("NetworkType", info.networkType);
            // Every insert stamps InsertTime with the current milliseconds as text. The
            // cutoff-based reads and clearOldPages compare against this column.
            cv.put("InsertTime", System.currentTimeMillis() + "");
            database.insert("ApplicationInfo", null, cv);
        } finally {
            DatabaseManager.getInstance(LorvatecDatabase.context).closeDatabase();
        }
    }

    /**
     * <P>
     * 更新Application统计---结束时间
     * </P>
     */
    private synchronized void updateApplicationEndTime(AppOpenInfo info) {
        try {
            SQLiteDatabase database = DatabaseManager.getInstance(LorvatecDatabase.context).getDatabase();
            if (null == database) {
                return;
            }
            ContentValues cv = new ContentValues();
            // The start time is written back unchanged, so only ApplicationEndTime actually
            // changes. All rows that share the same start time are updated together.
            cv.put("ApplicationStartTime", info.startTime);
            cv.put("ApplicationEndTime", info.endTime);
            database.update("ApplicationInfo", cv,
                    "ApplicationStartTime = ?", new String[]{info.startTime + ""});
        } finally {
            DatabaseManager.getInstance(LorvatecDatabase.context).closeDatabase();
        }
    }

    /**
     * <P>
     * 查询Application统计
     * </P>
     */
    public synchronized List<AppOpenInfo> getApplicationRecords() {
        // Returns null when no database is available. Otherwise it returns the sessions newer than
        // the cutoff, with no session filter, in the order SQLite yields them.
        List<AppOpenInfo> appList = new ArrayList<>();
        AppOpenInfo info;
        Cursor cursor = null;
        try {
            SQLiteDatabase database = DatabaseManager.getInstance(LorvatecDatabase.context).getDatabase();
            if (null == database) {
                return null;
            }
            String sql = "select * from ApplicationInfo where InsertTime > "
                    + DateUtils2.formatDateOffset(new Date(), 15);
            cursor = database.rawQuery(sql, null);
            // No catch block: a read error propagates to the caller after the cursor and database
            // are closed.
            while (cursor.moveToNext()) {
                info = new AppOpenInfo();
                info.startTime = cursor
                        .getString(cursor.getColumnIndex("ApplicationStartTime"));
                info.endTime = cursor
                        .getString(cursor.getColumnIndex("ApplicationEndTime"));
                info.installedFirstStart = cursor
                        .getString(cursor.getColumnIndex("InstalledFirstStart"));
                info.installedBackgroundStart = cursor
                        .getString(cursor.getColumnIndex("InstalledBackgroundStart"));
                info.sessionId = cursor.getString(cursor.getColumnIndex("SessionID"));
                info.geographyLocation = cursor
                        .getString(cursor.getColumnIndex("GeographyLocation"));
                info.networkIp = cursor.getString(cursor.getColumnIndex("NetworkIp"));
                info.networkType = cursor
                        .getString(cursor.getColumnIndex("NetworkType"));
                appList.add(info);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            DatabaseManager.getInstance(LorvatecDatabase.context).closeDatabase();
        }
        return appList;
    }

    /**
     * <p>
     * 保存PageInfo统计--开始时间
     * </p>
     */
    public synchronized void insertPageRecord(PageInfo page) {
        // The ContentValues are built outside the try block. Only the insert itself is guarded by
        // the finally that calls closeDatabase.
        SQLiteDatabase database = DatabaseManager.getInstance(LorvatecDatabase.context).getDatabase();
        if (null == database) {
            return;
        }

        ContentValues cv = new ContentValues();
        cv.put("PageID", page.pageId);
        cv.put("ClassName", page.className);
        cv.put("PageStartTime", page.pageStartTime);
        cv.put("PageEndTime", page.pageEndTime);
        cv.put("PageFirstAccess", page.pageFirstAccess);
        cv.put("SessionID", page.sessionId);
        cv.put("NetworkType", page.networkType);
        cv.put("PageFrom", page.pageFrom);
        cv.put("PageTo", page.pageTo);
        cv.put("PageUrl", page.pageUrl);
        cv.put("PagePropertyDictionary", page.pagePropertyDictionary);
        cv.put("CampaignID", page.campaignId);
        // PageType is normalized to two values: null or "0" stores "0", and any other value, such
        // as "2", stores "1".
        cv.put("PageType",
                page.pageType == null || page.pageType.equals("0") ? "0" : "1");
        cv.put("InsertTime", System.currentTimeMillis() + "");

        try {
            database.insert("PageInfo", null, cv);
        } finally {
            DatabaseManager.getInstance(LorvatecDatabase.context).closeDatabase();
        }

    }

    /**
     * <p>
     * 更新PageInfo统计--结束时间
     * </p>
     */
    public synchronized void updatePageRecord(PageInfo page, int val) {
        Cursor cursor = null;
        try {
            SQLiteDatabase database = DatabaseManager.getInstance(LorvatecDatabase.context).getDatabase();
            if (null == database) {
                return;
            }
            // The lookup matches on page ID and start time among rows still open. Newest _id first
            // means the latest duplicate is the one that gets closed.
            String sql = "select _id from PageInfo where PageID = ? and PageStartTime = ? and PageEndTime = ''  order by _id desc";
            String[] args = new String[]{String.valueOf(page.pageId), String.valueOf(page.pageStartTime)};
            cursor = database.rawQuery(sql, args);
            if (cursor.moveToNext()) {
                int id = cursor.getInt(cursor.getColumnIndex("_id"));
                // When val is 1, the current network type is taken from the NetworkState
                // singleton. Any other value keeps the type recorded on the page itself.
                String networkType = val == 1 ? NetworkState.SingletonHolder.getInstance().networkType : page.networkType;
                // Every bound value goes through String.valueOf, so a null field such as pageUrl
                // is written as the text "null" rather than SQL NULL.
                database.execSQL("update PageInfo set PageEndTime = ?, NetworkType = ?, PageUrl = ?, "
                                + "PagePropertyDictionary = ?, CampaignID = ? where _id = " + id,
                        new Object[]{String.valueOf(page.pageEndTime),
                                String.valueOf(networkType),
                                String.valueOf(page.pageUrl), String.valueOf(page.pagePropertyDictionary),
                                String.valueOf(page.campaignId)});
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            DatabaseManager.getInstance(LorvatecDatabase.context).closeDatabase();
        }
    }

    /**
     * <p>
     * 读取有效的WakeInfo统计信息
     * </p>
     */
    public synchronized WakeInfo getWakeRecord(String sessionId) {
        // Never returns null. With no database or no matching row, the caller gets a new WakeInfo
        // with unset fields, so an empty result has to be recognized from those fields.
        WakeInfo wakeInfo = new WakeInfo();
        Cursor cursor = null;
        try {
            SQLiteDatabase database = DatabaseManager.getInstance(LorvatecDatabase.context).getDatabase();
            if (null == database) {
                return wakeInfo;
            }
            String sql = "select * from WakeInfo where InsertTime > "
                    + DateUtils2.formatDateOffset(new Date(), 15) + " and SessionID = ?;";
            cursor = database.rawQuery(sql, new String[]{String.valueOf(sessionId)});
            // Only the first matching row is read, even if the session has several wake rows.
            if (cursor.moveToNext()) {
                wakeInfo.huid = cursor.getString(cursor.getColumnIndexOrThrow("HUID"));
                wakeInfo.wf = cursor.getString(cursor.getColumnIndexOrThrow("WF"));
                wakeInfo.wt = cursor.getString(cursor.getColumnIndexOrThrow("WT"));
                wakeInfo.sessionId = cursor.getString(cursor.getColumnIndexOrThrow("SessionID"));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            DatabaseManager.getInstance(LorvatecDatabase.context).closeDatabase();
        }
        return wakeInfo;
    }

    /**
     * <P>
     * 保存 WakeInfo统计
     * </P>
     */
    public synchronized void insertWakeRecord(WakeInfo wakeinfo) {
        try {
            SQLiteDatabase database = DatabaseManager.getInstance(LorvatecDatabase.context).getDatabase();
            if (null == database) {
                return;
            }
            ContentValues cv = new ContentValues();
            cv.put("HUID", wakeinfo.huid);
            cv.put("WF", wakeinfo.wf);
            cv.put("WT", wakeinfo.wt);
            cv.put("SessionID", wakeinfo.sessionId);
            // InsertTime is stamped here so that getWakeRecord's cutoff can later exclude the row.
            cv.put("InsertTime", System.currentTimeMillis() + "");
            database.insert("WakeInfo", null, cv);
        } finally {
            DatabaseManager.getInstance(LorvatecDatabase.context).closeDatabase();
        }

    }

    /**
     * <p>
     * 查询CustomEventInfo统计
     * </p>
     */
    public synchronized List<CustomEventInfo> getEventRecords(String sessionID) {
        // Returns null when no database is available. Otherwise it returns the events of the given
        // session that are newer than the cutoff. A null session is bound as "null".
        List<CustomEventInfo> eventInfoList = new ArrayList<>();
        CustomEventInfo eventInfo;
        Cursor cursor = null;
        try {
            SQLiteDatabase database = DatabaseManager.getInstance(LorvatecDatabase.context).getDatabase();
            if (null == database) {
                return null;
            }
            String sql = "select * from EventInfo where InsertTime > "
                    + DateUtils2.formatDateOffset(new Date(), 15) + " and SessionID = ?;";
            cursor = database.rawQuery(sql, new String[]{String.valueOf(sessionID)});
            // Missing columns throw from getColumnIndexOrThrow. Nothing catches that here, so it
            // reaches the caller after cleanup.
            while (cursor.moveToNext()) {
                eventInfo = new CustomEventInfo();
                eventInfo.eventId = cursor
                        .getString(cursor.getColumnIndexOrThrow("EventID"));
                eventInfo.happenTime = cursor
                        .getString(cursor.getColumnIndexOrThrow("EventHappenTime"));
                eventInfo.networkType = cursor
                        .getString(cursor.getColumnIndexOrThrow("NetworkType"));
                eventInfo.networkIp = cursor
                        .getString(cursor.getColumnIndexOrThrow("NetworkIp"));
                eventInfo.sessionId = cursor
                        .getString(cursor.getColumnIndexOrThrow("SessionID"));
                eventInfo.geographyLocation = cursor
                        .getString(cursor.getColumnIndexOrThrow("GeographyLocation"));
                eventInfo.propertyDictionary = cursor
                        .getString(cursor.getColumnIndexOrThrow("EventPropertyDictionary"));
                eventInfo.happenTime = cursor.getString(cursor.getColumnIndex("EventHappenTime"));
                eventInfo.campaignId = cursor.getString(cursor.getColumnIndex("CampaignID"));
                eventInfoList.add(eventInfo);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            DatabaseManager.getInstance(LorvatecDatabase.context).closeDatabase();
        }
        return eventInfoList;

    }

    /**
     * <P>
     * 清除保存的CustomEventInfo统计
     * </P>
     */
    public synchronized void clearEvents() {
        try {
            SQLiteDatabase database = DatabaseManager.getInstance(LorvatecDatabase.context).getDatabase();
            if (database == null) {
                return;
            }
            // Removes every event, including those of other sessions and rows newer than the
            // cutoff.
            database.execSQL("delete from EventInfo;");
        } finally {
            DatabaseManager.getInstance(LorvatecDatabase.context).closeDatabase();
        }
    }

    /**
     * <P>
     * 保存 CustomEventInfo统计
     * </P>
     */
    public synchronized void insertEventRecord(CustomEventInfo eventInfo) {
        try {
            SQLiteDatabase database = DatabaseManager.getInstance(LorvatecDatabase.context).getDatabase();
            if (null == database) {
                return;
            }
            ContentValues cv = new ContentValues();
            cv.put("EventID", eventInfo.eventId);
            cv.put("EventHappenTime", eventInfo.happenTime);
            cv.put("NetworkIp", eventInfo.networkIp);
            cv.put("NetworkType", eventInfo.networkType);
            cv.put("SessionID", eventInfo.sessionId);
            cv.put("GeographyLocation", eventInfo.geographyLocation);
            cv.put("EventPropertyDictionary", eventInfo.propertyDictionary);
            cv.put("CampaignID", eventInfo.campaignId);
            // InsertTime is written as the current milliseconds text, which getEventRecords
            // compares against its cutoff.
            cv.put("InsertTime", System.currentTimeMillis() + "");
            database.insert("EventInfo", null, cv);
        } finally {
            DatabaseManager.getInstance(LorvatecDatabase.context).closeDatabase();
        }

    }

    /**
     * <P>
     * 获取一条AppJson数据
     * </P>
     */
    public synchronized AppJsonRecord getAppJson() {
        // Returns one stored payload at a time, as an ID plus its JSON. The caller can then pass
        // that ID to deleteAppJson once the payload has been handled.
        Cursor cursor = null;
        try {
            SQLiteDatabase database = DatabaseManager.getInstance(LorvatecDatabase.context).getDatabase();
            if (null == database) {
                return null;
            }
            // There is no ORDER BY, so which qualifying row comes first is left to SQLite.
            String sql = "select * from AppJson where InsertTime > "
                    + DateUtils2.formatDateOffset(new Date(), 15);
            cursor = database.rawQuery(sql, null);
            if (cursor.moveToNext()) {
                AppJsonRecord appJsonRecord = new AppJsonRecord();
                appJsonRecord.id = cursor
                        .getInt(cursor.getColumnIndexOrThrow("_id"));
                appJsonRecord.json = cursor
                        .getString(cursor.getColumnIndexOrThrow("JSON"));

                return appJsonRecord;
            } else {
                // null here means no row is newer than the cutoff. Older rows can remain in the
                // table without ever being returned.
                return null;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            DatabaseManager.getInstance(LorvatecDatabase.context).closeDatabase();
        }
    }

    /**
     * <P>
     * 保存AppJson数据
     * </P>
     */
    public synchronized void insertAppJson(AppJsonRecord appJsonRecord) {
        try {
            SQLiteDatabase database = DatabaseManager.getInstance(LorvatecDatabase.context).getDatabase();
            if (null == database) {
                return;
            }
            ContentValues cv = new ContentValues();
            cv.put("JSON", appJsonRecord.json);
            cv.put("InsertTime",
                    System.currentTimeMillis() + "");
            // Each call adds a new row. Nothing deduplicates identical JSON.
            database.insert("AppJson", null, cv);

        } finally {
            DatabaseManager.getInstance(LorvatecDatabase.context).closeDatabase();
        }

    }

    /**
     * <p>
     * 根据ID删除AppJson数据
     * </p>
     */
    public synchronized void deleteAppJson(long jsonId) {
        try {
            SQLiteDatabase database = DatabaseManager.getInstance(LorvatecDatabase.context).getDatabase();
            if (database == null) {
                return;
            }
            // The numeric ID is joined directly into the statement. An ID with no matching row
            // deletes nothing.
            database.execSQL("delete from AppJson where _id = " + jsonId + ";");
        } finally {
            DatabaseManager.getInstance(LorvatecDatabase.context).closeDatabase();
        }

    }

    /**
     * <p>
     * 更新或保存Campaign信息
     * </p>
     */
    public synchronized void saveCampaign(ActivityInfo activityInfo) {
        try {
            SQLiteDatabase database = DatabaseManager.getInstance(LorvatecDatabase.context).getDatabase();
            if (null == database) {
                return;
            }
            // Works as an upsert keyed on campaignid: update first, and insert only when no row
            // was changed. ActivityInfo.toContentValues is called again for the insert.
            int result = database.update("CampaignInfo",
                    ActivityInfo.toContentValues(activityInfo),
                    "campaignid = ?", new String[]{activityInfo.campaignId});
            if (result <= 0) {
                database.insert("CampaignInfo", null,
                        ActivityInfo.toContentValues(activityInfo));
            }
        } finally {
            DatabaseManager.getInstance(LorvatecDatabase.context).closeDatabase();
        }

    }

    /**
     * <p>
     * 检测Campaign信息是否存在
     * </p>
     */
    private synchronized boolean hasCampaign(SQLiteDatabase database, String campaignId) {
        // Uses the database handed in by the caller and does not close it. Only its own cursor is
        // closed, so the caller stays responsible for closeDatabase.
        Cursor cursor = null;
        try {
            cursor = database.rawQuery("select campaignid from CampaignInfo where InsertTime > "
                    + DateUtils2.formatDateOffset(new Date(), 15) + " and campaignid = ?;",
                    new String[]{String.valueOf(campaignId)});
            // True only if a row exists for this campaign and is newer than the cutoff. Older rows
            // count as absent.
            return cursor.moveToNext();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * <p>
     * 返回session下所有的Campaign信息
     * </p>
     */
    public synchronized List<ActivityInfo> getCampaigns(String sessionId) {
        List<ActivityInfo> activityInfoList = new ArrayList<>();
        Cursor cursor = null;
        try {
            // A null session is replaced with DefaultValues.DEFAULT_SESSION_ID before querying, so
            // campaigns stored under that default can still be found.
            if (sessionId == null) {
                sessionId = DefaultValues.DEFAULT_SESSION_ID;
            }
            SQLiteDatabase database = DatabaseManager.getInstance(LorvatecDatabase.context).getDatabase();
            if (database == null) {
                return null;
            }
            String sql = "select * from CampaignInfo where SessionID = ? and "
                    + " "
                    + "InsertTime > "
                    + DateUtils2.formatDateOffset(new Date(), 15);
            // Returns null when no database is available. Otherwise it returns campaigns for the
            // session that are newer than the cutoff.
            cursor = database.rawQuery(sql, new String[]{String.valueOf(sessionId)});

            while (cursor.moveToNext()) {
                ActivityInfo activityInfo = new ActivityInfo();
                activityInfo.campaignId = cursor
                        .getString(cursor.getColumnIndexOrThrow("campaignid"));
                activityInfo.msgType = cursor
                        .getString(cursor.getColumnIndexOrThrow("msgtype"));
                activityInfo.click = cursor
                        .getString(cursor.getColumnIndexOrThrow("CampaignClick"));
                activityInfo.propertyDictionary = cursor
                        .getString(cursor.getColumnIndexOrThrow("CampaignPropertyDictionary"));

                activityInfoList.add(activityInfo);
            }

        } finally {
            if (cursor != null) {
                cursor.close();
            }
            DatabaseManager.getInstance(LorvatecDatabase.context).closeDatabase();
        }
        return activityInfoList;
    }

    /**
     * <p>
     * 为SessionID为空的Campaign信息设置sessionID
     * </p>
     */
    public synchronized void updateCampaignSession(String sessionId) {
        try {
            SQLiteDatabase database = DatabaseManager.getInstance(LorvatecDatabase.context).getDatabase();
            if (database == null) {
                return;
            }
            ContentValues cv = new ContentValues();
            cv.put("SessionID", sessionId);
            // Only rows whose SessionID is exactly the empty string change. Rows holding SQL NULL
            // do not match = ''.
            database.update("CampaignInfo", cv,
                    "SessionID = ''", null);
        } finally {
            DatabaseManager.getInstance(LorvatecDatabase.context).closeDatabase();
        }
    }

    /**
     * <p>
     * 返回用户点击过的上一次Campaign信息的id
     * </p>
     */
    public synchronized String getClickedCampaignId() {
        // Returns null when no database is available, "" when no clicked campaign exists, and
        // otherwise the campaignid of the clicked row with the greatest InsertTime.
        Cursor cursor = null;
        try {
            SQLiteDatabase database = DatabaseManager.getInstance(LorvatecDatabase.context).getDatabase();
            if (database == null) {
                return null;
            }
            String campaignId = "";
            // This query has no cutoff, so a click recorded long ago can still be returned.
            String sql = " select  campaignid from CampaignInfo where CampaignClick='1' order by InsertTime DESC; ";

            cursor = database.rawQuery(sql, null);

            if (cursor.moveToNext()) {
                campaignId = cursor.getString(cursor.getColumnIndexOrThrow("campaignid"));
            }
            return campaignId;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            DatabaseManager.getInstance(LorvatecDatabase.context).closeDatabase();
        }
    }

    /**
     * <p>
     * 清除Campaign信息
     * </p>
     */
    public synchronized void clearCampaigns() {
        try {
            SQLiteDatabase database = DatabaseManager.getInstance(LorvatecDatabase.context).getDatabase();
            if (database == null) {
                return;
            }
            // Removes every campaign regardless of session or age.
            database.execSQL("delete from CampaignInfo;");
        } finally {
            DatabaseManager.getInstance(LorvatecDatabase.context).closeDatabase();
        }

    }

    /**
     * <p>
     * 保存Push的ID 同时需要将之前的值请除，保证每个Provider下只有一条信息
     * </p>
     */
    public synchronized void savePushId(PropertyInfo propertyInfo) {
        try {
            SQLiteDatabase database = DatabaseManager.getInstance(LorvatecDatabase.context).getDatabase();
            if (database == null) {
                return;
            }
            String provider = propertyInfo.provider;
            String sql = "select * from PushIdInfo where InsertTime > "
                    + DateUtils2.formatDateOffset(new Date(), 15)
                    + " and provider = ?;";

            // The existence check only sees rows newer than the cutoff. The cursor is closed right
            // away, before the delete runs.
            Cursor cursor = database.rawQuery(sql, new String[]{String.valueOf(provider)});
            boolean exist = cursor.moveToNext();
            cursor.close();
            if (exist) {
                // Every row for the provider is removed before the new one is inserted, so a
                // provider normally keeps a single current push ID.
                database.execSQL("delete from PushIdInfo where provider = ?;",
                        new Object[]{String.valueOf(propertyInfo.provider)});
            }
            ContentValues cv = new ContentValues();
            cv.put("provider", propertyInfo.provider);
            cv.put("pushid", propertyInfo.pushId);
            // The fresh InsertTime makes the new row pass the cutoff in getPushIds and in the
            // existence check above.
            cv.put("InsertTime", System.currentTimeMillis() + "");
            database.insert("PushIdInfo", null, cv);
        } finally {
            DatabaseManager.getInstance(LorvatecDatabase.context).closeDatabase();
        }

    }

    /**
     * <p>
     * 移除Push的ID
     * </p>
     */
    public synchronized void deletePushIdsByProvider(String provider) {
        try {
            SQLiteDatabase database = DatabaseManager.getInstance(LorvatecDatabase.context).getDatabase();
            if (database == null) {
                return;
            }
            // The actual delete is done by the static helper, on the database opened here. This
            // method owns the open/close pair.
            removePushIdByProvider(database, provider);
        } finally {
            DatabaseManager.getInstance(LorvatecDatabase.context).closeDatabase();
        }

    }

    /**
     * <p>
     * 移除Push的ID
     * </p>
     */
    private static void removePushIdByProvider(SQLiteDatabase database, String provider) {
        // Works on the caller's open database and does not close it. A null provider is bound as
        // the text "null".
        database.execSQL("delete from PushIdInfo where provider = ?;", new Object[]{String.valueOf(provider)});

    }

    /**
     * <p>
     * 移除全部Push的ID
     * </p>
     */
    private synchronized void clearPushIds() {
        try {
            SQLiteDatabase database = DatabaseManager.getInstance(LorvatecDatabase.context).getDatabase();
            if (database == null) {
                return;
            }
            // Removes push IDs for every provider.
            database.execSQL("delete from PushIdInfo;");
        } finally {
            DatabaseManager.getInstance(LorvatecDatabase.context).closeDatabase();
        }
    }

    /**
     * <p>
     * 查询Push的ID
     * </p>
     */
    public synchronized List<PropertyInfo> getPushIds() {
        List<PropertyInfo> propertyInfoList = new ArrayList<>();
        PropertyInfo propertyInfo;
        Cursor cursor = null;
        try {
            SQLiteDatabase database = DatabaseManager.getInstance(LorvatecDatabase.context).getDatabase();
            if (database == null) {
                return null;
            }
            // Returns null when no database is available. Otherwise it returns every provider's
            // push ID newer than the cutoff.
            String sql = "select * from PushIdInfo where InsertTime > "
                    + DateUtils2.formatDateOffset(new Date(), 15);
            cursor = database.rawQuery(sql, null);
            while (cursor.moveToNext()) {
                propertyInfo = new PropertyInfo();
                propertyInfo.provider = cursor
                        .getString(cursor.getColumnIndexOrThrow("provider"));
                propertyInfo.pushId = cursor
                        .getString(cursor.getColumnIndexOrThrow("pushid"));
                propertyInfoList.add(propertyInfo);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            DatabaseManager.getInstance(LorvatecDatabase.context).closeDatabase();
        }
        return propertyInfoList;
    }

    /**
     * <p>
     * 检测Push的ID是否存在
     * </p>
     */
    private static boolean hasPushId(SQLiteDatabase database, String provider) {
        Cursor cursor = null;
        try {
            // Runs the same query as the existence check inside savePushId. Like hasCampaign, it
            // leaves the database open for the caller.
            String sql = "select * from PushIdInfo where InsertTime > "
                    + DateUtils2.formatDateOffset(new Date(), 15)
                    + " and provider = ?;";
            cursor = database.rawQuery(sql, new String[]{String.valueOf(provider)});
            return cursor.moveToNext();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * <p>
     * 保存AppPull统计信息
     * </p>
     */
    public synchronized void insertAppPull(
            AppPullRecord pAppPullRecord) {
        try {
            SQLiteDatabase database = DatabaseManager.getInstance(LorvatecDatabase.context).getDatabase();
            if (database == null) {
                return;
            }
            // No InsertTime is written for app-pull rows. getAppPulls filters on happenTime
            // instead.
            ContentValues cv = new ContentValues();
            cv.put("appName", pAppPullRecord.appName);
            cv.put("packageName", pAppPullRecord.packageName);
            cv.put("deepLink", pAppPullRecord.deepLink);
            cv.put("happenTime", pAppPullRecord.happenTime);
            database.insert("appPull", null, cv);
        } finally {
            DatabaseManager.getInstance(LorvatecDatabase.context).closeDatabase();
        }

    }

    /**
     * <p>
     * 读取AppPull统计信息
     * </p>
     */
    public synchronized List<AppPullRecord> getAppPulls() {
        List<AppPullRecord> appPullRecordList = new ArrayList<>();
        AppPullRecord activityRecord;
        Cursor cursor = null;
        try {
            SQLiteDatabase database = DatabaseManager.getInstance(LorvatecDatabase.context).getDatabase();
            if (database == null) {
                return null;
            }
            // Rows are returned only when happenTime is greater than the cutoff, so callers need
            // to store happenTime in the same form as that cutoff.
            String sql = "select * from appPull where happenTime > "
                    + DateUtils2.formatDateOffset(new Date(), 15);
            cursor = database.rawQuery(sql, null);
            while (cursor.moveToNext()) {
                activityRecord = new AppPullRecord();
                activityRecord.appName = cursor.getString(cursor.getColumnIndexOrThrow("appName"));
                activityRecord.packageName = cursor
                        .getString(cursor.getColumnIndexOrThrow("packageName"));
                activityRecord.deepLink = cursor
                        .getString(cursor.getColumnIndexOrThrow("deepLink"));
                activityRecord.happenTime = cursor
                        .getString(cursor.getColumnIndexOrThrow("happenTime"));
                appPullRecordList.add(activityRecord);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            DatabaseManager.getInstance(LorvatecDatabase.context).closeDatabase();
        }
        return appPullRecordList;
    }

    /**
     * <p>
     * 清除AppPull统计信息
     * </p>
     */
    public synchronized void clearAppPulls() {
        try {
            SQLiteDatabase database = DatabaseManager.getInstance(LorvatecDatabase.context).getDatabase();
            if (database == null) {
                return;
            }
            // Removes every app-pull row regardless of happenTime.
            database.execSQL("delete from appPull;");
        } finally {
            DatabaseManager.getInstance(LorvatecDatabase.context).closeDatabase();
        }
    }

    /**
     * <p>
     * 保存ServicePolicy统计信息
     * </p>
     */
    public synchronized void insertServicePullPolicy(ServicePullPolicyRecord servicePullPolicyRecord) {
        try {
            SQLiteDatabase database = DatabaseManager.getInstance(LorvatecDatabase.context).getDatabase();
            if (database == null) {
                return;
            }
            // Only the package and class names are stored. There is no timestamp, so these rows
            // are never filtered by age.
            ContentValues cv = new ContentValues();
            cv.put("PackageName", servicePullPolicyRecord.packageName);
            cv.put("ClassName", servicePullPolicyRecord.className);
            database.insert("ServicePullPolicy", null, cv);
        } finally {
            DatabaseManager.getInstance(LorvatecDatabase.context).closeDatabase();
        }
    }

    /**
     * <p>
     * 读取ServicePolicy统计信息
     * </p>
     */
    public synchronized List<ServicePullPolicyRecord> getServicePullPolicies() {
        List<ServicePullPolicyRecord> activityRecordList = new ArrayList<>();
        ServicePullPolicyRecord activityRecord;
        Cursor cursor = null;
        try {
            SQLiteDatabase database = DatabaseManager.getInstance(LorvatecDatabase.context).getDatabase();
            if (database == null) {
                return null;
            }
            // Reads every column of every row, with no time filter.
            cursor = database.query("ServicePullPolicy", null, null, null, null, null,
                    null);
            while (cursor.moveToNext()) {
                activityRecord = new ServicePullPolicyRecord();
                activityRecord.packageName = cursor
                        .getString(cursor.getColumnIndexOrThrow("PackageName"));
                activityRecord.className = cursor
                        .getString(cursor.getColumnIndexOrThrow("ClassName"));
                activityRecordList.add(activityRecord);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            DatabaseManager.getInstance(LorvatecDatabase.context).closeDatabase();
        }
        return activityRecordList;
    }

    /**
     * <p>
     * 清除ServicePolicy统计信息
     * </p>
     */
    public synchronized void clearServicePullPolicies() {
        try {
            SQLiteDatabase database = DatabaseManager.getInstance(LorvatecDatabase.context).getDatabase();
            if (database == null) {
                return;
            }
            // A null where clause deletes every policy row.
            database.delete("ServicePullPolicy", null, null);
        } finally {
            DatabaseManager.getInstance(LorvatecDatabase.context).closeDatabase();
        }
    }

    /**
     * <p>
     * 保存ServicePull统计信息
     * </p>
     */
    public synchronized void insertServicePullRecord(NetworkAppInfo activityRecord) {
        try {
            SQLiteDatabase database = DatabaseManager.getInstance(LorvatecDatabase.context).getDatabase();
            if (database == null) {
                return;
            }
            ContentValues cv = new ContentValues();
            cv.put("ApplicationNamePackage", activityRecord.packageName);
            cv.put("AppName", activityRecord.appName);
            cv.put("ServiceCompoentName", activityRecord.serviceComponentName);
            cv.put("HappenTime", activityRecord.happenTime);
            // InsertTime is stamped separately from HappenTime, and getServicePullRecords filters
            // on InsertTime.
            cv.put("InsertTime", System.currentTimeMillis() + "");
            database.insert("ServicePullInfo", null, cv);
        } finally {
            DatabaseManager.getInstance(LorvatecDatabase.context).closeDatabase();
        }
    }

    /**
     * <p>
     * 读取ServicePull统计信息
     * </p>
     */
    public synchronized List<NetworkAppInfo> getServicePullRecords() {
        List<NetworkAppInfo> activityRecordList = new ArrayList<>();
        NetworkAppInfo activityRecord;
        Cursor cursor = null;
        try {
            SQLiteDatabase database = DatabaseManager.getInstance(LorvatecDatabase.context).getDatabase();
            if (database == null) {
                return null;
            }
            // The cutoff is joined into the selection string, and no selection arguments are
            // bound. Only four columns are fetched.
            cursor = database.query("ServicePullInfo", new String[]{
                            "ApplicationNamePackage", "AppName",
                            "ServiceCompoentName", "HappenTime"},
                    "InsertTime > "
                            + DateUtils2.formatDateOffset(new Date(), 15),
                    null, null, null, null);
            while (cursor.moveToNext()) {
                activityRecord = new NetworkAppInfo();
                activityRecord.packageName = cursor
                        .getString(cursor.getColumnIndexOrThrow("ApplicationNamePackage"));
                activityRecord.appName = cursor
                        .getString(cursor.getColumnIndexOrThrow("AppName"));
                activityRecord.serviceComponentName = cursor
                        .getString(cursor.getColumnIndexOrThrow("ServiceCompoentName"));
                activityRecord.happenTime = cursor
                        .getString(cursor.getColumnIndexOrThrow("HappenTime"));
                activityRecordList.add(activityRecord);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            DatabaseManager.getInstance(LorvatecDatabase.context).closeDatabase();
        }
        return activityRecordList;
    }

    /**
     * <p>
     * 清除ServicePull统计信息
     * </p>
     */
    public synchronized void clearServicePulls() {
        try {
            SQLiteDatabase database = DatabaseManager.getInstance(LorvatecDatabase.context).getDatabase();
            if (database == null) {
                return;
            }
            // Removes every service-pull row regardless of InsertTime.
            database.delete("ServicePullInfo", null, null);
        } finally {
            DatabaseManager.getInstance(LorvatecDatabase.context).closeDatabase();
        }
    }

    /**
     * <p>
     * 清除WakeInfo统计信息
     * </p>
     */
    public synchronized void clearWakeInfo() {
        try {
            SQLiteDatabase database = DatabaseManager.getInstance(LorvatecDatabase.context).getDatabase();
            if (database == null) {
                return;
            }
            // Removes every wake row, so getWakeRecord returns an empty WakeInfo for any session
            // afterwards.
            database.execSQL("delete from WakeInfo;");
        } finally {
            DatabaseManager.getInstance(LorvatecDatabase.context).closeDatabase();
        }
    }
}
