package com.qualerex.cloudroomvideosdk.model;

/**
 * One mark drawn on a shared screen: who drew it, its colour, the drawer's running number and
 * the encoded stroke (type, point count, then the points).
 */
public class ScreenMarkData {
    public String userID = "";
    public int color = 0;
    public short useridSN = 0;
    /**
     * Stays null until filled, unlike the empty-string userID.
     */
    public byte[] mousePosSeq = null;
}
