// Stand-in for the Zoom meeting SDK's JoinMeetingOptions: what the meeting screen offers when joining.
package us.zoom.sdk;

public class JoinMeetingOptions {

    public boolean no_dial_in_via_phone;
    public boolean no_dial_out_to_phone;
    public boolean no_invite;
    /** Set to keep the meeting screen out of driving mode. */
    public boolean no_driving_mode;
    /** Shown on the meeting screen in place of the meeting number when set. */
    public String custom_meeting_id;
}
