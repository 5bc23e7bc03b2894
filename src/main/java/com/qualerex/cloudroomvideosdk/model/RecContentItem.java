package com.qualerex.cloudroomvideosdk.model;

/**
 * One item recorded by a server recording.
 */
public class RecContentItem {
}
