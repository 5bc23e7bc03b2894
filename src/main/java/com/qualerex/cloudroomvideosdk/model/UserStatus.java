package com.qualerex.cloudroomvideosdk.model;

/**
 * The online status of a user.
 */
public class UserStatus {
}
