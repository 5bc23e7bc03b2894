package com.qualerex.cloudroomvideosdk.model;

/**
 * Recording settings.
 */
public class RecordCfg {
}
