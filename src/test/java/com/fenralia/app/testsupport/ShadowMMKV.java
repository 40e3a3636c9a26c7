/*
 * Stores MMKV's data in SharedPreferences instead of native code: initialize records the
 * application context in a static field, and mmkvWithID, which defaultMMKV also goes through,
 * builds a real MMKV object and attaches a preferences file to that object's shadow. Each encode
 * writes one key and commits synchronously, returning commit's result, and each getter reads with
 * the caller's default. Parcelables are kept as Base64 text of their marshalled parcel and rebuilt
 * through the class's CREATOR. The context must be set before any id is opened, and the resetter
 * clears it after each test.
 */
package com.fenralia.app.testsupport;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Base64;

import com.tencent.mmkv.MMKV;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.lang.reflect.Field;

/**
 * MMKV on the test JVM (its libmmkv.so is built for Android only): each MMKV id is a SharedPreferences file
 * ("mmkv_" + id). As on a device, an MMKV is only had after MMKV.initialize. Enabled for every test in
 * robolectric.properties.
 */
@Implements(MMKV.class)
public class ShadowMMKV {
    /**
     * Shared by every MMKV instance; null until initialize runs and null again after reset, so
     * each test has to call initialize before opening an id.
     */
    private static Context context;
    /**
     * Set by mmkvWithID right after construction; every instance method here reads or writes
     * through it.
     */
    private SharedPreferences prefs;

    @Implementation
    protected static String initialize(Context ctx) {
        context = ctx.getApplicationContext();
        // The path is only computed and returned; nothing is created at it.
        return context.getFilesDir().getAbsolutePath() + "/mmkv";
    }

    @Implementation
    protected static MMKV defaultMMKV() {
        return mmkvWithID("mmkv.default", MMKV.SINGLE_PROCESS_MODE);
    }

    @Implementation
    protected static MMKV mmkvWithID(String id, int mode) {
        if (context == null) {
            throw new IllegalStateException("You should Call MMKV.initialize() first.");
        }
        // The handle of 0 only satisfies the constructor's signature. Two calls with one id give
        // two MMKV objects over one preferences file, e.g. "mmkv_mmkv.default" for defaultMMKV.
        MMKV mmkv = ReflectionHelpers.callConstructor(MMKV.class, ClassParameter.from(long.class, 0L));
        ShadowMMKV shadow = Shadow.extract(mmkv);
        shadow.prefs = context.getSharedPreferences("mmkv_" + id, Context.MODE_PRIVATE);
        return mmkv;
    }

    @Resetter
    public static void reset() {
        context = null;
    }

    @Implementation
    protected boolean encode(String key, boolean value) {
        return prefs.edit().putBoolean(key, value).commit();
    }

    @Implementation
    protected boolean encode(String key, int value) {
        return prefs.edit().putInt(key, value).commit();
    }

    @Implementation
    protected boolean encode(String key, long value) {
        return prefs.edit().putLong(key, value).commit();
    }

    @Implementation
    protected boolean encode(String key, String value) {
        return prefs.edit().putString(key, value).commit();
    }

    @Implementation
    protected boolean encode(String key, Parcelable value) {
        Parcel parcel = Parcel.obtain();
        try {
            value.writeToParcel(parcel, 0);
            // NO_WRAP keeps the text on one line, and decodeParcelable decodes it with the same
            // flag.
            return prefs.edit().putString(key, Base64.encodeToString(parcel.marshall(), Base64.NO_WRAP)).commit();
        } finally {
            parcel.recycle();
        }
    }

    @Implementation
    protected <T extends Parcelable> T decodeParcelable(String key, Class<T> tClass) {
        String data = prefs.getString(key, null);
        if (data == null) {
            // A key never written gives null, not an empty object.
            return null;
        }
        byte[] bytes = Base64.decode(data, Base64.NO_WRAP);
        Parcel parcel = Parcel.obtain();
        try {
            parcel.unmarshall(bytes, 0, bytes.length);
            // unmarshall leaves the position at the end of the data; rewinding to 0 lets
            // createFromParcel read from the start.
            parcel.setDataPosition(0);
            // getField finds only a public static CREATOR; a missing or unreadable one becomes an
            // IllegalArgumentException naming the class.
            Field creator = tClass.getField("CREATOR");
            @SuppressWarnings("unchecked")
            Parcelable.Creator<T> c = (Parcelable.Creator<T>) creator.get(null);
            return c.createFromParcel(parcel);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(tClass + " has no CREATOR", e);
        } finally {
            parcel.recycle();
        }
    }

    @Implementation
    protected int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    @Implementation
    protected long getLong(String key, long defValue) {
        return prefs.getLong(key, defValue);
    }

    @Implementation
    protected String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }
}
