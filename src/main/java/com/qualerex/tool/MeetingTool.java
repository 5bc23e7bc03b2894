package com.qualerex.tool;

import android.util.Log;

/**
 * Logging of the SDK's Java layer; the camera capture logs only at DEBUG.
 */
public class MeetingTool {
    private static final String TAG = "QualerexSDK";

    public enum LOG_LEVEL {
        DEBUG,
    }

    public static void javaLog(LOG_LEVEL level, String msg) {
        // Every level is written at debug priority under one tag.
        Log.d(TAG, msg);
    }
}
