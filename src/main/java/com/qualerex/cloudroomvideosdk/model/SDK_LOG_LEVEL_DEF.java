package com.qualerex.cloudroomvideosdk.model;

/**
 * Log levels; the native layer takes the ordinal.
 */
public enum SDK_LOG_LEVEL_DEF {
    /**
     * The native layer takes the ordinal, so DEBUG goes out as 0.
     */
    SDKLEVEL_DEBUG
}
