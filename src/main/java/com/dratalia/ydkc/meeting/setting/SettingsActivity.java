/*
 * Shows four meeting-option checkboxes and keeps their states in the "local_cache" preferences
 * under the Constants keys, which ZoomSdkHelper reads each time it joins or starts a meeting.
 * onCreate restores each box from its stored value, with false for a key not yet written. Each
 * click method toggles its box and then stores the box's new state at once, so the screen and the
 * stored values stay in step.
 */
package com.dratalia.ydkc.meeting.setting;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckedTextView;

import com.dratalia.ydkc.view.BaseActivity;
import com.dratalia.ydkc.view.ToolbarUtils;
import com.quavofen.R;

/**
 * Implements Constants so the preference key names can be used without qualification.
 */
public class SettingsActivity extends BaseActivity implements Constants {

    private CheckedTextView chkAutoConnectVoIP;
    private CheckedTextView chkAutoMuteMic;
    private CheckedTextView chkNotOpenCamera;
    private CheckedTextView chkEnableDrivingMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings);

        Toolbar tb = findViewById(R.id.tool_bar);
        ToolbarUtils.init(tb, this);

        chkAutoConnectVoIP = findViewById(R.id.chkAutoConnectVoIP);
        chkAutoMuteMic = findViewById(R.id.chkAutoMuteMic);
        chkNotOpenCamera = findViewById(R.id.chkNotOpenCamera);
        chkEnableDrivingMode = findViewById(R.id.chkEnableDrivingMode);

        // This name matches Constants.SEARCH_HISTORY and the file ZoomSdkHelper reads, so changing
        // it here alone would disconnect the settings from meetings.
        SharedPreferences sp = getSharedPreferences("local_cache", Activity.MODE_PRIVATE);

        boolean opt = sp.getBoolean(CHK_AUTO_CONNECT_VOIP, false);
        // toggle flips the current state, so a stored true shows as checked only if the box starts
        // unchecked.
        if( opt ) {
            chkAutoConnectVoIP.toggle();
        }

        opt = sp.getBoolean(CHK_AUTO_MUTE_MIC, false);
        if( opt ) {
            chkAutoMuteMic.toggle();
        }

        opt = sp.getBoolean(CHK_NOT_OPEN_CAMERA, false);
        if( opt ) {
            chkNotOpenCamera.toggle();
        }

        opt = sp.getBoolean(CHK_ENABLE_DRIVING_MODE, false);
        if( opt ) {
            chkEnableDrivingMode.toggle();
        }
    }

    public void onClickOptionAutoConnectVoIP( View view ) {
        // Toggled before saving so the stored value is the state after the click, not before it.
        chkAutoConnectVoIP.toggle();

        SharedPreferences sp = getSharedPreferences("local_cache", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(CHK_AUTO_CONNECT_VOIP, chkAutoConnectVoIP.isChecked());
        // commit writes synchronously, so a meeting joined right after the click already sees the
        // new value.
        editor.commit();
    }

    public void onClickOptionAutoMuteMic( View view ) {
        chkAutoMuteMic.toggle();

        SharedPreferences sp = getSharedPreferences("local_cache", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(CHK_AUTO_MUTE_MIC, chkAutoMuteMic.isChecked());
        // Same toggle-then-commit order as the VoIP option.
        editor.commit();
    }

    public void onClickChkNotOpenCamera( View view ) {
        chkNotOpenCamera.toggle();

        SharedPreferences sp = getSharedPreferences("local_cache", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(CHK_NOT_OPEN_CAMERA, chkNotOpenCamera.isChecked());
        // Stored as "not open camera", which ZoomSdkHelper passes to the SDK as turning video off
        // on join.
        editor.commit();
    }

    public void onClickChkEnableDrivingMode( View view ) {
        chkEnableDrivingMode.toggle();

        SharedPreferences sp = getSharedPreferences("local_cache", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(CHK_ENABLE_DRIVING_MODE, chkEnableDrivingMode.isChecked());
        // ZoomSdkHelper inverts this value into the meeting options' no_driving_mode flag.
        editor.commit();
    }
}
