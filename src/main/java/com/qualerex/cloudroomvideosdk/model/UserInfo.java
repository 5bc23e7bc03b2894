package com.qualerex.cloudroomvideosdk.model;

/**
 * A user of the queue service.
 */
public class UserInfo {
}
