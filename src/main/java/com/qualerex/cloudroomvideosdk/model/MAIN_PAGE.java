package com.qualerex.cloudroomvideosdk.model;

/**
 * Main page the meeting shows; the native layer returns the ordinal.
 */
public enum MAIN_PAGE {
    /**
     * The ordinal is the native code: keep this order.
     */
    MAINPAGE_VIDEOWALL,
    MAINPAGE_SHARE,
    MAINPAGE_WHITEBOARD
}
