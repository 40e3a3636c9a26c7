/*
 * Reads and writes the channel cache kept in two SQLite tables. The channel table has one row per
 * channel per catalog (catids), with name, id, order, selected flag and type; the old table holds
 * the id and type of each item last received for a catalog. Each method opens a database from the
 * shared SQLHelper, and most close it in a finally block and turn failures into a default result
 * (false, an empty map or an empty list). Rows come back as maps from column name to string, with
 * SQL NULL read as an empty string, and ChannelManage builds ChannelItem objects from them.
 */
package com.fenralia.app.editcolumn;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.fenralia.app.assembly.views.ChannelItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChannelDao implements ChannelDaoInface {

	/**
	 * Stays null when SQLHelper's package lookup fails, because the constructor only prints that
	 * exception.
	 */
	private SQLHelper helper = null;

	public ChannelDao(Context context) {
		try {
			helper = new SQLHelper(context);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Inserts one channel row tagged with the given catalog id, taking orderId, selected flag and
	 * type from the item as they are. Returns true only when insert gives a row id other than -1;
	 * an exception leaves it false.
	 */
	@Override
	public boolean addCache(ChannelItem model, String cataID) {
		SQLiteDatabase database = null;
		boolean flag = false;
		try {
			database = helper.getWritableDatabase();
			ContentValues contentValues = new ContentValues();
			contentValues.put(SQLHelper.NAME, model.getName());
			contentValues.put(SQLHelper.ID, model.getId());
			contentValues.put(SQLHelper.ORDERID, model.getOrderId());
			contentValues.put(SQLHelper.CATID, cataID);
			contentValues.put(SQLHelper.SELECTED, model.getSelected());
			contentValues.put(SQLHelper.TYPE, model.getSnavigate_type());

			long result = database.insert(SQLHelper.TABLE_CHANNEL, null, contentValues);
			if (result != -1) {
				flag = true;
			}
		} catch (Exception e) {
		} finally {
			if (database != null)
				database.close();
		}
		return flag;
	}

	/**
	 * Deletes the channel rows that match the caller's clause and args. Returns true only if at
	 * least one row was removed, so a clause matching nothing also gives false. A null clause
	 * removes every row in the table.
	 */
	@Override
	public boolean deleteCache(String whereClause, String[] whereArgs) {
		boolean flag = false;
		SQLiteDatabase database = null;
		try {
			database = helper.getWritableDatabase();
			int result = database.delete(SQLHelper.TABLE_CHANNEL, whereClause,
					whereArgs);
			if (result > 0) {
				flag = true;
			}
		} catch (Exception e) {
		} finally {
			if (database != null)
				database.close();
		}
		return flag;
	}

	/**
	 * Records one received item's id and type under the catalog id in the old table. The key "id"
	 * is the same column name as SQLHelper.ID. An exception is logged and gives false.
	 */
	public boolean saveOldData(int id,String cataID,int type){
		boolean flag = false;
		SQLiteDatabase database = null;
		try {
			database = helper.getWritableDatabase();
			ContentValues contentValues = new ContentValues();
			contentValues.put("id", id);
			contentValues.put(SQLHelper.CATID, cataID);
			contentValues.put(SQLHelper.OLD_Type, type);
			long result = database.insert(SQLHelper.OLDTABLE_NAME, null, contentValues);
			if (result != -1) {
				flag = true;
			}
		} catch (Exception e) {
			Log.i("test", "exception:" + e.toString());
		} finally {
			if (database != null)
				database.close();
		}
		Log.i("test","types:"+flag);
		return flag;
	}



	/**
	 * Returns true only if some row changed, so a clause that matches nothing gives false.
	 */
	@Override
	public boolean updateCache(ContentValues values, String whereClause,
			String[] whereArgs) {
		boolean flag = false;
		SQLiteDatabase database = null;
		try {
			database = helper.getWritableDatabase();
			int result = database.update(SQLHelper.TABLE_CHANNEL, values,
					whereClause, whereArgs);
			if (result > 0) {
				flag = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (database != null)
				database.close();
		}
		return flag;
	}

	/**
	 * Runs a DISTINCT query and folds every row into a single map, so when several rows match,
	 * later rows overwrite earlier keys. For example, rows named A and then B leave name=B. No
	 * rows, or an exception, give an empty map.
	 */
	@Override
	public Map<String, String> viewCache(String selection, String[] selectionArgs) {
		Map<String, String> map = new HashMap<String, String>();
		SQLiteDatabase database = null;
		try {
			database = helper.getReadableDatabase();
			Cursor cursor = database.query(true, SQLHelper.TABLE_CHANNEL, null,
					selection, selectionArgs, null, null, null, null);
			int columnIndex = cursor.getColumnCount();
			while (cursor.moveToNext()) {
				for (int i = 0; i < columnIndex; i++) {
					String columnName = cursor.getColumnName(i);
					String columnValue = cursor.getString(cursor
							.getColumnIndex(columnName));
					columnValue = columnValue == null ? "" : columnValue;
					map.put(columnName, columnValue);
				}
			}
			cursor.close();
		} catch (Exception e) {
		} finally {
			if (database != null)
				database.close();
		}
		return map;
	}

	/**
	 * Runs the same query as viewCache without DISTINCT, and each row becomes its own map in query
	 * order.
	 */
	@Override
	public List<Map<String, String>> listCache(String selection,
			String[] selectionArgs) {
		List<Map<String, String>> data = new ArrayList<Map<String, String>>();
		SQLiteDatabase database = null;
		try {
			database = helper.getReadableDatabase();
			Cursor cursor = database.query(false, SQLHelper.TABLE_CHANNEL, null,
					selection, selectionArgs, null, null, null, null);
			int columnIndex = cursor.getColumnCount();
			while (cursor.moveToNext()) {
				Map<String, String> map = new HashMap<String, String>();
				for (int i = 0; i < columnIndex; i++) {
					String columnName = cursor.getColumnName(i);
					String columnValue = cursor.getString(cursor
							.getColumnIndex(columnName));
					columnValue = columnValue == null ? "" : columnValue;
					map.put(columnName, columnValue);
				}
				data.add(map);
			}
			cursor.close();
		} catch (Exception e) {
			Log.i("test", "sql_exception:" + e.toString());
		} finally {
			if (database != null)
				database.close();
		}
		return data;
	}

	/**
	 * Returns every channel row of one catalog, both selected and unselected, with the id bound as
	 * an argument. ChannelManage.getAllChannel uses it to check whether a catalog has anything
	 * stored.
	 */
	public List<Map<String, String>> getlistCacheShowData(String catid) {
		List<Map<String, String>> data = new ArrayList<Map<String, String>>();
		SQLiteDatabase database = null;
		try {
			database = helper.getReadableDatabase();
			Cursor cursor = database
					.rawQuery("select * from clchannel where catids=?",
							new String[] { catid });
			int columnIndex = cursor.getColumnCount();
			while (cursor.moveToNext()) {
				Map<String, String> map = new HashMap<String, String>();
				for (int i = 0; i < columnIndex; i++) {
					String columnName = cursor.getColumnName(i);
					String columnValue = cursor.getString(cursor
							.getColumnIndex(columnName));
					columnValue = columnValue == null ? "" : columnValue;
					map.put(columnName, columnValue);
				}
				data.add(map);
			}
			cursor.close();
		} catch (Exception e) {
		} finally {
			if (database != null)
				database.close();
		}
		return data;
	}

	public List<Integer> getOldId(String catid) {
		List<Integer> data = new ArrayList<Integer>();
		SQLiteDatabase database = null;
		try {
			database = helper.getReadableDatabase();
			Cursor cursor = database.rawQuery("select * from oldtables where catids=?", new String[] { catid });

			while (cursor.moveToNext()) {
					data.add(cursor.getInt(cursor.getColumnIndex("id")));
			}
			cursor.close();
		} catch (Exception e) {
			Log.i("test", "sql_exception:" + e.toString());
		} finally {
			if (database != null)
				database.close();
		}
		return data;
	}

	/**
	 * Reads the type column of the same old-table rows that getOldId reads; OLD_Type and TYPE both
	 * name a column "type".
	 */
	public List<Integer> getOldType(String catid) {
		List<Integer> data = new ArrayList<Integer>();
		SQLiteDatabase database = null;
		try {
			database = helper.getReadableDatabase();
			Cursor cursor = database.rawQuery("select * from oldtables where catids=?", new String[] { catid });

			while (cursor.moveToNext()) {
				data.add(cursor.getInt(cursor.getColumnIndex("type")));
			}
			cursor.close();
		} catch (Exception e) {
			Log.i("test", "sql_exception:" + e.toString());
		} finally {
			if (database != null)
				database.close();
		}
		return data;
	}






	/**
	 * Returns one catalog's rows with the given selected flag; ChannelManage passes 1 for user
	 * channels and 0 for other channels. The int flag is written into the SQL text, while catid is
	 * bound.
	 */
	public List<Map<String, String>> listCacheShowData(String catid,
			int selected) {
		List<Map<String, String>> data = new ArrayList<Map<String, String>>();
		SQLiteDatabase database = null;
		try {
			database = helper.getReadableDatabase();
			Cursor cursor = database.rawQuery("select * from clchannel where catids=?"
					+ " and selected=" + selected,
					new String[] { catid });
			int columnIndex = cursor.getColumnCount();
			while (cursor.moveToNext()) {
				Map<String, String> map = new HashMap<String, String>();
				for (int i = 0; i < columnIndex; i++) {
					String columnName = cursor.getColumnName(i);
					String columnValue = cursor.getString(cursor
							.getColumnIndex(columnName));
					columnValue = columnValue == null ? "" : columnValue;
					map.put(columnName, columnValue);
				}
				data.add(map);
			}
			cursor.close();
		} catch (Exception e) {
			Log.i("test", "sql_exception:" + e.toString());
		} finally {
			if (database != null)
				database.close();
		}
		return data;
	}

	/**
	 * Deletes every channel row of one catalog and then resets the channel table's counter. A
	 * failing delete is printed, and the reset still runs.
	 */
	@Override
	public void clearFeedTable(String catid) {
		String sql = "DELETE FROM " + SQLHelper.TABLE_CHANNEL + " WHERE catids=?";
		SQLiteDatabase db = helper.getWritableDatabase();
		try {
			db.execSQL(sql, new Object[] { catid });
		} catch (Exception e) {
			e.printStackTrace();
		}
		revertSeq();
	}

	/**
	 * setData calls this before it records newly received items, so the old table keeps only the
	 * latest list for each catalog. The counter reset that follows targets the channel table.
	 */
	public void clearOLDTable(String compare) {
		String sql = "DELETE FROM " + SQLHelper.OLDTABLE_NAME + " WHERE catids=?";
		SQLiteDatabase db = helper.getWritableDatabase();
		try {
			db.execSQL(sql, new Object[] { compare });
		} catch (Exception e) {
			e.printStackTrace();
		}
		revertSeq();
	}

	/**
	 * With sqlite_sequence at 0, SQLite picks the next AUTOINCREMENT _id above the largest one
	 * still in the table, or 1 once the table is empty. The counter is shared by all catalogs.
	 */
	private void revertSeq() {
		SQLiteDatabase db = helper.getWritableDatabase();
		String sql = "update sqlite_sequence set seq=0 where name='"
				+ SQLHelper.TABLE_CHANNEL + "'";
		try {
			db.execSQL(sql);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
