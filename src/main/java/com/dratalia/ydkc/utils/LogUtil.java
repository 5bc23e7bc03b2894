package com.dratalia.ydkc.utils;

import android.util.Log;

/**
 * The app's one logging entry point. Every line goes to logcat under the caller's tag.
 */
public class LogUtil {

    private LogUtil() {
    }

    public static void log(String tag, String msg) {
        // String.valueOf turns a null message into the text "null" rather than passing null on.
        Log.i(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
