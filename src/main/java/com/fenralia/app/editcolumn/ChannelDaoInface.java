/*
 * Channel row storage: add an item under a catalog id, delete or update rows by a where clause
 * with arguments, read one or many rows as string maps, and clear a catalog's rows.
 */
package com.fenralia.app.editcolumn;

import android.content.ContentValues;

import com.fenralia.app.assembly.views.ChannelItem;

import java.util.List;
import java.util.Map;

/**
 * Storage of the channel (column) rows of a catalog.
 */
public interface ChannelDaoInface {

    boolean addCache(ChannelItem item, String cataID);

    boolean deleteCache(String whereClause, String[] whereArgs);

    boolean updateCache(ContentValues values, String whereClause, String[] whereArgs);

    Map<String, String> viewCache(String selection, String[] selectionArgs);

    List<Map<String, String>> listCache(String selection, String[] selectionArgs);

    void clearFeedTable(String catid);
}
