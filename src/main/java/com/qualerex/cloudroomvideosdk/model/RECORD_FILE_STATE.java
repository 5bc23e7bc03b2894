package com.qualerex.cloudroomvideosdk.model;

/**
 * State of a local recording file.
 */
public enum RECORD_FILE_STATE {
    RFS_NoUpload,
    RFS_Uploading,
    RFS_Uploaded,
    RFS_UploadFail
}
