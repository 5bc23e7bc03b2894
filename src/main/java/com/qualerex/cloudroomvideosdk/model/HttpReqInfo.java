package com.qualerex.cloudroomvideosdk.model;

/**
 * One HTTP file transfer request.
 */
public class HttpReqInfo {
}
