package com.qualerex.cloudroomvideosdk.model;

/**
 * A width and height in pixels.
 */
public class Size {
    public int width = 0;
    public int height = 0;

    /**
     * No checks: zero or negative sizes are kept as given.
     */
    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
