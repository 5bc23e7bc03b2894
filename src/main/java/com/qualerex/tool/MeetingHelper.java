package com.qualerex.tool;

/**
 * Java helper of the engine's meeting part (camera capture, devices); one per process.
 */
public class MeetingHelper extends BaseHelper {
    private static final String TAG = "MeetingHelper";
    private static MeetingHelper mInstance = null;

    private MeetingHelper() {
    }

    public static MeetingHelper getInstance() {
        // The lock keeps two threads from both creating an instance.
        synchronized (TAG) {
            if (mInstance == null) {
                mInstance = new MeetingHelper();
            }
        }
        return mInstance;
    }
}
