package com.qualerex.cloudroomvideosdk.model;

/**
 * State of an HTTP file transfer.
 */
public enum HttpTransferState {
    /**
     * Sole constant, ordinal 0; adding constants before it shifts that ordinal.
     */
    HTTPFS_FINISHED
}
