/*
 * Static helpers used across screens: typed view lookup, toasts, tinting of drawables and bitmaps,
 * colour and unit arithmetic, and resource and locale queries. Also reflective calls, format
 * checks for phone, e-mail and ID numbers, network and location state, settings pages, message
 * dialogs, the clipboard and media-store entries. The methods are independent of each other. The
 * only shared state is the list of weak references that the showMessage variants fill and
 * dismissAllDialog empties.
 */
package com.fenralia.app.assembly.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.graphics.drawable.DrawableCompat;

import com.fenralia.app.reslib.R;

import java.io.File;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.regex.Pattern;

/**
 * Static helpers used all over the app: view lookup, toasts and dialogs, tinting, unit
 * conversion, reflection, input checks, network and GPS state.
 */
public class Utility {

    /** Dialogs opened by showMessage, closed together by dismissAllDialog. */
    private static final List<WeakReference<Dialog>> shownDialogs = new ArrayList<>();

    /**
     * The return type is inferred from the assignment; asking for the wrong view class throws
     * ClassCastException at the caller, not here.
     */
    @SuppressWarnings("unchecked")
    public static <T extends View> T findViewById(View view, int id) {
        return (T) view.findViewById(id);
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T findViewById(Activity activity, int id) {
        return (T) activity.findViewById(id);
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T findViewById(android.view.Window window, int id) {
        return (T) window.findViewById(id);
    }

    public static void showToast(Context context, CharSequence msg) {
        // A null context or empty text shows nothing; the resource variant below only checks the
        // context.
        if (context == null || TextUtils.isEmpty(msg)) return;
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, int resId) {
        if (context == null) return;
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    /** A mutated copy of drawable tinted with color. */
    public static Drawable tintDrawable(int color, Drawable drawable) {
        // valueOf makes a colour list with the one colour for every state.
        return tintDrawable(drawable, ColorStateList.valueOf(color));
    }

    public static Drawable tintDrawable(Drawable drawable, ColorStateList colors) {
        if (drawable == null) return null;
        // mutate gives the drawable its own state, so the tint does not reach other drawables
        // loaded from the same resource.
        Drawable wrapped = DrawableCompat.wrap(drawable.mutate());
        DrawableCompat.setTintList(wrapped, colors);
        return wrapped;
    }

    /** A new bitmap of the same size in which every opaque pixel of bitmap has the colour. */
    public static Bitmap tintNewBitmap(Bitmap bitmap, int color) {
        Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // SRC_IN paints the colour only where the source bitmap has alpha and keeps that alpha, so
        // transparent pixels stay transparent and soft edges stay soft.
        paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return result;
    }

    /** The colour with its alpha replaced by alpha (0-255). */
    public static int mergeColor(int color, int alpha) {
        // The low 24 bits keep the RGB and the alpha is masked to 8 bits: mergeColor(0xFF112233,
        // 0x80) gives 0x80112233, and an alpha of 300 becomes 44.
        return (color & 0x00ffffff) | ((alpha & 0xff) << 24);
    }

    /** Opacity 0..1 as an alpha value 0..255. */
    public static int getTransParent(float transparency) {
        // Out-of-range input is clamped first; 0.5 gives Math.round(127.5) = 128.
        if (transparency < 0) transparency = 0;
        if (transparency > 1) transparency = 1;
        return Math.round(transparency * 255);
    }

    public static void setViewBackGroundColor(int color, View... views) {
        for (View view : views) {
            if (view != null) view.setBackgroundColor(color);
        }
    }

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel for positive values: 10 dp at
        // density 2.75 is 27.5, giving 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int px2DP(Context context, float px) {
        // The reverse conversion with the same rounding: 28 px at density 2.75 is about 10.18,
        // giving 10.
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** {width, height} of the screen in pixels. */
    public static int[] getScreenSize(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            wm.getDefaultDisplay().getMetrics(metrics);
        } else {
            // Without a window manager, the resource display metrics are used instead.
            metrics = context.getResources().getDisplayMetrics();
        }
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }

    /** Height of one line of the view's text. */
    public static int getTextViewHeight(TextView textView) {
        Paint.FontMetrics fm = textView.getPaint().getFontMetrics();
        // ascent is negative, so descent minus ascent is the full line height, rounded up.
        return (int) Math.ceil(fm.descent - fm.ascent);
    }

    public static int getResId(Context context, String name, String type) {
        // 0 means not found, the same value getIdentifier returns for an unknown name.
        if (context == null || TextUtils.isEmpty(name)) return 0;
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    /** True when the app is configured for the right-to-left ("bird") language. */
    public static boolean isBirdLanguageConfig(Context context) {
        // Driven by the is_bird_language string resource, which must be exactly "1".
        return "1".equals(context.getResources().getString(R.string.is_bird_language));
    }

    /** True when the language of the context's configuration is languageCode. */
    public static boolean checkLanguageCodeEquals(String languageCode, Context context) {
        Configuration config = context.getResources().getConfiguration();
        // From Android 7.0 the first locale of the configuration's list counts; earlier versions
        // have a single locale field.
        Locale locale = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? config.getLocales().get(0) : config.locale;
        // Compared with case ignored, so "EN" matches "en"; a null code gives false.
        return locale != null && languageCode != null && languageCode.equalsIgnoreCase(locale.getLanguage());
    }

    /** True on large-screen devices (pads, advertising screens), whose layouts are sized in dp. */
    public static boolean isAdMachine(Context context) {
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        // The size bits compare as numbers, so large and extra-large screens both pass.
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /** Collapses repeated slashes in the path of url ("http://h//api" becomes "http://h/api"). */
    public static String replaceUrl(String url) {
        if (TextUtils.isEmpty(url)) return url;
        int start = url.indexOf("://");
        // The scheme's own "//" is skipped; without "://" the whole string is cleaned, so
        // "a//b///c" becomes "a/b/c".
        start = start < 0 ? 0 : start + 3;
        return url.substring(0, start) + url.substring(start).replaceAll("/{2,}", "/");
    }

    /** A random IPv4 address in dotted form. */
    public static String getRandomIp() {
        Random random = new Random();
        // The first octet is 1 to 223, the middle two are 0 to 255 and the last is 1 to 254.
        return (random.nextInt(223) + 1) + "." + random.nextInt(256) + "." + random.nextInt(256) + "." + (random.nextInt(254) + 1);
    }

    public static Object invokeStaticMethod(Class<?> clazz, String methodName, Object[] args, Class<?>... parameterTypes) {
        try {
            // Only the class's own declared methods are searched, not superclasses; null comes
            // back on failure and also for a void or null-returning method.
            Method method = clazz.getDeclaredMethod(methodName, parameterTypes);
            method.setAccessible(true);
            return method.invoke(null, args);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** invokeMethod with the parameter types listed one by one. */
    public static Object invokeMethod(Object target, String methodName, Object[] args, Class<?> parameterType, Class<?>... moreParameterTypes) {
        // Joins the single type and the varargs types into one array: (String.class, int.class)
        // gives [String, int].
        Class<?>[] types = new Class<?>[moreParameterTypes.length + 1];
        types[0] = parameterType;
        System.arraycopy(moreParameterTypes, 0, types, 1, moreParameterTypes.length);
        return invokeMethod(target, methodName, args, types);
    }

    /** Calls a method (also a non-public one of a superclass) on target. */
    public static Object invokeMethod(Object target, String methodName, Object[] args, Class<?>[] parameterTypes) {
        // Walks from the target's class upward and calls the first matching declaration; null when
        // none is found, when the call fails, or when the method returns null.
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Method method = c.getDeclaredMethod(methodName, parameterTypes);
                method.setAccessible(true);
                return method.invoke(target, args);
            } catch (NoSuchMethodException e) {
                // look in the superclass
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    /** The value of a field (also a non-public one of a superclass) of target. */
    public static Object invokeFiled(Object target, String fieldName) {
        // Same upward search for a field; null also when the field's value is null.
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(fieldName);
                field.setAccessible(true);
                return field.get(target);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    public static boolean isMobileNO(String mobile) {
        // Eleven digits: a 1, then a digit from 3 to 9, then nine more digits.
        return !TextUtils.isEmpty(mobile) && Pattern.matches("^1[3-9]\\d{9}$", mobile);
    }

    public static boolean isEmail(String email) {
        // The local part allows word characters, dots, plus and minus; the domain needs at least
        // one dot-separated label after its first part, so a@b is rejected.
        return !TextUtils.isEmpty(email) && Pattern.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$", email);
    }

    /** 18-digit Chinese resident ID number with a valid check digit. */
    public static boolean isIDNumber(String id) {
        if (id == null || !Pattern.matches("^\\d{17}[\\dXx]$", id)) return false;
        // Each of the first 17 digits is weighted, and the sum modulo 11 indexes the expected
        // check character: a sum of 100 leaves 1, which requires '0'.
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        char[] checks = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * weights[i];
        }
        // A lower-case x is upper-cased before comparing with 'X'.
        return Character.toUpperCase(id.charAt(17)) == checks[sum % 11];
    }

    /** 15-digit (old) or 18-digit resident ID number. */
    public static boolean isPersonID(String id) {
        // The 15-digit form is checked for digits only, with no check character.
        return id != null && (Pattern.matches("^\\d{15}$", id) || isIDNumber(id));
    }

    public static boolean netstatusOk(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // A null service or no active network means not connected.
        return info != null && info.isConnected();
    }

    public static boolean gpsIsOpen(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Only the GPS provider counts here; isOPenGPS below also accepts network location.
        return manager != null && manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    public static boolean isOPenGPS(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return manager != null && (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    public static void openGPSSetting(Activity activity, int requestCode) {
        // The result comes back to the activity's onActivityResult under requestCode.
        activity.startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), requestCode);
    }

    /** Opens the system page with this app's details (where permissions are granted). */
    public static void getAppDetailSettingIntent(Context context) {
        if (context == null) return;
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        // NEW_TASK lets a non-activity context start the settings screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** Opens the system notification settings of this app. */
    public static void jumpNotificationSetting(Context context) {
        Intent intent = new Intent();
        // From Android 8.0 there is a page just for the app's notifications; older versions fall
        // back to the app details page.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        } else {
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void showMessage(Activity activity, String title, String message, DialogInterface.OnClickListener okListener) {
        // Uses the platform's OK and Cancel texts for the two buttons.
        showMessage(activity, title, message, activity.getString(android.R.string.ok),
                activity.getString(android.R.string.cancel), okListener);
    }

    /** A two-button message dialog; the negative button only closes it. */
    public static void showMessage(Activity activity, String title, String message, String okLabel,
                                   String cancelLabel, DialogInterface.OnClickListener okListener) {
        // Nothing is shown for a null or finishing activity.
        if (activity == null || activity.isFinishing()) return;
        Dialog dialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(okLabel, okListener)
                .setNegativeButton(cancelLabel, null)
                .show();
        // Held weakly so the list does not keep a closed dialog or its activity alive.
        shownDialogs.add(new WeakReference<>(dialog));
    }

    /** As above; cancelable says whether back or a tap outside closes the dialog. */
    public static void showMessage(Activity activity, String title, String message, DialogInterface.OnClickListener okListener, boolean cancelable) {
        showMessage(activity, title, message, activity.getString(android.R.string.ok),
                activity.getString(android.R.string.cancel), okListener, cancelable);
    }

    /** A two-button message dialog; cancelable says whether back or a tap outside closes it. */
    public static void showMessage(Activity activity, String title, String message, String okLabel,
                                   String cancelLabel, DialogInterface.OnClickListener okListener, boolean cancelable) {
        if (activity == null || activity.isFinishing()) return;
        Dialog dialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(okLabel, okListener)
                .setNegativeButton(cancelLabel, null)
                .setCancelable(cancelable)
                .show();
        // Tracked like the other variants so dismissAllDialog reaches it too.
        shownDialogs.add(new WeakReference<>(dialog));
    }

    public static void dismissAllDialog() {
        for (WeakReference<Dialog> ref : shownDialogs) {
            Dialog dialog = ref.get();
            // Cleared references and closed dialogs are skipped; dismiss errors, for example when
            // the window is gone, are printed and the loop goes on.
            if (dialog != null && dialog.isShowing()) {
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // The list is emptied afterwards, including references to live dialogs that were not
        // showing.
        shownDialogs.clear();
    }

    public static void copyText(String text, Context context) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            // "text" is only the clip's label; the clip carries the given string as plain text.
            clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
        }
    }

    /** Adds an image file to the gallery. */
    public static void insertIntoMediaStore(Context context, boolean isVideo, File file, long createTime) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.TITLE, file.getName());
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
        // DATE_MODIFIED is in seconds while createTime is in milliseconds, so 1500 becomes 1.
        values.put(MediaStore.MediaColumns.DATE_MODIFIED, createTime / 1000);
        // The MIME type is fixed: mp4 for video, JPEG otherwise.
        values.put(MediaStore.MediaColumns.MIME_TYPE, isVideo ? "video/mp4" : "image/jpeg");
        values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        // The content URI matches the flag: the video or the image collection on external storage.
        Uri uri = isVideo ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        try {
            context.getContentResolver().insert(uri, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The scan broadcast is sent even when the insert failed.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
    }

    /** The file path of the image a picker result (its data uri) points at. */
    public static String getRealPathFromURI(Context context, Intent data) {
        return getRealPathFromURI(context, data == null ? null : data.getData());
    }

    /** The file path of a content uri (picked image), or the uri's path. */
    public static String getRealPathFromURI(Context context, Uri uri) {
        if (uri == null) return null;
        // A file uri already carries the path.
        if ("file".equals(uri.getScheme())) return uri.getPath();
        String[] projection = {MediaStore.MediaColumns.DATA};
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, projection, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                // DATA holds the file path of the media row; getColumnIndexOrThrow throws when the
                // column is missing, and the catch below then leads to the fallback.
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The cursor is closed on every path, including the early return.
            if (cursor != null) cursor.close();
        }
        // When the query finds nothing or fails, the uri's own path part is returned.
        return uri.getPath();
    }
}
