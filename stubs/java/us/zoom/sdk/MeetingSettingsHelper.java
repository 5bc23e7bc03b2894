// Stand-in for the Zoom meeting SDK's MeetingSettingsHelper: the user's settings for joining a
// meeting, which the meeting service applies to the next meeting it joins or starts.
package us.zoom.sdk;

public class MeetingSettingsHelper {

    boolean autoConnectVoIP;
    boolean muteMyMicrophone;
    boolean turnOffMyVideo;

    MeetingSettingsHelper() {
    }

    public void setAutoConnectVoIPWhenJoinMeeting(boolean enable) {
        autoConnectVoIP = enable;
    }

    public void setMuteMyMicrophoneWhenJoinMeeting(boolean enable) {
        muteMyMicrophone = enable;
    }

    public void setTurnOffMyVideoWhenJoinMeeting(boolean enable) {
        turnOffMyVideo = enable;
    }
}
