/*
 * Hosts the join-meeting layout with a toolbar set up by ToolbarUtils, and opens SettingsActivity
 * when the settings view is clicked.
 */
package com.dratalia.ydkc.meeting;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.dratalia.ydkc.meeting.setting.SettingsActivity;
import com.dratalia.ydkc.view.BaseActivity;
import com.dratalia.ydkc.view.ToolbarUtils;
import com.quavofen.R;

public class JoinMeetingActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_join_meeting);

        Toolbar tb = findViewById(R.id.tool_bar);
        ToolbarUtils.init(tb, this);
    }


    /**
     * Receives clicks by view id. Only R.id.settings leads anywhere; any other id is ignored.
     */
    public void onClick(View view) {
        if (view.getId() == R.id.settings) {
            startActivity(new Intent(this, SettingsActivity.class));
        }
    }
}
