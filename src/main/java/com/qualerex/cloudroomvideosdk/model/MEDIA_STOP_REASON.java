package com.qualerex.cloudroomvideosdk.model;

/**
 * Why a media playback stopped.
 */
public enum MEDIA_STOP_REASON {
    MEDIA_CLOSE,
    MEDIA_FILEOPEN_ERR,
    MEDIA_FORMAT_ERR,
    MEDIA_UNSUPPORT,
    MEDIA_EXCEPTION
}
