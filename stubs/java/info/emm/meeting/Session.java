// Stand-in for the Weiyi meeting SDK's Session and its meeting server (details in the class comment).
package info.emm.meeting;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Stand-in for the Weiyi meeting SDK's Session together with its meeting server, which cannot be
 * reached here. It holds meetings, their members and cameras, and answers the app's calls from
 * that state through the registered {@link SessionInterface}s, posted to the main looper (so a
 * Robolectric test runs them with shadowOf(getMainLooper()).idle()).
 *
 * App side (called by WySdkHelper and the screens): Init, registerListener, joinmeeting,
 * LeaveMeeting, getMeetingType, setM_bInmeeting, getM_thisUserMgr, PlayVideo, unwatchOtherVideo,
 * requestSpeaking, StopSpeaking, setWebHttpServerAddress, switchCamera, setLoudSpeaker.
 * joinmeeting reports onConnect(0, type), onEnablePresence(own peer id), onUserIn(id, true) for
 * each member already there and onPresentComplete; a meeting the server does not hold reports
 * onConnect(4008, 0).
 * PlayVideo puts a member's enabled camera on a view and reports onVideoSizeChanged(peer, index,
 * 640, 480); LeaveMeeting reports onDisConnect(0).
 *
 * Far side, for a run (test or launcher) to seed and drive the server, all on
 * Session.getInstance():
 *   createMeeting(meetingId)                                  a meeting with no members
 *   int addMember(meetingId, name, chairman, boolean... cams) a member; cams[i]: camera i on/off;
 *                                                             returns its peer id (onUserIn)
 *   removeMember(meetingId, peerId)                           takes it out (onUserOut)
 *   setCameras(meetingId, peerId, boolean... cams)            new cameras (onUserPropertyChange)
 *   dropConnection(code)                                      drops the user (onDisConnect(code))
 *   int shownCamera(view)                                     camera index the view shows, or -1
 *   boolean isSpeaking(), boolean isInMeeting()               the user's own state
 *   resetServer()                                             forgets every meeting (leaves first)
 */
public class Session {
    /** Reported when the meeting number is not held by the server. */
    private static final int ERR_NO_MEETING = 4008;
    private static final int VIDEO_WIDTH = 640;
    private static final int VIDEO_HEIGHT = 480;

    private static final Session instance = new Session();

    private static class Meeting {
        final int type = 0;
        final Map<Integer, MeetingUser> members = new LinkedHashMap<>();
    }

    private final List<SessionInterface> listeners = new ArrayList<>();
    private final Map<String, Meeting> meetings = new LinkedHashMap<>();
    /** view -> {peer id, camera index} it shows. */
    private final Map<View, int[]> shown = new WeakHashMap<>();
    private final MeetingUserMgr userMgr = new MeetingUserMgr(this);
    private Meeting current;
    private int myPeerId;
    private int nextPeerId = 1;
    private boolean m_bInmeeting;
    private boolean speaking;

    public static Session getInstance() {
        return instance;
    }

    private Session() {
    }

    /* ---------------------------------- app side ---------------------------------- */

    /** The stand-in server needs nothing from the app's ids. */
    public void Init(Context context, String appId, String companyId, boolean debug) {
    }

