/*
 * Both sizes are read fresh from the context's display metrics on every call, so nothing is cached
 * across a rotation.
 */
package com.dratalia.ydkc.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen size in pixels, in the current orientation.
 */
public class DeviceUtils {

    /**
     * No instances are made; only the static calls are used.
     */
    private DeviceUtils() {
    }

    public static int getDeviceWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getDeviceHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }
}
