package com.dratalia.ydkc.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Registered by the Weiyi meeting screen for ACTION_CLOSE_SYSTEM_DIALOGS. The screen sets
 * {@link #FLAG_STR} to "key" when it pauses on purpose (its own dialog, its own exit) and to ""
 * when it resumes. A press of the home or recent-apps key writes that key's name here, so the
 * pause it brings is never taken for one of the screen's own and the screen leaves the meeting.
 */
public class InnerRecevier extends BroadcastReceiver {

    private static final String TAG = ".InnerRecevier";
    private static final String SYSTEM_DIALOG_REASON_KEY = "reason";
    private static final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";
    private static final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";

    /**
     * Static, so the screen's writes and the broadcasts share one value.
     */
    public static String FLAG_STR = "";

    @Override
    public void onReceive(Context context, Intent intent) {
        String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
        LogUtil.log(TAG, "close system dialogs reason " + reason);
        // Other reasons, including none, leave FLAG_STR as it was.
        if (SYSTEM_DIALOG_REASON_HOME_KEY.equals(reason)) {
            // Overwrites "key", so the screen's next pause check sees this press instead of its
            // own mark.
            FLAG_STR = SYSTEM_DIALOG_REASON_HOME_KEY;
        } else if (SYSTEM_DIALOG_REASON_RECENT_APPS.equals(reason)) {
            FLAG_STR = SYSTEM_DIALOG_REASON_RECENT_APPS;
        }
    }
}
