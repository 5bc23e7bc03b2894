/*
 * Empty FileProvider subclass; all behaviour comes from the support-library FileProvider.
 */
package com.dratalia.ydkc.download;

import android.support.v4.content.FileProvider;

public class MyFileProvider extends FileProvider {
}
