package com.qualerex.cloudroomvideosdk.model;

/**
 * What the SDK's init takes: the OEM id the helpers keep, and where the SDK keeps its data.
 */
public class SdkInitDat {
    /**
     * MainApplication sets only the save path, so this stays empty there.
     */
    public String oemID = "";
    public String sdkDatSavePath = "";
}
