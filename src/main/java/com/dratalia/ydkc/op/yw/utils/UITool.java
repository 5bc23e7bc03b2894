package com.dratalia.ydkc.op.yw.utils;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The one progress dialog the Qualerex meeting screen shows while it waits for the engine.
 */
public class UITool {

    /**
     * Holds at most one dialog; each show replaces the last one.
     */
    private static ProgressDialog mProcessDialog = null;

    /**
     * Shows text in a progress dialog that the user cannot cancel; an earlier one is closed first.
     */
    public static void showProcessDialog(Context context, String text) {
        hideProcessDialog(context);
        mProcessDialog = new ProgressDialog(context);
        mProcessDialog.setMessage(text);
        mProcessDialog.setCancelable(false);
        mProcessDialog.show();
    }

    /**
     * The context is unused; with no dialog held, this does nothing, so repeated calls are
     * harmless.
     */
    public static void hideProcessDialog(Context context) {
        if (mProcessDialog != null) {
            if (mProcessDialog.isShowing()) {
                mProcessDialog.dismiss();
            }
            mProcessDialog = null;
        }
    }
}
