// Stand-in for the Zoom meeting SDK's meeting screen ConfActivityNormal: shows the running meeting
// of the SDK's MeetingService and the states it joined with; leaving (closing the screen) ends the
// app's part in the meeting.
package com.zipow.videobox;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import us.zoom.sdk.MeetingService;
import us.zoom.sdk.ZoomSDK;

public class ConfActivityNormal extends Activity {

    private MeetingService meetingService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MeetingService service = ZoomSDK.getInstance().getMeetingService();
        if (service == null || !service.isInMeeting()) {
            // Nothing to show: the meeting has already ended.
            finish();
            return;
        }
        meetingService = service;
        meetingService.onMeetingScreenOpened();

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        TextView meetingId = new TextView(this);
        meetingId.setText("会议ID: " + meetingService.getShownMeetingId());
        root.addView(meetingId);
        TextView name = new TextView(this);
        name.setText(meetingService.getDisplayName());
        root.addView(name);
        TextView states = new TextView(this);
        states.setText(meetingService.getJoinedStates());
        root.addView(states);
        Button leave = new Button(this);
        leave.setText("离开会议");
        leave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        root.addView(leave);
        setContentView(root);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (meetingService != null) {
            meetingService.onMeetingScreenClosed(isFinishing());
            meetingService = null;
        }
    }
}
