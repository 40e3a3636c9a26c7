/*
 * Rewrites the given resources in place to the device's stable density and returns the same
 * object, so a caller can wrap its getResources result with it.
 */
package com.fenralia.app.assembly.util;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Keeps layouts at the device's stock density when the user changes the system display size.
 */
public class AndroidDisplayScaleUtils {

    public static Resources disabledDisplayDpiChange(Resources resources) {
        Configuration config = resources.getConfiguration();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        int stable = DisplayMetrics.DENSITY_DEVICE_STABLE;
        if (stable > 0 && config.densityDpi != stable) {
            // This keeps the user's font scale ratio: with a font scale of 1.15, scaledDensity
            // stays 1.15 times the new density.
            float scale = metrics.scaledDensity / metrics.density;
            config.densityDpi = stable;
            metrics.densityDpi = stable;
            metrics.density = stable / (float) DisplayMetrics.DENSITY_DEFAULT;
            metrics.scaledDensity = metrics.density * scale;
            resources.updateConfiguration(config, metrics);
        }
        return resources;
    }
}
