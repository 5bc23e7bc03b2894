package com.qualerex.cloudroomvideosdk.model;

/**
 * A member of the current meeting.
 */
public class MemberInfo {
}
