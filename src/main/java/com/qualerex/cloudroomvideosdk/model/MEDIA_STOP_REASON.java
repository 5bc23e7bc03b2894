package com.qualerex.cloudroomvideosdk.model;

/**
 * Why a media playback stopped.
 */
public enum MEDIA_STOP_REASON {
    /**
     * Sole constant, ordinal 0; adding constants before it shifts that ordinal.
     */
    MEDIA_CLOSE
}
