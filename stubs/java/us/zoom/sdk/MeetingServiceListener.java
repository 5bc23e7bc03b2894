// Stand-in for the Zoom meeting SDK's MeetingServiceListener: told of every meeting state change.
package us.zoom.sdk;

public interface MeetingServiceListener {

    /**
     * @param meetingEvent one of MeetingService.MEETING_EVENT_ (0 disconnected, 1 connecting,
     *                     2 connected, 3 connect failed)
     */
    void onMeetingEvent(int meetingEvent, int errorCode, int internalErrorCode);
}
