/*
 * Provides a media store for pickers to query. install writes a QR-code picture, three
 * single-colour pictures and a small video into DCIM/Camera, records them in the static files
 * list, and registers this provider under the MediaStore authority. A file's id is its position in
 * files plus one; uri, query, openFile and getType all map ids to entries by that rule, and insert
 * appends, so a saved file takes the next id. query builds rows from column, filtered by path,
 * selection arguments, sort direction and a limit/offset read from the sort text. The Bundle form
 * of query folds its arguments into that same text.
 */
package com.fenralia.app.testsupport;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The start runner's phone gallery: a few pictures (the oldest a QR code of a stand-in page) and a short video in
 * DCIM/Camera, listed by the MediaStore (authority "media") that pickers query; content://media/external/{images,video}/media/ID
 * and the files' own id (content://media/external/file/ID) open the file. A picture or video that the app saves and
 * inserts (with its file path) joins the gallery as its newest.
 */
public class PhoneGallery extends ContentProvider {
    /**
     * Shared by every method as the gallery's contents; an entry's index plus one is its id, so
     * entries may only be appended, since reordering or removing them would change ids.
     */
    public static final List<File> files = new ArrayList<>();

    /** The address in the QR code of the gallery's picture IMG_20251231.jpg: a page of the stand-in (暑期图书馆开放安排). */
    public static final String QR_LINK = "http://127.0.0.1:8090/h5/read/110003.html";

