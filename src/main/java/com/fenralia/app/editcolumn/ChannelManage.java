/*
 * Turns a received catalog list into user and other channel lists and caches them per catalog id
 * through ChannelDao, using one shared instance. setData has to run first. It fills the in-memory
 * default lists, records each item in the old table, and seeds the channel table when the catalog
 * has no stored rows. The getters prefer stored rows and fall back to the defaults, and the save
 * and init methods write lists back. The userExist flag, set once stored user channels are found,
 * changes what getOtherChannel and getAllChannel return when nothing is stored.
 */
package com.fenralia.app.editcolumn;

import android.content.ContentValues;
import android.database.SQLException;
import android.text.TextUtils;
import android.util.Log;

import com.fenralia.app.assembly.views.ChannelItem;
import com.fenralia.app.model.news.CatalogItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 频道管理类
 */
public class ChannelManage {
	public static ChannelManage channelManage;
	private ChannelDao channelDao;

	/**
	 * Built by setData. These items seed the channel table with selected 1 and are
	 * getUserChannel's fallback; saveUserChannel renumbers their orderId in place.
	 */
	public List<ChannelItem> defaultUserChannels;

	public List<ChannelItem> defaultOtherChannels;
	public List<CatalogItem> mCatalogItem;

	/**
	 * Set to true only by getUserChannel when stored user rows exist, and never reset, so it stays
	 * true for later calls with any catalog id.
	 */
	private boolean userExist = false;
	
	String cataID = "";
	/**
	 * The DAO opens its own SQLHelper, so the helper passed in is used only for its context.
	 */
	private ChannelManage(SQLHelper paramSQLHelper) throws SQLException {
		if (channelDao == null) {
			channelDao = new ChannelDao(paramSQLHelper.getContext());
		}
	}


	/**
	 * A null list leaves both default lists empty and touches no table. Items with an empty catid
	 * are skipped, and any other catid must parse as an int or parseInt throws. Example: types 1,
	 * 3, 2 give user channels with orderIds 1 and 2 (first and third items, selected 1) and one
	 * other channel with orderId 1 (selected 0).
	 */
	public void setData(List<CatalogItem> catalogItems , String cataID){
		this.cataID = cataID;
		this.mCatalogItem = catalogItems;
		defaultUserChannels = new ArrayList<ChannelItem>();
		defaultOtherChannels = new ArrayList<ChannelItem>();
		if (mCatalogItem == null) {
			return;
		}else{
			channelDao.clearOLDTable(cataID);
			int userCount = 0;
			int otherCount = 0;
			for (int i = 0; i < mCatalogItem.size(); i++) {
				if (!TextUtils.isEmpty(mCatalogItem.get(i).getCatid())){
					int catId = Integer.parseInt(mCatalogItem.get(i).getCatid());
					String catname = mCatalogItem.get(i).getCatname();
					int type = mCatalogItem.get(i).getSnavigate_type();
					Log.i("test", "types:" + type);
					// Every item that has a catid is recorded whatever its type, after this
					// catalog's old rows were cleared.
					channelDao.saveOldData(catId,cataID,type);


					// type 3 goes to the "other" list, everything else is a user channel
					if (mCatalogItem.get(i).getSnavigate_type() == 1) {
						userCount++;
						defaultUserChannels.add(new ChannelItem(Integer
								.parseInt(mCatalogItem.get(i).getCatid()), catname,
								userCount, 1,mCatalogItem.get(i).getSnavigate_type()));
					} else if (mCatalogItem.get(i).getSnavigate_type() == 3) {
						otherCount++;
						defaultOtherChannels.add(new ChannelItem(Integer
								.parseInt(mCatalogItem.get(i).getCatid()), catname,
								otherCount, 0,mCatalogItem.get(i).getSnavigate_type()));
					}else{
						userCount++;
						defaultUserChannels.add(new ChannelItem(Integer
								.parseInt(mCatalogItem.get(i).getCatid()), catname,
								userCount, 1,mCatalogItem.get(i).getSnavigate_type()));
					}
				}
			}

			// Seeding runs only when the catalog has no stored rows, so stored edits survive later
			// setData calls.
			List<ChannelItem> list2 = getAllChannel(cataID);
			if (list2 == null || list2.size() <= 0) {
				initDefaultChannel(cataID);
			}
		}
	}


	public List<Integer> getSaveOldID(String cataID){
		return channelDao.getOldId(cataID);
	}

	public List<Integer> getSaveOldType(String cataID){
		return channelDao.getOldType(cataID);
	}



	/**
	 * Creates the instance on the first call only. Later calls return it and ignore their
	 * argument, so the first helper's context is kept.
	 */
	public static ChannelManage getManage(SQLHelper paramSQLHelper)
			throws SQLException {
		if (channelManage == null) {
			channelManage = new ChannelManage(paramSQLHelper);
		}
		return channelManage;
	}


	public void deleteAllChannel(String cataID) {
		this.cataID = cataID;
		channelDao.clearFeedTable(cataID);
	}


