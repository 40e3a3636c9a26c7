// Stand-in for the yoake photo-manager module (com.yoake.photo.manager); no registry serves it.
package com.yoake.photo.manager.ui;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;

import com.yoake.photo.manager.bean.Media;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.UUID;

/**
 * The media picker. This stand-in offers only local media: it opens the system picker for the
 * requested type, copies each picked item into the cache and answers RESULT_LOCAL with the list
 * of Media under EXTRA_MEDIA. Cancelling answers RESULT_CANCELED without data.
 */
public class PhotoPickerActivity extends Activity {
    public static final String EXTRA_MEDIA_TYPE = "mediaType";
    public static final String EXTRA_MAX = "max";
    public static final String EXTRA_MEDIA = "media";
    /** Local media picked (files that still need uploading). */
    public static final int RESULT_LOCAL = 12110;
    /** Media of the cloud material library picked. */
    public static final int RESULT_NET = 12111;

    private static final int REQUEST_SYSTEM_PICKER = 1;

    private int mediaType;
    private int max;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mediaType = getIntent().getIntExtra(EXTRA_MEDIA_TYPE, Media.IMAGE);
        max = getIntent().getIntExtra(EXTRA_MAX, 1);
        if (savedInstanceState == null) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType(mediaType == Media.VIDEO ? "video/*" : "image/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, max > 1);
            startActivityForResult(intent, REQUEST_SYSTEM_PICKER);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_SYSTEM_PICKER) {
            return;
        }
        if (resultCode != RESULT_OK || data == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        final ArrayList<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount() && uris.size() < max; i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ArrayList<Media> list = new ArrayList<>();
                for (Uri uri : uris) {
                    Media media = copy(uri);
                    if (media != null) {
                        list.add(media);
                    }
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (list.isEmpty()) {
                            setResult(RESULT_CANCELED);
                        } else {
                            setResult(RESULT_LOCAL, new Intent().putParcelableArrayListExtra(EXTRA_MEDIA, list));
                        }
                        finish();
                    }
                });
            }
        }).start();
    }

    private Media copy(Uri uri) {
        String name = displayName(uri);
        int dot = name.lastIndexOf('.');
        String extension = dot >= 0 ? name.substring(dot) : (mediaType == Media.VIDEO ? ".mp4" : ".jpg");
        File file = new File(getCacheDir(), UUID.randomUUID().toString() + extension);
        try (InputStream in = getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            return null;
        }
        return new Media(file.getAbsolutePath(), name, mediaType);
    }

    private String displayName(Uri uri) {
        String name = null;
        try (Cursor cursor = getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                name = cursor.getString(0);
            }
        } catch (RuntimeException e) {
            name = null;
        }
        if (name == null) {
            name = uri.getLastPathSegment();
        }
        return name == null ? "" : name;
    }
}
