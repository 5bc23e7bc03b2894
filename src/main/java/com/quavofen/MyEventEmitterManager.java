package com.quavofen;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.dratalia.ydkc.utils.LogUtil;

/**
 * Hands the meeting screens' JSON messages to the JavaScript front end as named events. The front
 * end is not part of this project, so each event goes out as a local broadcast whose action is
 * the event's name and whose string extra {@link #EXTRA_MSG} is the JSON.
 */
public class MyEventEmitterManager {

    private static final String TAG = ".MyEventEmitterManager";

    private static final String EVENT_MSG_CONTROL = "sendMsgControl";
    private static final String EVENT_MSG_RESTART = "sendMsgRestart";
    private static final String EVENT_URL_MSG_RESTART = "sendUrlMsgRestart";
    /**
     * Receivers read the JSON from this extra, as the tests do.
     */
    private static final String EXTRA_MSG = "msg";

    private final Context mContext;

    public MyEventEmitterManager(Context context) {
        // MainApplication passes the application, which lives as long as the process.
        mContext = context;
    }

    /**
     * A camera control command for the room's terminal.
     */
    public void sendMsgControl(String msg) {
        emit(EVENT_MSG_CONTROL, msg);
    }

    /**
     * Asks the room's terminal to restart its meeting.
     */
    public void sendMsgRestart(String msg) {
        emit(EVENT_MSG_RESTART, msg);
    }

    /**
     * The room opened from a link is online.
     */
    public void sendUrlMsgRestart(String msg) {
        emit(EVENT_URL_MSG_RESTART, msg);
    }

    private void emit(String eventName, String msg) {
        LogUtil.log(TAG, eventName + " " + msg);
        // The action is the event name, so receivers filter on these strings.
        Intent intent = new Intent(eventName);
        intent.putExtra(EXTRA_MSG, msg);
        // A local broadcast reaches only receivers in this process.
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }
}
