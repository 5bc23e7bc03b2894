package com.qualerex.cloudroomvideosdk.model;

/**
 * The session a queued client is in.
 */
public class VideoSessionInfo {
}
