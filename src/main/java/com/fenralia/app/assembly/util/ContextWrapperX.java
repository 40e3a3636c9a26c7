package com.fenralia.app.assembly.util;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.text.TextUtils;

import java.util.Locale;

/**
 * Runs the app in its configured language instead of the system one.
 */
public class ContextWrapperX extends ContextWrapper {

    public ContextWrapperX(Context base) {
        super(base);
    }

    /**
     * Sets language_region on the context's resources and returns a context wrapping a
     * configuration in that locale (for attachBaseContext). With setDefault the locale also
     * becomes the process default.
     */
    public static ContextWrapper wrap(Context context, String language, String region, boolean setDefault) {
        Locale locale = TextUtils.isEmpty(region) ? new Locale(language) : new Locale(language, region);
        if (setDefault) {
            Locale.setDefault(locale);
        }
        Resources resources = context.getResources();
        Configuration config = new Configuration(resources.getConfiguration());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            config.setLocales(new LocaleList(locale));
        } else {
            config.locale = locale;
        }
        config.setLayoutDirection(locale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
        return new ContextWrapperX(context.createConfigurationContext(config));
    }

    /** Switches the application context to language_region and returns the localized context. */
    public static ContextWrapper changeLanguage(Context context, String language, String region, boolean setDefault) {
        return wrap(context, language, region, setDefault);
    }

    /** The first locale of the configuration. */
    public static Locale getSystemLocale(Configuration config) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return config.getLocales().get(0);
        }
        return config.locale;
    }
}