    /** Makes the gallery's files (a QR code, pictures of plain colours, a video) and registers the MediaStore. */
    public static void install() throws IOException, WriterException {
        // The public DCIM directory's Camera folder; mkdirs leaves an existing folder as it is.
        File camera = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        camera.mkdirs();
        int[] colours = {Color.rgb(200, 60, 60), Color.rgb(60, 140, 200), Color.rgb(70, 170, 90)};
        // Cleared before filling, so a second install does not duplicate entries or shift ids.
        files.clear();
        // A 400×400 module matrix drawn onto a white 640×480 picture at offset 120,40, which
        // centres it: (640-400)/2 = 120 and (480-400)/2 = 40.
        BitMatrix code = new QRCodeWriter().encode(QR_LINK, BarcodeFormat.QR_CODE, 400, 400);
        Bitmap qr = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        new Canvas(qr).drawColor(Color.WHITE);
        for (int x = 0; x < 400; x++) for (int y = 0; y < 400; y++) if (code.get(x, y)) qr.setPixel(120 + x, 40 + y, Color.BLACK);
        File qrPicture = new File(camera, "IMG_20251231.jpg");
        // Added first, so the QR picture has id 1 and is the oldest entry.
        try (FileOutputStream out = new FileOutputStream(qrPicture)) { qr.compress(Bitmap.CompressFormat.JPEG, 95, out); }
        files.add(qrPicture);
        for (int i = 0; i < colours.length; i++) {
            // Name suffixes count 1 to 3 for the three colours; these pictures take ids 2 to 4.
            File picture = new File(camera, "IMG_2026010" + (i + 1) + ".jpg");
            Bitmap bitmap = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
            new Canvas(bitmap).drawColor(colours[i]);
            try (FileOutputStream out = new FileOutputStream(picture)) { bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out); }
            files.add(picture);
        }
        File video = new File(camera, "VID_20260104.mp4");
        // 4096 zero bytes give a file with a nonzero _size that openFile can open.
        try (FileOutputStream out = new FileOutputStream(video)) { out.write(new byte[4096]); }
        files.add(video);
        Robolectric.buildContentProvider(PhoneGallery.class).create(MediaStore.AUTHORITY);
    }

    /**
     * Only the .mp4 ending marks a video; it chooses the URI base, MIME type, media_type and
     * duration.
     */
    public static boolean isVideo(File f) {
        return f.getName().endsWith(".mp4");
    }

    /** The content address of a gallery file (as a picker returns it), by its name. */
    public static Uri uri(String name) {
        // The id is the index plus one: after install, the video at index 4 gives
        // .../video/media/5.
        for (int i = 0; i < files.size(); i++) {
            if (files.get(i).getName().equals(name)) {
                return ContentUris.withAppendedId(isVideo(files.get(i)) ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI, i + 1);
            }
        }
        // null for a name that is not in the gallery.
        return null;
    }

    /**
     * One cell for a column name, matched case-insensitively. Unknown names give null, except a
     * name containing "count", which gives the number of files.
     */
    static Object column(String column, int i) {
        File f = files.get(i);
        boolean video = isVideo(f);
        switch (column.toLowerCase()) {
            case "_id": return i + 1;
            case "_data": return f.getAbsolutePath();
            case "_display_name": case "title": return f.getName();
            case "mime_type": return video ? "video/mp4" : "image/jpeg";
            case "media_type": return video ? MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO : MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE;
            case "width": return 640;
            case "height": return 480;
            case "duration": return video ? 3000 : 0;
            case "_size": return f.length();
            case "bucket_id": return 1;
            case "bucket_display_name": return "Camera";
            // Both timestamps rise by one with the index, so a later entry always has a later
            // date; date_added and date_modified are in seconds, datetaken in milliseconds.
            case "date_added": case "date_modified": return 1767225600L + i;
            case "datetaken": return 1767225600000L + i;
            case "orientation": return 0;
            default: return column.toLowerCase().contains("count") ? files.size() : null;
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Without a projection, this default column set is returned.
        String[] columns = projection != null ? projection : new String[]{"_id", "_data", "_display_name", "mime_type", "media_type", "width", "height", "duration", "_size", "bucket_id", "bucket_display_name", "date_added"};
        String path = uri.getPath() == null ? "" : uri.getPath();
        List<String> args = selectionArgs == null ? new ArrayList<>() : Arrays.asList(selectionArgs);
        // When such arguments are present, the selection text itself is not parsed; only the type
        // values among the arguments count.
        boolean byType = args.contains("1") || args.contains("3"); // MediaStore media_type 1 (image), 3 (video)
        MatrixCursor cursor = new MatrixCursor(columns);
        if (path.contains("/thumbnails")) return cursor; // no thumbnails made yet: pickers take the file itself
        // DESC as a whole word anywhere in the sort text reverses the walk, so the newest (highest
        // index) comes first.
        boolean newestFirst = sortOrder != null && sortOrder.matches("(?i).*\\bDESC\\b.*");
        Matcher page = Pattern.compile("(?i)limit (\\d+)(?: offset (\\d+))?").matcher(sortOrder == null ? "" : sortOrder);
        int skip = 0, limit = Integer.MAX_VALUE;
        // Example: "date_added DESC limit 2 offset 1" over five files walks indices 4, 3, 2, 1, 0,
        // skips index 4, and returns 3 and 2.
        if (page.find()) { limit = Integer.parseInt(page.group(1)); skip = page.group(2) == null ? 0 : Integer.parseInt(page.group(2)); }
        for (int n = 0; n < files.size(); n++) {
            int i = newestFirst ? files.size() - 1 - n : n;
            boolean video = isVideo(files.get(i));
            // The path restricts the type: /images/ drops videos, /video/ drops pictures, and
            // other paths such as /file/ keep both.
            if (path.contains("/images/") && video || path.contains("/video/") && !video) continue;
            if (byType && !args.contains(video ? "3" : "1")) continue;
            // A mime_type selection without type arguments keeps only rows whose MIME type is
            // among the arguments.
            if (selection != null && selection.contains("mime_type") && !byType && selectionArgs != null && !args.isEmpty()
                    && !args.contains(column("mime_type", i))) continue;
            String last = uri.getLastPathSegment();
            // A numeric last segment keeps only the entry with that id.
            if (last != null && last.matches("\\d+") && Integer.parseInt(last) != i + 1) continue;
            // skip counts down only over rows that passed the filters, so the offset applies after
            // filtering.
            if (skip-- > 0) continue;
            if (cursor.getCount() == limit) break;
            Object[] row = new Object[columns.length];
            for (int c = 0; c < columns.length; c++) row[c] = column(columns[c], i);
            cursor.addRow(row);
        }
        return cursor;
    }

    /** A query of Android 11 and later: its page (QUERY_ARG_SQL_LIMIT "N offset M", or QUERY_ARG_LIMIT/OFFSET) is kept. */
    @Override
    public Cursor query(Uri uri, String[] projection, Bundle queryArgs, CancellationSignal cancellationSignal) {
        // No arguments means an unfiltered, unsorted query.
        if (queryArgs == null) return query(uri, projection, null, null, null);
        String sort = queryArgs.getString(ContentResolver.QUERY_ARG_SQL_SORT_ORDER, "");
        // A QUERY_ARG_SQL_LIMIT string is used as given; otherwise QUERY_ARG_LIMIT and
        // QUERY_ARG_OFFSET become "N offset M", and a missing offset reads as 0.
        String limit = queryArgs.getString(ContentResolver.QUERY_ARG_SQL_LIMIT, queryArgs.containsKey(ContentResolver.QUERY_ARG_LIMIT)
                ? queryArgs.getInt(ContentResolver.QUERY_ARG_LIMIT) + " offset " + queryArgs.getInt(ContentResolver.QUERY_ARG_OFFSET) : null);
        // The limit is appended to the sort as " limit ...", the form the pattern in the other
        // query looks for.
        return query(uri, projection, queryArgs.getString(ContentResolver.QUERY_ARG_SQL_SELECTION),
                queryArgs.getStringArray(ContentResolver.QUERY_ARG_SQL_SELECTION_ARGS), limit == null ? sort : sort + " limit " + limit);
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // The id comes from the last segment, with the same index-plus-one rule, so images, video
        // and file URIs with equal ids open the same file.
        int id = Integer.parseInt(uri.getLastPathSegment());
        if (id < 1 || id > files.size()) throw new FileNotFoundException(uri.toString());
        return ParcelFileDescriptor.open(files.get(id - 1), ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override public boolean onCreate() { return true; }
    @Override public String getType(Uri uri) {
        String last = uri.getLastPathSegment();
        // The MIME type for a numeric last segment that is within the list; anything else gives
        // null.
        return last != null && last.matches("\\d+") && Integer.parseInt(last) <= files.size() ? (String) column("mime_type", Integer.parseInt(last) - 1) : null;
    }
    @Override public Uri insert(Uri uri, ContentValues values) { // a saved picture or video (its file path in _data) joins the gallery
        // Only the _data path is used; a missing value, or a path that is not an existing file,
        // returns null and leaves the gallery unchanged.
        String path = values == null ? null : values.getAsString(MediaStore.MediaColumns.DATA);
        if (path == null || !new File(path).isFile()) return null;
        files.add(new File(path));
        // The new id is the list size after appending: 6 after install's five files.
        Uri added = ContentUris.withAppendedId(isVideo(new File(path)) ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI, files.size());
        // Observers of the new URI are notified so an open picker can refresh.
        getContext().getContentResolver().notifyChange(added, null);
        return added;
    }
    /**
     * Deletes and updates change nothing and report 0 rows, so ids stay stable.
     */
    @Override public int delete(Uri uri, String selection, String[] selectionArgs) { return 0; }
    @Override public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) { return 0; }
}
