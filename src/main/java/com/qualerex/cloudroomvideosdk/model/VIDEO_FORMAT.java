package com.qualerex.cloudroomvideosdk.model;

/**
 * Pixel format of a custom video device; value() is the code the native layer takes.
 */
public enum VIDEO_FORMAT {
    VFMT_YUV420P(0),
    VFMT_ARGB32(1);

    private final int mValue;

    VIDEO_FORMAT(int value) {
        mValue = value;
    }

    public int value() {
        return mValue;
    }
}
