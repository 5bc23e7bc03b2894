package com.qualerex.cloudroomvideosdk.model;

/**
 * Video settings of the meeting.
 */
public class VideoCfg {
}
