package com.qualerex.cloudroomvideosdk.model;

/**
 * One picture in memory: pixel bytes, their format code, size and the time it was taken.
 */
public class MediaFrame {
    /**
     * Stays null until filled; w and h are in pixels.
     */
    public byte[] buf = null;
    public int fmt = 0;
    public int w = 0;
    public int h = 0;
    public long frameTime = 0;
}
