package com.qualerex.cloudroomvideosdk.model;

/**
 * A file on the meeting's net disk.
 */
public class FileInfo {
}
