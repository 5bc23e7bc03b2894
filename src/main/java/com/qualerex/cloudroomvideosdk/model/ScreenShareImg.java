package com.qualerex.cloudroomvideosdk.model;

/**
 * A decoded picture as ARGB pixels, one int per pixel, row by row.
 */
public class ScreenShareImg {
    /**
     * Length is rgbWidth times rgbHeight, e.g. 640 by 480 gives 307200.
     */
    public int[] rgbDat = new int[0];
    public int rgbWidth = 0;
    public int rgbHeight = 0;
}
