/*
 * Stores a user profile of eleven text fields and moves it between database cursors, content
 * values and JSON, all keyed by the COLUMNS names. values() and of() convert between the fields
 * and an array in COLUMNS order, so every conversion is one loop over indexes. merge fills gaps in
 * a new profile from an older one.
 */
package com.lorvatec.monitor.imp;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户信息
 */
public final class EGUser {

    /**
     * This order must match values() and of(); adding a field means changing all three together,
     * or values land in the wrong column.
     */
    private static final String[] COLUMNS = {"UserID", "UserName", "UserProvider", "Email", "Sex",
            "Birthday", "PhoneNumber", "QQ", "WechatID", "WeiboID", "UserPropertyDictionary"};

    public String userId;
    public String userName;
    public String userProvider;
    public String email;
    public String sex;
    public String birthday;
    public String phoneNumber;
    public String qq;
    public String wechatId;
    public String weiboId;
    public String propertyDictionary;

    private String[] values() {
        return new String[]{userId, userName, userProvider, email, sex, birthday, phoneNumber, qq,
                wechatId, weiboId, propertyDictionary};
    }

    private static EGUser of(String[] values) {
        EGUser user = new EGUser();
        user.userId = values[0];
        user.userName = values[1];
        user.userProvider = values[2];
        user.email = values[3];
        user.sex = values[4];
        user.birthday = values[5];
        user.phoneNumber = values[6];
        user.qq = values[7];
        user.wechatId = values[8];
        user.weiboId = values[9];
        user.propertyDictionary = values[10];
        return user;
    }

    /**
     * 读取游标的第一行，没有数据时返回null
     */
    public static EGUser fromCursor(Cursor cursor) {
        if (cursor == null || !cursor.moveToFirst()) {
            return null;
        }
        String[] values = new String[COLUMNS.length];
        for (int i = 0; i < COLUMNS.length; i++) {
            // getColumnIndexOrThrow throws IllegalArgumentException if the cursor lacks any of
            // these columns, so the query must select all eleven.
            values[i] = cursor.getString(cursor.getColumnIndexOrThrow(COLUMNS[i]));
        }
        return of(values);
    }

    public static ContentValues toContentValues(EGUser user) {
        ContentValues cv = new ContentValues();
        String[] values = user.values();
        for (int i = 0; i < COLUMNS.length; i++) {
            // Null fields are put as null, so writing these values sets every column, clearing
            // ones the user left empty.
            cv.put(COLUMNS[i], values[i]);
        }
        return cv;
    }

    /**
     * 以列名为key，空值不写入
     */
    public static JSONObject toJson(EGUser user) throws JSONException {
        JSONObject object = new JSONObject();
        String[] values = user.values();
        for (int i = 0; i < COLUMNS.length; i++) {
            // TextUtils.isEmpty treats null and "" alike, so both are omitted.
            if (!TextUtils.isEmpty(values[i])) {
                object.put(COLUMNS[i], values[i]);
            }
        }
        return object;
    }

    /**
     * 解析toJson格式的用户信息
     */
    public static EGUser parse(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        String[] values = new String[COLUMNS.length];
        for (int i = 0; i < COLUMNS.length; i++) {
            // Keys absent from the JSON give null fields.
            values[i] = object.has(COLUMNS[i]) ? object.getString(COLUMNS[i]) : null;
        }
        return of(values);
    }

    /**
     * 合并同一用户的信息：新信息中为空的字段取旧信息的值
     */
    public static EGUser merge(EGUser newUser, EGUser oldUser) {
        if (oldUser == null) {
            // With no old user the same newUser object is returned unchanged.
            return newUser;
        }
        String[] newValues = newUser.values();
        String[] oldValues = oldUser.values();
        // Example: new email "" and old email "a@b" gives "a@b", while new "x" keeps "x".
        // newValues is a fresh array from values(), so newUser itself is not changed.
        for (int i = 0; i < newValues.length; i++) {
            if (TextUtils.isEmpty(newValues[i])) {
                newValues[i] = oldValues[i];
            }
        }
        return of(newValues);
    }
}
