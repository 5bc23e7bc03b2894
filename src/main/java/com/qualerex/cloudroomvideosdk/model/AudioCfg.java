package com.qualerex.cloudroomvideosdk.model;

/**
 * Audio settings of the meeting.
 */
public class AudioCfg {
}
