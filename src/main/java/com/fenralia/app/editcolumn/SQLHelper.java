/*
 * Opens the SQLite database behind the channel cache and creates the channel table and the old
 * table. The schema version is the app's versionCode. A change in either direction drops both
 * tables and recreates them empty, so cached channels last only within one installed version.
 */
package com.fenralia.app.editcolumn;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SQLHelper extends SQLiteOpenHelper {
	public static final String DB_NAME = "cldatabase.db";
	/**
	 * Holds the same versionCode that is passed to the superclass.
	 */
	public final int VERSION ;
		/**
		 * 频道表名
		 */
		public static final String TABLE_CHANNEL = "clchannel";
		public static final String OLDTABLE_NAME = "oldtables";
		/** 字段:频道名称 */
		public static final String NAME = "name";
		/** 字段:catids列表 */
		public static final String CATID = "catids";
		/**频道原始id*/
		public static final String ID = "id";
		public static final String ORDERID = "orderId";
		/** 字段:是否选中 */
		public static final String SELECTED = "selected";

		public static final String TYPE = "type";

		public static final String OLD_Type = "type";

	private Context context;

	/**
	 * Looks up the package info twice: once inline, because super must be the first statement, and
	 * once for VERSION. A failed lookup throws NameNotFoundException.
	 */
	public SQLHelper(Context context) throws PackageManager.NameNotFoundException {
		// the database version follows the app's versionCode
		super(context, DB_NAME, null, context.getPackageManager().getPackageInfo(context.getPackageName(),0).versionCode);
		VERSION = context.getPackageManager().getPackageInfo(context.getPackageName(),0).versionCode;
		this.context = context;
	}


	public Context getContext() {
		return context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// _id is AUTOINCREMENT, which gives ChannelDao.revertSeq a sqlite_sequence entry to reset.
		// catids is TEXT, so catalog ids are stored and compared as strings.
		String sql = "create table if not exists "
						+ TABLE_CHANNEL
						+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT, "+ID+" INTEGER , "+NAME+" TEXT , "+ORDERID+" INTEGER , "+SELECTED+" SELECTED ,"+CATID+" TEXT, "+TYPE+" INTEGER)";
		db.execSQL(sql);

		String oldsql = "create table if not exists "
				+ OLDTABLE_NAME
				+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT, "+CATID+" TEXT, "+ID+" INTEGER, "+OLD_Type+" INTEGER)";
		db.execSQL(oldsql);
	}

	/**
	 * SQLiteOpenHelper calls this only for a higher version, so both tables are dropped; drop
	 * errors are ignored, and onCreate rebuilds them.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		if (newVersion > oldVersion) {
			try {
				db.execSQL("DROP TABLE IF EXISTS " + TABLE_CHANNEL);
				db.execSQL("DROP TABLE IF EXISTS " + OLDTABLE_NAME);
			} catch (Exception e) {
				
			}
		}
		onCreate(db);
	}

	/**
	 * The SQLiteOpenHelper default throws on a downgrade. Here an older versionCode also drops and
	 * recreates both tables instead.
	 */
	@Override
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		if (newVersion < oldVersion) {
			try {
				db.execSQL("DROP TABLE IF EXISTS " + TABLE_CHANNEL);
				db.execSQL("DROP TABLE IF EXISTS " + OLDTABLE_NAME);
			} catch (Exception e) {
				
			}
		}
		onCreate(db);
	}
	
	/**
	 * Empties the whole cache for every catalog. Unlike the version callbacks, errors here
	 * propagate to the caller.
	 */
	public void dropTable(){
		SQLiteDatabase db = getWritableDatabase();
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_CHANNEL);
		db.execSQL("DROP TABLE IF EXISTS " + OLDTABLE_NAME);
		onCreate(db);
	}

	@Override
	public synchronized void close() {
		super.close();
	}
}
