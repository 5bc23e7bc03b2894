package com.qualerex.cloudroomvideosdk.model;

/**
 * Information about a page of the meeting.
 */
public class SubPageInfo {
}