    public void registerListener(SessionInterface listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    /** The stand-in server is in this process, so no address is needed. */
    public void setWebHttpServerAddress(String address) {
    }

    /** The user's own camera and speaker are not part of what the stand-in plays. */
    public void switchCamera(boolean front) {
    }

    public void setLoudSpeaker(boolean on) {
    }

    public void joinmeeting(String host, int port, String userName, String meetingNum, String userKey,
                            int uid, int userType, JSONObject userProperty) {
        final Meeting meeting = meetings.get(meetingNum);
        if (meeting == null) {
            post(new Runnable() {
                public void run() {
                    for (SessionInterface l : copy()) l.onConnect(ERR_NO_MEETING, 0);
                }
            });
            return;
        }
        leaveSilently();
        final int peerId = uid != 0 ? uid : nextPeerId++;
        final List<Integer> others = new ArrayList<>(meeting.members.keySet());
        meeting.members.put(peerId, new MeetingUser(peerId, false));
        current = meeting;
        myPeerId = peerId;
        m_bInmeeting = true;
        post(new Runnable() {
            public void run() {
                for (SessionInterface l : copy()) l.onConnect(0, meeting.type);
                for (SessionInterface l : copy()) l.onEnablePresence(peerId);
                for (int id : others) {
                    for (SessionInterface l : copy()) l.onUserIn(id, true);
                }
                for (SessionInterface l : copy()) l.onPresentComplete();
            }
        });
    }

    public void LeaveMeeting() {
        if (current == null) return;
        leaveSilently();
        post(new Runnable() {
            public void run() {
                for (SessionInterface l : copy()) l.onDisConnect(0);
            }
        });
    }

    public int getMeetingType() {
        return current == null ? 0 : current.type;
    }

    public void setM_bInmeeting(boolean inMeeting) {
        m_bInmeeting = inMeeting;
    }

    public MeetingUserMgr getM_thisUserMgr() {
        return userMgr;
    }

    MeetingUser memberOfCurrent(int peerId) {
        return current == null ? null : current.members.get(peerId);
    }

    /** Plays (play true) camera cameraIndex of peerId on view, or stops the view (play false). */
    public void PlayVideo(final int peerId, boolean play, View view, float left, float top, float right,
                          float bottom, int layer, boolean mirror, int streamType, final int cameraIndex) {
        if (!play) {
            shown.remove(view);
            return;
        }
        MeetingUser user = memberOfCurrent(peerId);
        MeetingUser.Camera camera = user == null ? null : user.getMapCamera().get(cameraIndex);
        if (camera == null || !camera.isEnable()) return;
        shown.put(view, new int[]{peerId, cameraIndex});
        post(new Runnable() {
            public void run() {
                for (SessionInterface l : copy()) l.onVideoSizeChanged(peerId, cameraIndex, VIDEO_WIDTH, VIDEO_HEIGHT);
            }
        });
    }

    public void unwatchOtherVideo(int peerId, int cameraIndex) {
        Iterator<int[]> it = shown.values().iterator();
        while (it.hasNext()) {
            int[] v = it.next();
            if (v[0] == peerId && v[1] == cameraIndex) it.remove();
        }
    }

    public void requestSpeaking(int peerId) {
        if (current != null && peerId == myPeerId) speaking = true;
    }

    public void StopSpeaking() {
        speaking = false;
    }

    /* ---------------------------------- far side (for a run) ---------------------------------- */

    public void createMeeting(String meetingId) {
        if (!meetings.containsKey(meetingId)) meetings.put(meetingId, new Meeting());
    }

    /** Adds a member; cameras[i] says whether its camera i is on. Returns its peer id. */
    public int addMember(String meetingId, String name, boolean chairman, boolean... cameras) {
        Meeting meeting = meeting(meetingId);
        final int peerId = nextPeerId++;
        MeetingUser user = new MeetingUser(peerId, chairman);
        user.setCameras(cameras);
        meeting.members.put(peerId, user);
        if (meeting == current) {
            post(new Runnable() {
                public void run() {
                    for (SessionInterface l : copy()) l.onUserIn(peerId, false);
                }
            });
        }
        return peerId;
    }

    public void removeMember(String meetingId, final int peerId) {
        Meeting meeting = meeting(meetingId);
        final MeetingUser user = meeting.members.remove(peerId);
        if (user == null || meeting != current) return;
        stopShowing(peerId, null);
        post(new Runnable() {
            public void run() {
                for (SessionInterface l : copy()) l.onUserOut(user);
            }
        });
    }

    /** Replaces a member's cameras; cameras[i] says whether camera i is on. */
    public void setCameras(String meetingId, final int peerId, boolean... cameras) {
        Meeting meeting = meeting(meetingId);
        MeetingUser user = meeting.members.get(peerId);
        if (user == null) throw new IllegalArgumentException("no member " + peerId + " in " + meetingId);
        user.setCameras(cameras);
        if (meeting != current) return;
        stopShowing(peerId, user);
        final JSONObject property = new JSONObject();
        try {
            JSONArray array = new JSONArray();
            for (MeetingUser.Camera c : user.getMapCamera().values()) {
                array.put(new JSONObject().put("m_CameraIndex", c.getVideoIndex()).put("m_CameraEnable", c.isEnable()));
            }
            property.put("id", peerId).put("m_MutliCamera", array);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        post(new Runnable() {
            public void run() {
                for (SessionInterface l : copy()) l.onUserPropertyChange(peerId, property);
            }
        });
    }

    /** Drops the user's connection to the meeting with the given code. */
    public void dropConnection(final int code) {
        if (current == null) return;
        leaveSilently();
        post(new Runnable() {
            public void run() {
                for (SessionInterface l : copy()) l.onDisConnect(code);
            }
        });
    }

    /** The camera index the view shows, or -1. */
    public int shownCamera(View view) {
        int[] v = shown.get(view);
        return v == null ? -1 : v[1];
    }

    public boolean isSpeaking() {
        return speaking;
    }

    public boolean isInMeeting() {
        return m_bInmeeting && current != null;
    }

    /** Leaves any meeting (reporting onDisConnect(0)) and forgets every meeting. */
    public void resetServer() {
        LeaveMeeting();
        meetings.clear();
    }

    /* ---------------------------------- internals ---------------------------------- */

    private Meeting meeting(String meetingId) {
        Meeting meeting = meetings.get(meetingId);
        if (meeting == null) throw new IllegalArgumentException("no meeting " + meetingId);
        return meeting;
    }

    private void leaveSilently() {
        if (current != null) current.members.remove(myPeerId);
        current = null;
        myPeerId = 0;
        m_bInmeeting = false;
        speaking = false;
        shown.clear();
    }

    /** Stops views showing peerId's cameras that user (null: gone) no longer has on. */
    private void stopShowing(int peerId, MeetingUser user) {
        Iterator<int[]> it = shown.values().iterator();
        while (it.hasNext()) {
            int[] v = it.next();
            if (v[0] != peerId) continue;
            MeetingUser.Camera c = user == null ? null : user.getMapCamera().get(v[1]);
            if (c == null || !c.isEnable()) it.remove();
        }
    }

    private List<SessionInterface> copy() {
        return new ArrayList<>(listeners);
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
