package com.qualerex.cloudroomvideosdk.model;

/**
 * State of an HTTP file transfer.
 */
public enum HttpTransferState {
    HTTPFS_NULL,
    HTTPFS_RUNNING,
    HTTPFS_FINISHED,
    HTTPFS_FAILED
}
