package com.qualerex.cloudroomvideosdk.model;

/**
 * Video wall layouts; the native layer returns the ordinal.
 */
public enum VIDEO_WALL_MODE {
    /**
     * The native layer returns the ordinal: VLO_1v1_M is 0, VLO_WALL6_M is 6.
     */
    VLO_1v1_M,
    VLO_WALL1_M,
    VLO_WALL2,
    VLO_WALL13_M,
    VLO_WALL4,
    VLO_WALL5_M,
    VLO_WALL6_M
}
