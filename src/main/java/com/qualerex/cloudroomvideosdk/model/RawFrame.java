package com.qualerex.cloudroomvideosdk.model;

/**
 * One raw video frame of a member's camera.
 */
public class RawFrame {
}
