package com.qualerex.tool;

import android.util.Log;

/**
 * Logging of the SDK's Java layer, at the levels the engine uses.
 */
public class MeetingTool {
    private static final String TAG = "QualerexSDK";

    public enum LOG_LEVEL {
        DEBUG,
        INFO,
        WARN,
        ERROR,
    }

    public static void javaLog(LOG_LEVEL level, String msg) {
        switch (level) {
            case DEBUG:
                Log.d(TAG, msg);
                break;
            case INFO:
                Log.i(TAG, msg);
                break;
            case WARN:
                Log.w(TAG, msg);
                break;
            default:
                Log.e(TAG, msg);
                break;
        }
    }
}
