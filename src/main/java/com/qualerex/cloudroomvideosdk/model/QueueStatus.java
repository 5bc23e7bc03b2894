package com.qualerex.cloudroomvideosdk.model;

/**
 * The status of a service queue.
 */
public class QueueStatus {
}
