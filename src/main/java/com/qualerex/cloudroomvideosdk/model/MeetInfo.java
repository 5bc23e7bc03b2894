package com.qualerex.cloudroomvideosdk.model;

/**
 * A meeting on the server: its id, password and subject.
 */
public class MeetInfo {
    public int ID = 0;
    public String pswd = "";
    public String subject = "";
}
