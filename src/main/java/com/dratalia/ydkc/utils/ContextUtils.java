package com.dratalia.ydkc.utils;

import android.content.Context;

/**
 * Holds the context the static helpers (SPUtils) work through. The application context of what is
 * passed is kept, so a screen handing itself in is not leaked.
 */
public class ContextUtils {

    private static Context sContext;

    private ContextUtils() {
    }

    public static void setContext(Context context) {
        Context app = context.getApplicationContext();
        sContext = app != null ? app : context;
    }

    /**
     * Null until setContext has run, so SPUtils cannot be used before then.
     */
    public static Context getContext() {
        return sContext;
    }
}
