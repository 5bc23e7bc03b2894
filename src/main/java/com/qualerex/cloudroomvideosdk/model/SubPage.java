package com.qualerex.cloudroomvideosdk.model;

/**
 * A page (board, share) of the meeting.
 */
public class SubPage {
}
