// Stand-in for the SingSound (先声) speech-evaluation SDK's com.constraint.ZipMD5Entity (vendor AAR, not served by any
// registry): the record of an extracted offline resource, kept by ZipMD5Manager in SharedPreferences as
// {"isSaveSuccess": true, "zipMD5": "<md5 of the zip>", "files": {"<file name>": "<MD5 of the file>", ...}}.
// The vendor's fixed per-language file list is not available: the expected files are the ones found under the
// extraction folder.
package com.constraint;

import android.content.SharedPreferences;

import com.xs.ZipMD5Manager;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ZipMD5Entity {

    private static final String KEY_SAVE_SUCCESS = "isSaveSuccess";
    private static final String KEY_ZIP_MD5 = "zipMD5";
    private static final String KEY_FILES = "files";

    /** A previous extraction was recorded. */
    public boolean isSaveSuccess;
    /** MD5 of the zip that the recorded extraction came from. */
    public String zipMD5;

    /** Reads a stored record; empty or broken text gives "nothing saved". */
    public ZipMD5Entity(String json) {
        JSONObject record = parse(json);
        if (record != null) {
            isSaveSuccess = record.optBoolean(KEY_SAVE_SUCCESS, false);
            zipMD5 = record.optString(KEY_ZIP_MD5, null);
        }
    }

    /** Adds one extracted file's MD5 to record and stores the record under ZipMD5Manager.SP_SSOUND_SDK. */
    public void saveMD5(JSONObject record, SharedPreferences sp, String fileName, String md5, String zipMD5) {
        try {
            JSONObject files = record.optJSONObject(KEY_FILES);
            if (files == null) {
                files = new JSONObject();
                record.put(KEY_FILES, files);
            }
            files.put(fileName, md5);
            record.put(KEY_ZIP_MD5, zipMD5);
            record.put(KEY_SAVE_SUCCESS, true);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        sp.edit().putString(ZipMD5Manager.SP_SSOUND_SDK, record.toString()).apply();
        this.isSaveSuccess = true;
        this.zipMD5 = zipMD5;
    }

    /** Number of files in a stored record. */
    public int getJSONLength(String json) {
        JSONObject files = files(json);
        return files == null ? 0 : files.length();
    }

    /** Recorded MD5 of fileName, or "" when the record has none. */
    public String loadMD5(String json, String fileName) {
        JSONObject files = files(json);
        return files == null ? "" : files.optString(fileName, "");
    }

    /** Paths of the resource files under dir (all regular files, sub-folders included), sorted. */
    public static List<String> addResourcePathList(File dir, OffLineSourceEnum source) {
        List<String> paths = new ArrayList<>();
        addFiles(dir, paths);
        return paths;
    }

    private static void addFiles(File dir, List<String> paths) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        Arrays.sort(children);
        for (File child : children) {
            if (child.isDirectory()) {
                addFiles(child, paths);
            } else {
                paths.add(child.getAbsolutePath());
            }
        }
    }

    private static JSONObject files(String json) {
        JSONObject record = parse(json);
        return record == null ? null : record.optJSONObject(KEY_FILES);
    }

    private static JSONObject parse(String json) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            return null;
        }
    }
}
