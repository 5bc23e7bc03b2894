package com.quavofen;

import android.content.Context;

/**
 * The bridge between the native screens and the JavaScript front end; the screens reach the
 * event sender through {@link #myEventEmitterManager}.
 */
public class EventEmitterManager {

    public MyEventEmitterManager myEventEmitterManager;

    public EventEmitterManager(Context context) {
        // MainApplication creates this once per process with the application.
        myEventEmitterManager = new MyEventEmitterManager(context);
    }
}
