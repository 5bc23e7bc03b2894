package com.qualerex.cloudroomvideosdk.model;

/**
 * Log levels; the native layer takes the ordinal, lowest level first.
 */
public enum SDK_LOG_LEVEL_DEF {
    SDKLEVEL_DEBUG,
    SDKLEVEL_INFO,
    SDKLEVEL_WARN,
    SDKLEVEL_ERR
}
