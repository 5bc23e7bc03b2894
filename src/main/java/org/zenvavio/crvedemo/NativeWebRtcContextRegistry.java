package org.zenvavio.crvedemo;

import android.content.Context;

/**
 * Hands the application context to the engine's WebRTC part, which reads it (through
 * getContext) when it needs Android services such as audio or the network.
 */
public class NativeWebRtcContextRegistry {
    private static Context sContext = null;

    public void register(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Context getContext() {
        return sContext;
    }
}
