package com.qualerex.cloudroomvideosdk.model;

/**
 * Summary of the meeting's net disk.
 */
public class DiskSummary {
}
