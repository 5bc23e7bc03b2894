package com.dratalia.ydkc;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.dratalia.ydkc.op.OPdetailDragActivity;
import com.dratalia.ydkc.op.YWdetailDragActivity;
import com.dratalia.ydkc.utils.LogUtil;
import com.quavofen.MainActivity;

/**
 * The launcher. A deep link quavofen://op?... or quavofen://yw?... is kept in {@link #uriData}
 * until the meeting screen it opened clears it; while it is kept, every launch opens that meeting
 * screen with the link's query parameters as string extras of the same names and the int extra
 * "falg" = 1. Without a pending link the home screen opens. Either way this screen then closes.
 */
public class SplashActivity extends Activity {

    private static final String TAG = ".SplashActivity";
    private static final String HOST_OP = "op";
    private static final String HOST_YW = "yw";

    /**
     * Pending launch data: the deep link still to be served, null when there is none.
     */
    public static Uri uriData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri data = getIntent().getData();
        // A launch with no data keeps an earlier pending link, so that meeting screen opens again.
        if (data != null) {
            uriData = data;
        }
        Intent next = uriData != null ? buildLinkIntent(uriData) : null;
        if (next == null) {
            // A link this app does not know is dropped rather than kept pending.
            uriData = null;
            next = new Intent(this, MainActivity.class);
        }
        // Both intents name an explicit class, so getComponent is never null here; data may be
        // null.
        LogUtil.log(TAG, "open " + next.getComponent().getClassName() + " link " + data);
        startActivity(next);
        finish();
    }

    private Intent buildLinkIntent(Uri uri) {
        Intent intent;
        String[] keys;
        // A link with any other host, or with no host, yields null.
        if (HOST_OP.equals(uri.getHost())) {
            intent = new Intent(this, OPdetailDragActivity.class);
            keys = new String[]{OPdetailDragActivity.ID, OPdetailDragActivity.NAME, OPdetailDragActivity.OP_ID};
        } else if (HOST_YW.equals(uri.getHost())) {
            intent = new Intent(this, YWdetailDragActivity.class);
            keys = new String[]{YWdetailDragActivity.YW_ID, YWdetailDragActivity.YW_TO_ID, YWdetailDragActivity.YW_NAME};
        } else {
            return null;
        }
        for (String key : keys) {
            // A parameter missing from the link is put as a null string extra under its name.
            intent.putExtra(key, uri.getQueryParameter(key));
        }
        intent.putExtra("falg", 1);
        return intent;
    }
}
