package com.dratalia.ydkc.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Flags kept in the app's own preferences file, reached through {@link ContextUtils}' context.
 */
public class SPUtils {

    private static final String FILE_NAME = "sp_config";

    private SPUtils() {
    }

    private static SharedPreferences sp() {
        // Fetched on each call; ContextUtils must be set first.
        return ContextUtils.getContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return sp().getBoolean(key, defValue);
    }

    public static void saveBoolean(String key, boolean value) {
        // apply writes in the background, but a read right after already sees the new value.
        sp().edit().putBoolean(key, value).apply();
    }
}
