package com.qualerex.cloudroomvideosdk.model;

/**
 * One camera of a member.
 */
public class UsrVideoInfo {
}