	/**
	 * Builds items from stored rows with selected 1, parsing the numeric columns with
	 * Integer.valueOf. When nothing is stored, it reseeds the whole catalog from the defaults,
	 * which also replaces any stored other channels. In that case it returns the in-memory default
	 * list itself.
	 */
	public List<ChannelItem> getUserChannel(String cataID) {
		Object cacheList = channelDao.listCacheShowData(cataID,1);
		if ((cacheList != null) && (!((List<?>)cacheList).isEmpty())) {
			userExist = true;
			List<Map<String, String>> maplist = (List<Map<String, String>>) cacheList;
			int count = maplist.size();
			List<ChannelItem> list = new ArrayList<ChannelItem>();
			for (int i = 0; i < count; i++) {
				ChannelItem localChannelItem = new ChannelItem();
				localChannelItem
						.setId(Integer.valueOf(maplist.get(i).get("id")));
				localChannelItem.setName(maplist.get(i).get("name"));
				localChannelItem.setOrderId(Integer.valueOf(maplist.get(i).get(
						"orderId")));
				localChannelItem.setSelected(Integer.valueOf(maplist.get(i).get(
						"selected")));
				localChannelItem.setSnavigate_type(Integer.valueOf(maplist.get(i).get(
						"type")));
				list.add(localChannelItem);
			}
			return list;
		}
		initDefaultChannel(cataID);
		return defaultUserChannels;
	}


	/**
	 * With no stored rows of selected 0, it returns a new empty list if userExist is true, and the
	 * in-memory defaultOtherChannels otherwise.
	 */
	public List<ChannelItem> getOtherChannel(String cataID) {
		List<Map<String, String>> maplist = channelDao.listCacheShowData(cataID,0);
		List<ChannelItem> list = new ArrayList<ChannelItem>();
		if ((maplist != null) && (!maplist.isEmpty())) {
			int j = maplist.size();
			for (int i = 0; i < j; i++) {
				ChannelItem localChannelItem = new ChannelItem();
				localChannelItem
						.setId(Integer.valueOf(maplist.get(i).get("id")));
				localChannelItem.setName(maplist.get(i).get("name"));
				localChannelItem.setOrderId(Integer.valueOf(maplist.get(i).get(
						"orderId")));
				localChannelItem.setSelected(Integer.valueOf(maplist.get(i).get(
						"selected")));
				localChannelItem.setSnavigate_type(Integer.valueOf(maplist.get(i).get(
						"type")));
				list.add(localChannelItem);
			}
		}else{
			if(userExist){
				return list;
			}
			return defaultOtherChannels;
		}
		return list;
	}


	/**
	 * When nothing is stored for the catalog, it returns an empty list if userExist is true and
	 * null otherwise, so callers check for both.
	 */
	public List<ChannelItem> getAllChannel(String cataID) {
		List<Map<String, String>> maplist = channelDao.getlistCacheShowData(cataID);
		List<ChannelItem> list = new ArrayList<ChannelItem>();
		if ((maplist != null) && (!maplist.isEmpty())) {
			int j = maplist.size();
			for (int i = 0; i < j; i++) {
				ChannelItem localChannelItem = new ChannelItem();
				localChannelItem
						.setId(Integer.valueOf(maplist.get(i).get("id")));
				localChannelItem.setName(maplist.get(i).get("name"));
				localChannelItem.setOrderId(Integer.valueOf(maplist.get(i).get(
						"orderId")));
				localChannelItem.setSelected(Integer.valueOf(maplist.get(i).get(
						"selected")));
				localChannelItem.setSnavigate_type(Integer.valueOf(maplist.get(i).get(
						"type")));
				list.add(localChannelItem);
			}
		}else{
			if(userExist){
				return list;
			}
			return null;
		}
		return list;
	}

	/**
	 * Before inserting, it overwrites each caller's item: orderId becomes its 0-based position and
	 * selected becomes 1, so three items get orderIds 0, 1 and 2. Existing rows are kept, so
	 * calling it twice duplicates them.
	 */
	public void saveUserChannel(List<ChannelItem> paramList,String catid) {
		for (int i = 0; i < paramList.size(); i++) {
			ChannelItem localChannelItem = paramList.get(i);
			localChannelItem.setOrderId(i);
			localChannelItem.setSelected(1);
			channelDao.addCache(localChannelItem,catid);
		}
	}


	/**
	 * Renames the stored row whose _id equals the item's id, then renames matching items in
	 * defaultUserChannels so the fallback list agrees.
	 */
	public void updateUserChannel(ChannelItem paramChannelItem) {
		ContentValues localContentValues = new ContentValues();
		localContentValues.put("name", paramChannelItem.getName());
		channelDao.updateCache(localContentValues, "_id=?",
				new String[] { "" + paramChannelItem.getId() });
		for(ChannelItem channelItem : defaultUserChannels){
			if (channelItem.getId() == paramChannelItem.getId()){
				channelItem
						.setName(paramChannelItem.getName());
			}
		}
	}


	/**
	 * Works like saveUserChannel but marks rows with selected 0.
	 */
	public void saveOtherChannel(List<ChannelItem> paramList,String catid) {
		for (int i = 0; i < paramList.size(); i++) {
			ChannelItem localChannelItem = paramList.get(i);
			localChannelItem.setOrderId(i);
			localChannelItem.setSelected(0);
			channelDao.addCache(localChannelItem,catid);
		}
	}

	/**
	 * The delete runs before the inserts so the defaults replace the catalog's old rows instead of
	 * being added to them. User rows are written before other rows.
	 */
	private void initDefaultChannel(String cataID) {
        Log.d("deleteAll","deleteAll");
		deleteAllChannel(cataID);
		saveUserChannel(defaultUserChannels,cataID);
		saveOtherChannel(defaultOtherChannels,cataID);
	}
}
