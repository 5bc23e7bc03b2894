package com.qualerex.cloudroomvideosdk.model;

/**
 * A meeting on the server.
 */
public class MeetInfo {
}
