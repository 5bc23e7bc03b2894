// Stand-in for the Zoom meeting SDK's MeetingService: joins or starts one meeting at a time,
// reports each state change to every listener on the main thread and shows the SDK's meeting
// screen (com.zipow.videobox.ConfActivityNormal), with the microphone, camera, audio and driving
// mode states it joined with; closing that screen leaves the meeting.
package us.zoom.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.zipow.videobox.ConfActivityNormal;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MeetingService {

    public static final int MEETING_EVENT_DISCONNECTED = 0;
    public static final int MEETING_EVENT_CONNECTING = 1;
    public static final int MEETING_EVENT_CONNECTED = 2;
    public static final int MEETING_EVENT_CONNECT_FAILED = 3;

    public static final int MEETING_ERROR_SUCCESS = 0;
    public static final int MEETING_ERROR_ALREADY_IN_MEETING = 2;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<MeetingServiceListener> listeners = new CopyOnWriteArrayList<>();

    private int state = MEETING_EVENT_DISCONNECTED;
    private String meetingNumber;
    private String displayName;
    private String shownMeetingId;
    private String joinedStates;
    private int openScreens;

    MeetingService() {
    }

    public void addListener(MeetingServiceListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * The password is ignored here, so a wrong one never fails; the Zoom SDK sends it with the
     * join.
     */
    public int joinMeeting(Context context, String meetingNo, String displayName, String password,
                           JoinMeetingOptions options) {
        return enter(context, meetingNo, displayName,
                options != null ? options.custom_meeting_id : null,
                options != null && options.no_driving_mode);
    }

    /**
     * userId, zoomToken and userType are ignored, unlike the Zoom SDK, which checks them.
     */
    public int startMeeting(Context context, String userId, String zoomToken, int userType,
                            String meetingNo, String displayName, StartMeetingOptions options) {
        return enter(context, meetingNo, displayName, null, options != null && options.no_driving_mode);
    }

    private int enter(final Context context, String meetingNo, String name, String shownId,
                      boolean noDrivingMode) {
        if (state != MEETING_EVENT_DISCONNECTED) {
            return MEETING_ERROR_ALREADY_IN_MEETING;
        }
        meetingNumber = meetingNo;
        displayName = name;
        shownMeetingId = shownId;
        MeetingSettingsHelper settings = ZoomSDK.getInstance().getMeetingSettingsHelper();
        joinedStates = "麦克风: " + (settings.muteMyMicrophone ? "静音" : "打开")
                + "\n摄像头: " + (settings.turnOffMyVideo ? "关闭" : "打开")
                + "\n音频: " + (settings.autoConnectVoIP ? "已连接" : "未连接")
                + "\n驾驶模式: " + (noDrivingMode ? "关闭" : "打开");
        state = MEETING_EVENT_CONNECTING;
        final String joining = meetingNo;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                notifyListeners(MEETING_EVENT_CONNECTING);
            }
        });
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The meeting may have been left or the SDK restarted in between.
                if (state != MEETING_EVENT_CONNECTING || !joining.equals(meetingNumber)) {
                    return;
                }
                state = MEETING_EVENT_CONNECTED;
                notifyListeners(MEETING_EVENT_CONNECTED);
                Intent intent = new Intent(context, ConfActivityNormal.class);
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            }
        });
        return MEETING_ERROR_SUCCESS;
    }

    public boolean isInMeeting() {
        return state == MEETING_EVENT_CONNECTED;
    }

    public String getDisplayName() {
        return displayName;
    }

    /**
     * What the meeting screen shows as the meeting's ID: the join option's custom ID when set.
     */
    public String getShownMeetingId() {
        return shownMeetingId != null ? shownMeetingId : meetingNumber;
    }

    /** The microphone, camera, audio and driving mode states the meeting was joined with. */
    public String getJoinedStates() {
        return joinedStates;
    }

    /** Called by the meeting screen when it opens. */
    public void onMeetingScreenOpened() {
        openScreens++;
    }

    /** Called by the meeting screen when it goes away; the last one closing leaves the meeting. */
    public void onMeetingScreenClosed(boolean finishing) {
        openScreens = Math.max(0, openScreens - 1);
        if (finishing && openScreens == 0) {
            leave();
        }
    }

    void shutdown() {
        leave();
        listeners.clear();
    }

    private void leave() {
        if (state == MEETING_EVENT_DISCONNECTED) {
            return;
        }
        state = MEETING_EVENT_DISCONNECTED;
        meetingNumber = null;
        displayName = null;
        shownMeetingId = null;
        joinedStates = null;
        openScreens = 0;
        notifyListeners(MEETING_EVENT_DISCONNECTED);
    }

    private void notifyListeners(int event) {
        for (MeetingServiceListener listener : listeners) {
            // Errors are always 0 and CONNECT_FAILED is never sent here; the Zoom SDK reports
            // failed joins this way.
            listener.onMeetingEvent(event, MEETING_ERROR_SUCCESS, 0);
        }
    }
}
