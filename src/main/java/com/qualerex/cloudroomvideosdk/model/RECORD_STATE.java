package com.qualerex.cloudroomvideosdk.model;

/**
 * Cloud recording state; the native layer returns the ordinal.
 */
public enum RECORD_STATE {
    /**
     * The native code is the ordinal, NO_RECORD being 0; keep the order.
     */
    NO_RECORD,
    STARTING,
    RECORDING,
    PAUSED,
    STOPPING
}
