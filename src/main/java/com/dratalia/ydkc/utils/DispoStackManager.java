package com.dratalia.ydkc.utils;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.disposables.Disposable;

/**
 * Keeps RxJava subscriptions by name so a later call can cancel the pending one.
 */
public class DispoStackManager {

    /**
     * One map shared by the whole process.
     */
    private static final DispoStackManager ourInstance = new DispoStackManager();

    private final Map<String, Disposable> mDisposables = new HashMap<>();

    public static DispoStackManager getInstance() {
        return ourInstance;
    }

    private DispoStackManager() {
    }

    public void add(String key, Disposable disposable) {
        // A key already in use is overwritten without disposing the subscription it held.
        mDisposables.put(key, disposable);
    }

    /**
     * Cancels and forgets the subscription held under key; nothing happens when none is held.
     */
    public void dispose(String key) {
        Disposable disposable = mDisposables.remove(key);
        if (disposable != null) {
            disposable.dispose();
        }
    }
}
