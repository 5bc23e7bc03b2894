package com.qualerex.tool;

/**
 * Java helper of the engine's login and call part; one per process.
 */
public class MeetingMgrHelper extends BaseHelper {
    private static final String TAG = "MeetingMgrHelper";
    private static MeetingMgrHelper mInstance = null;

    private MeetingMgrHelper() {
    }

    public static MeetingMgrHelper getInstance() {
        // The lock keeps two threads from both creating an instance.
        synchronized (TAG) {
            if (mInstance == null) {
                mInstance = new MeetingMgrHelper();
            }
        }
        return mInstance;
    }
}
