/*
 * Queries the external video media store for path, display name, duration and size, newest added
 * first, and turns each row into a VideoInfo. A failure is printed and returns the rows read so
 * far, possibly none.
 */
package com.fenralia.appcloud.project.gxapp.model.utils;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.fenralia.appcloud.project.gxapp.model.beans.VideoInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The device's videos from the media store, newest first.
 */
public class VideoUtil {
    public static List<VideoInfo> getAllVideo(Context context) {
        List<VideoInfo> list = new ArrayList<>();
        String[] projection = {MediaStore.Video.Media.DATA, MediaStore.Video.Media.DISPLAY_NAME,
                MediaStore.Video.Media.DURATION, MediaStore.Video.Media.SIZE};
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection,
                    null, null, MediaStore.Video.Media.DATE_ADDED + " DESC");
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    // The indexes 0 to 3 follow the projection order above, so reordering the
                    // projection means reordering these getters.
                    list.add(new VideoInfo(cursor.getString(0), cursor.getString(1), cursor.getLong(2), cursor.getLong(3)));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing in finally releases the cursor even when reading a row throws.
            if (cursor != null) cursor.close();
        }
        return list;
    }
}
