package com.qualerex.cloudroomvideosdk.model;

/**
 * Pixel format of a custom video device; value() is the code the native layer takes.
 */
public enum VIDEO_FORMAT {
    ;

    /**
     * The code is the ordinal, so constants must keep their order.
     */
    public int value() {
        return ordinal();
    }
}
