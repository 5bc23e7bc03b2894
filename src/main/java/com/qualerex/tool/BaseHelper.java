package com.qualerex.tool;

import android.content.Context;

/**
 * What the engine's Java helpers share: the application context and the OEM key the SDK was
 * started with, set by init.
 */
public abstract class BaseHelper {
    private Context mAppContext = null;
    /**
     * Stays empty until init succeeds.
     */
    private String mOemKey = "";

    /**
     * Keeps the application context and the OEM key; fails (false) without a context. The package
     * name is the app's own and needs no keeping.
     */
    public boolean init(Context context, String oemID, String packageName) {
        if (context == null) {
            return false;
        }
        // The application context is kept, not the one passed in, so an activity given here is not
        // held.
        mAppContext = context.getApplicationContext();
        mOemKey = oemID;
        return true;
    }

    public Context GetAppContext() {
        return mAppContext;
    }

    public String GetOemKey() {
        return mOemKey;
    }
}
