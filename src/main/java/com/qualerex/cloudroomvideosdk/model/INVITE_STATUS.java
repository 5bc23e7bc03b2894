package com.qualerex.cloudroomvideosdk.model;

/**
 * Status of a party invited to a multi-party call.
 */
public enum INVITE_STATUS {
}
