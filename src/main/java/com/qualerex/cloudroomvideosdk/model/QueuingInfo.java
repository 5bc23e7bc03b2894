package com.qualerex.cloudroomvideosdk.model;

/**
 * The current client's place in a queue.
 */
public class QueuingInfo {
}
