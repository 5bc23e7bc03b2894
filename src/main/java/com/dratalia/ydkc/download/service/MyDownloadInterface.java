/*
 * Download control handle: progress as an int array, and cancel.
 */
package com.dratalia.ydkc.download.service;

public interface MyDownloadInterface {
    int[] updataProgress();

    void cancel();
}
