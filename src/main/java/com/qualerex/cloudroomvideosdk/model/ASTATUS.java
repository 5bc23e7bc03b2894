package com.qualerex.cloudroomvideosdk.model;

/**
 * Microphone status of a member; the native layer returns the ordinal.
 */
public enum ASTATUS {
    /**
     * The ordinal is the native code, so never reorder or insert constants.
     */
    AUNKNOWN,
    ACLOSE,
    AOPEN,
    AOPENING
}
