package com.qualerex.cloudroomvideosdk.model;

/**
 * A local recording file.
 */
public class RecordFileShow {
}
