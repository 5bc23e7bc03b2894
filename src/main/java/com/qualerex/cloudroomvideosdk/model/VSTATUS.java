package com.qualerex.cloudroomvideosdk.model;

/**
 * Camera status of a member; the native layer returns the ordinal.
 */
public enum VSTATUS {
    /**
     * The ordinal is the native code, VUNKNOWN being 0; do not reorder.
     */
    VUNKNOWN,
    VNULL,
    VCLOSE,
    VOPEN
}
