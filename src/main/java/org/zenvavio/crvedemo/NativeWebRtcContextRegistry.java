package org.zenvavio.crvedemo;

import android.content.Context;

/**
 * Hands the application context to the engine's WebRTC part, which reads this field when it
 * needs Android services such as audio or the network.
 */
public class NativeWebRtcContextRegistry {
    private static Context sContext = null;

    public void register(Context context) {
        // The application context, so the static field keeps no activity alive.
        sContext = context.getApplicationContext();
    }
}
