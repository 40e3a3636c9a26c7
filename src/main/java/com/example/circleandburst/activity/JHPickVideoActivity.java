/*
 * Queries the device's video store once in onCreate, fills mVideos with one JHPickVideoInfo per
 * row, and lists their names in a ListView built in code with no layout file. The names are built
 * from mVideos in the same order, so a tapped position indexes straight into mVideos. That entry
 * goes back to the caller as the result, and the activity finishes.
 */
package com.example.circleandburst.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.example.circleandburst.bean.JHPickVideoInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the videos on the device (newest first); the tapped one is returned as the
 * "jh_choice_video" extra (JHPickVideoInfo) with RESULT_OK.
 */
public class JHPickVideoActivity extends AppCompatActivity {

    /**
     * Extra key the caller reads the chosen JHPickVideoInfo from.
     */
    public static final String CHOICE_VIDEO = "jh_choice_video";

    private final List<JHPickVideoInfo> mVideos = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView listView = new ListView(this);
        setContentView(listView);
        // Must run before the names are built; a missing or empty store gives an empty list.
        loadVideos();
        List<String> names = new ArrayList<>();
        for (JHPickVideoInfo info : mVideos) {
            names.add(info.getName());
        }
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                // Position 0 is the newest video, since the query sorts by date added, descending.
                data.putExtra(CHOICE_VIDEO, mVideos.get(position));
                setResult(Activity.RESULT_OK, data);
                finish();
            }
        });
    }

    private void loadVideos() {
        // The column order here fixes the indexes read below: 0 is the path, 1 the display name
        // and 2 the duration.
        String[] projection = {MediaStore.Video.Media.DATA, MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.DURATION};
        Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null, null,
                MediaStore.Video.Media.DATE_ADDED + " DESC");
        if (cursor == null) {
            return;
        }
        try {
            while (cursor.moveToNext()) {
                mVideos.add(new JHPickVideoInfo(cursor.getString(0), cursor.getString(1), cursor.getLong(2)));
            }
        } finally {
            cursor.close();
        }
    }
}
