package com.qualerex.cloudroomvideosdk.model;

/**
 * Progress of one HTTP file transfer.
 */
public class FileTransInfo {
}
