package com.qualerex.cloudroomvideosdk.model;

/**
 * Information about the media being played.
 */
public class MediaInfo {
}
