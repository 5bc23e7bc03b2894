// Stand-in for the Zoom meeting SDK's StartMeetingOptions: what the meeting screen offers when starting.
package us.zoom.sdk;

public class StartMeetingOptions {

    public boolean no_dial_in_via_phone;
    public boolean no_dial_out_to_phone;
    public boolean no_invite;
    /** Set to keep the meeting screen out of driving mode. */
    public boolean no_driving_mode;
}
