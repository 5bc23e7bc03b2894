package com.qualerex.cloudroomvideosdk.model;

/**
 * State of a local recording file.
 */
public enum RECORD_FILE_STATE {
}
