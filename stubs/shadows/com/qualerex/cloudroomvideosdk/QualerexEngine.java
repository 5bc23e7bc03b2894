/*
 * Stand-in for the Qualerex video SDK's native engine (libQualerexVideoSDK_Android) and the
 * meeting server behind it. The SDK's Java layer (com.qualerex.*) is the project's own; only its
 * native methods are stood in for, by the Robolectric shadows ShadowQualerexVideoSDK,
 * ShadowQualerexVideoMgr and ShadowQualerexVideoMeeting, which all work on the state held here.
 *
 * The engine is a small meeting server with real state: accounts signed in, meetings, their
 * members and cameras, the videos the app watches, mics, IM messages, media playback, screen
 * share, screen marks and the network state. It answers the app's calls from that state through
 * the callback each class's setCallback handed over, posted on the main looper (so a Robolectric
 * test decides when answers arrive: shadowOf(Looper.getMainLooper()).idle()).
 *
 * A run (test, launcher) plays the far side with these static calls:
 *   createMeeting(id, subject)                a meeting the app can enter
 *   stopMeeting(id) / dropMeeting(id)         the meeting is closed / the app's link drops
 *   addMember(id, userId, nick, cams...)      a member with cameras (all on) joins
 *   addCamera(id, userId)                     one more camera (on), returns its video id
 *   setCameraOn(id, userId, videoId, on)      the far side turns a camera on or off
 *   startMedia(id, userId, w, h) / stopMedia(id)
 *   startScreenShare(id, userId, w, h) / sendScreenFrame(id) / stopScreenShare(id)
 *   enableMarking(id, enabled)                marking starts and the app may (or may not) draw
 *   sendMark(id, userId, color, x0,y0,x1,y1..) a member draws a pen mark
 *   setNetworkState(level)                    the app's network quality changes
 *   failNextInit(code)                        the next init returns this raw code
 * and reads what the app did with:
 *   imMessages(id), marks(id), watchedVideos(), micStatus(userId), isSpeakerOut(),
 *   loggedInUser(), currentMeetingId(), serverAddr().
 * The state starts empty for each new Application (each test), so a run seeds it after the app
 * is created.
 */
package com.qualerex.cloudroomvideosdk;

import android.app.Application;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;

import com.qualerex.cloudroomvideosdk.model.ASTATUS;
import com.qualerex.cloudroomvideosdk.model.CRVIDEOSDK_ERR_DEF;
import com.qualerex.cloudroomvideosdk.model.LoginDat;
import com.qualerex.cloudroomvideosdk.model.MEDIA_STOP_REASON;
import com.qualerex.cloudroomvideosdk.model.MeetInfo;
import com.qualerex.cloudroomvideosdk.model.ScreenMarkData;
import com.qualerex.cloudroomvideosdk.model.Size;
import com.qualerex.cloudroomvideosdk.model.UsrVideoId;
import com.qualerex.cloudroomvideosdk.model.VIDEO_WALL_MODE;
import com.qualerex.cloudroomvideosdk.model.VSTATUS;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.internal.DoNotInstrument;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

@DoNotInstrument
public final class QualerexEngine {

    static final class Camera {
        final short videoID;
        final int color;
        boolean on = true;

        Camera(short videoID, int color) {
            this.videoID = videoID;
            this.color = color;
        }
    }

    static final class Member {
        final String userId;
        final LinkedHashMap<Short, Camera> cameras = new LinkedHashMap<Short, Camera>();
        ASTATUS audio = ASTATUS.ACLOSE;
        short nextVideoID = 1;

        Member(String userId) {
            this.userId = userId;
        }

        VSTATUS videoStatus() {
            if (cameras.isEmpty()) {
                return VSTATUS.VNULL;
            }
            for (Camera c : cameras.values()) {
                if (c.on) {
                    return VSTATUS.VOPEN;
                }
            }
            return VSTATUS.VCLOSE;
        }
    }

    static final class Meeting {
        final int id;
        final LinkedHashMap<String, Member> members = new LinkedHashMap<String, Member>();
        VIDEO_WALL_MODE wallMode = VIDEO_WALL_MODE.VLO_WALL1_M;
        /** The texts of the IM messages the app sent, oldest first. */
        final ArrayList<String> imMessages = new ArrayList<String>();
        String mediaUser = null;
        int mediaW, mediaH, mediaPos;
        String sharer = null;
        int shareW, shareH;
        boolean markStarted = false;
        boolean markEnabled = false;
        final ArrayList<ScreenMarkData> marks = new ArrayList<ScreenMarkData>();

        Meeting(int id) {
            this.id = id;
        }
    }

    static final class State {
        Application app;
        boolean initialized = false;
        Integer nextInitResult = null;
        String serverAddr = "";
        String loginUser = null;
        final LinkedHashMap<Integer, Meeting> meetings = new LinkedHashMap<Integer, Meeting>();
        Meeting current = null;
        final ArrayList<UsrVideoId> watched = new ArrayList<UsrVideoId>();
        boolean speakerOut = true;
        int taskSeq = 0;
        int colorSeq = 0;
        QualerexVideoMgr.QualerexVideoMgrCallback mgrCallback;
        QualerexVideoMeeting.QualerexVideoCallback meetingCallback;
    }

    private static State sState = null;

    // Distinct, readable colours for the plain frames of cameras, media and screen.
    private static final int[] PALETTE = {0xFF2E7D32, 0xFF1565C0, 0xFFC62828, 0xFFF9A825,
            0xFF6A1B9A, 0xFF00838F, 0xFFEF6C00, 0xFF4E342E};
    static final int MEDIA_COLOR = 0xFF808000;
    static final int SCREEN_COLOR = 0xFF336699;

    private QualerexEngine() {
    }

    /** The state of this Application's run; a new Application (a new test) starts empty. */
    static synchronized State state() {
        Application app = RuntimeEnvironment.getApplication();
        if (sState == null || sState.app != app) {
            sState = new State();
            sState.app = app;
        }
        return sState;
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    static void toMgr(final MgrEvent e) {
        final QualerexVideoMgr.QualerexVideoMgrCallback cb = state().mgrCallback;
        if (cb != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    e.on(cb);
                }
            });
        }
    }

    static void toMeeting(final MeetingEvent e) {
        final QualerexVideoMeeting.QualerexVideoCallback cb = state().meetingCallback;
        if (cb != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    e.on(cb);
                }
            });
        }
    }

    interface MgrEvent {
        void on(QualerexVideoMgr.QualerexVideoMgrCallback cb);
    }

    interface MeetingEvent {
        void on(QualerexVideoMeeting.QualerexVideoCallback cb);
    }

    /** True when the app is in the meeting with this id. */
    private static boolean appIn(Meeting m) {
        return m != null && state().current == m;
    }

    private static Meeting meeting(int id) {
        Meeting m = state().meetings.get(id);
        if (m == null) {
            throw new IllegalArgumentException("no meeting " + id);
        }
        return m;
    }

    private static Member member(Meeting m, String userId) {
        Member mb = m.members.get(userId);
        if (mb == null) {
            throw new IllegalArgumentException("no member " + userId + " in meeting " + m.id);
        }
        return mb;
    }

    // ---------------------------------------------------------------- engine side (shadows)

    static int init() {
        State s = state();
        if (s.nextInitResult != null) {
            int r = s.nextInitResult;
            s.nextInitResult = null;
            return r;
        }
        s.initialized = true;
        return CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_NOERR.ordinal();
    }

    static void login(LoginDat dat, final String extDat) {
        State s = state();
        if (isEmpty(dat.authAcnt) || isEmpty(dat.authPswd)) {
            toMgr(new MgrEvent() {
                @Override
                public void on(QualerexVideoMgr.QualerexVideoMgrCallback cb) {
                    cb.loginFail(CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_ANCTPSWD_ERR, extDat);
                }
            });
            return;
        }
        // A new login replaces the previous session, and leaves any meeting it was in.
        leaveCurrent();
        final String userID = !isEmpty(dat.privAcnt) ? dat.privAcnt : dat.authAcnt;
        s.loginUser = userID;
        toMgr(new MgrEvent() {
            @Override
            public void on(QualerexVideoMgr.QualerexVideoMgrCallback cb) {
                cb.loginSuccess(userID, extDat);
            }
        });
    }

    static void logout() {
        leaveCurrent();
        state().loginUser = null;
    }

    static void getMeetings(final String extDat) {
        State s = state();
        final ArrayList<MeetInfo> infos = new ArrayList<MeetInfo>();
        for (int i = 0; i < s.meetings.size(); i++) {
            infos.add(new MeetInfo());
        }
        toMgr(new MgrEvent() {
            @Override
            public void on(QualerexVideoMgr.QualerexVideoMgrCallback cb) {
                cb.getMeetingSuccess(infos, extDat);
            }
        });
    }

    static void enterMeeting(int meetingID) {
        State s = state();
        Meeting m = s.meetings.get(meetingID);
        final CRVIDEOSDK_ERR_DEF err;
        if (m == null) {
            err = CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_MEETNOTEXIST;
        } else {
            err = CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_NOERR;
            leaveCurrent();
            Member me = new Member(s.loginUser);
            m.members.put(me.userId, me);
            s.current = m;
        }
        toMeeting(new MeetingEvent() {
            @Override
            public void on(QualerexVideoMeeting.QualerexVideoCallback cb) {
                cb.enterMeetingRslt(err);
            }
        });
        if (err == CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_NOERR) {
            // The newcomer then learns the video status of each member with cameras.
            for (Member mb : m.members.values()) {
                if (!mb.cameras.isEmpty() && !mb.userId.equals(s.loginUser)) {
                    final String userId = mb.userId;
                    final VSTATUS now = mb.videoStatus();
                    toMeeting(new MeetingEvent() {
                        @Override
                        public void on(QualerexVideoMeeting.QualerexVideoCallback cb) {
                            cb.videoStatusChanged(userId, VSTATUS.VUNKNOWN, now);
                        }
                    });
                }
            }
        }
    }

    /** The app leaves its meeting; the server answers nothing (the meeting goes on for the others). */
    static void leaveCurrent() {
        State s = state();
        if (s.current != null) {
            if (s.loginUser != null) {
                s.current.members.remove(s.loginUser);
            }
            s.current = null;
        }
        s.watched.clear();
    }

    static String myUserID() {
        String u = state().loginUser;
        return u == null ? "" : u;
    }

    static ArrayList<UsrVideoId> watchable() {
        ArrayList<UsrVideoId> ids = new ArrayList<UsrVideoId>();
        Meeting m = state().current;
        if (m != null) {
            for (Member mb : m.members.values()) {
                for (Camera c : mb.cameras.values()) {
                    if (c.on) {
                        ids.add(new UsrVideoId(mb.userId, c.videoID));
                    }
                }
            }
        }
        return ids;
    }

    static void watchVideos(List<UsrVideoId> ids) {
        State s = state();
        ArrayList<UsrVideoId> before = new ArrayList<UsrVideoId>(s.watched);
        s.watched.clear();
        if (s.current == null || ids == null) {
            return;
        }
        for (UsrVideoId id : ids) {
            if (id != null && !s.watched.contains(id)) {
                s.watched.add(new UsrVideoId(id.userId, id.videoID));
            }
        }
        // Each newly watched camera that is on sends its first frame at once.
        for (UsrVideoId id : s.watched) {
            if (!before.contains(id)) {
                notifyFrameIfOn(s.current, id);
            }
        }
    }

    private static void notifyFrameIfOn(Meeting m, final UsrVideoId id) {
        Camera c = camera(m, id);
        if (c != null && c.on) {
            final long ts = System.currentTimeMillis();
            toMeeting(new MeetingEvent() {
                @Override
                public void on(QualerexVideoMeeting.QualerexVideoCallback cb) {
                    cb.notifyVideoData(id, ts);
                }
            });
        }
    }

    static Camera camera(Meeting m, UsrVideoId id) {
        if (m == null || id == null) {
            return null;
        }
        Member mb = m.members.get(id.userId);
        return mb == null ? null : mb.cameras.get(id.videoID);
    }

    static void setWallMode(final VIDEO_WALL_MODE mode) {
        Meeting m = state().current;
        if (m == null || mode == null) {
            return;
        }
        m.wallMode = mode;
        toMeeting(new MeetingEvent() {
            @Override
            public void on(QualerexVideoMeeting.QualerexVideoCallback cb) {
                cb.notifyVideoWallMode(mode);
            }
        });
    }

    static void setMic(final String userID, boolean open) {
        Meeting m = state().current;
        if (m == null) {
            return;
        }
        Member mb = m.members.get(userID);
        // Only the app's own mic is the app's to switch.
        if (mb == null || !userID.equals(state().loginUser)) {
            return;
        }
        final ASTATUS old = mb.audio;
        final ASTATUS now = open ? ASTATUS.AOPEN : ASTATUS.ACLOSE;
        mb.audio = now;
        if (old != now) {
            toMeeting(new MeetingEvent() {
                @Override
                public void on(QualerexVideoMeeting.QualerexVideoCallback cb) {
                    cb.audioStatusChanged(userID, old, now);
                }
            });
        }
    }

    public static ASTATUS micStatus(String userID) {
        Meeting m = state().current;
        Member mb = m == null ? null : m.members.get(userID);
        return mb == null ? ASTATUS.AUNKNOWN : mb.audio;
    }

    static String sendIMmsg(String text, final String extData) {
        State s = state();
        final String taskID = "im" + (++s.taskSeq);
        final CRVIDEOSDK_ERR_DEF err;
        if (s.current == null) {
            err = CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_MEETNOTEXIST;
        } else {
            err = CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_NOERR;
            s.current.imMessages.add(text);
        }
        toMeeting(new MeetingEvent() {
            @Override
            public void on(QualerexVideoMeeting.QualerexVideoCallback cb) {
                cb.sendIMmsgRlst(taskID, err, extData);
            }
        });
        return taskID;
    }

    static void sendMarkFromApp(ScreenMarkData data) {
        Meeting m = state().current;
        if (m == null || !m.markStarted || !m.markEnabled || data == null) {
            return;
        }
        m.marks.add(data);
    }

    static void getAllMarks() {
        Meeting m = state().current;
        if (m == null) {
            return;
        }
        final ArrayList<ScreenMarkData> all = new ArrayList<ScreenMarkData>(m.marks);
        toMeeting(new MeetingEvent() {
            @Override
            public void on(QualerexVideoMeeting.QualerexVideoCallback cb) {
                cb.sendAllMarkData(all);
            }
        });
    }

    static int[] solid(int color, int w, int h) {
        int[] px = new int[w * h];
        java.util.Arrays.fill(px, color);
        return px;
    }

    /** A w x h I420 frame of one colour. */
    static byte[] solidYuv(int color, int w, int h) {
        int r = (color >> 16) & 0xFF, g = (color >> 8) & 0xFF, b = color & 0xFF;
        int y = clamp((int) (0.299f * r + 0.587f * g + 0.114f * b));
        int u = clamp((int) (-0.169f * r - 0.331f * g + 0.5f * b + 128));
        int v = clamp((int) (0.5f * r - 0.419f * g - 0.081f * b + 128));
        int cw = (w + 1) / 2, ch = (h + 1) / 2;
        byte[] buf = new byte[w * h + 2 * cw * ch];
        java.util.Arrays.fill(buf, 0, w * h, (byte) y);
        java.util.Arrays.fill(buf, w * h, w * h + cw * ch, (byte) u);
        java.util.Arrays.fill(buf, w * h + cw * ch, buf.length, (byte) v);
        return buf;
    }

    private static int clamp(int v) {
        return v < 0 ? 0 : (v > 255 ? 255 : v);
    }

    static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    // ---------------------------------------------------------------- far side (a run's calls)

    /** A meeting the app can enter; the app reads no subject, so only the id is kept. */
    public static void createMeeting(int id, String subject) {
        State s = state();
        if (s.meetings.containsKey(id)) {
            throw new IllegalStateException("meeting " + id + " exists");
        }
        s.meetings.put(id, new Meeting(id));
    }

    /** The meeting is closed on the server: everyone in it is told, and it is gone. */
    public static void stopMeeting(int id) {
        Meeting m = meeting(id);
        boolean in = appIn(m);
        if (in) {
            leaveCurrent();
        }
        state().meetings.remove(id);
        if (in) {
            toMeeting(new MeetingEvent() {
                @Override
                public void on(QualerexVideoMeeting.QualerexVideoCallback cb) {
                    cb.meetingStopped();
                }
            });
        }
    }

    /** The app's link to the meeting breaks; the meeting goes on without it. */
    public static void dropMeeting(int id) {
        Meeting m = meeting(id);
        if (appIn(m)) {
            leaveCurrent();
            toMeeting(new MeetingEvent() {
                @Override
                public void on(QualerexVideoMeeting.QualerexVideoCallback cb) {
                    cb.meetingDropped();
                }
            });
        }
    }

    /** A member joins with one camera (turned on) per name; the app reads no names. */
    public static void addMember(int id, final String userId, String nickName, String... cameraNames) {
        Meeting m = meeting(id);
        if (m.members.containsKey(userId)) {
            throw new IllegalStateException("member " + userId + " is already in meeting " + id);
        }
        Member mb = new Member(userId);
        m.members.put(userId, mb);
        for (int i = 0; i < cameraNames.length; i++) {
            newCamera(mb);
        }
        if (appIn(m)) {
            toMeeting(new MeetingEvent() {
                @Override
                public void on(QualerexVideoMeeting.QualerexVideoCallback cb) {
                    cb.userEnterMeeting(userId);
                }
            });
            if (cameraNames.length > 0) {
                videoDevChanged(userId);
            }
        }
    }

    private static Camera newCamera(Member mb) {
        Camera c = new Camera(mb.nextVideoID++, PALETTE[state().colorSeq++ % PALETTE.length]);
        mb.cameras.put(c.videoID, c);
        return c;
    }

    private static void videoDevChanged(final String userId) {
        toMeeting(new MeetingEvent() {
            @Override
            public void on(QualerexVideoMeeting.QualerexVideoCallback cb) {
                cb.videoDevChanged(userId);
            }
        });
    }

    /** One more camera, turned on, for a member; returns its video id. */
    public static short addCamera(int id, String userId) {
        Meeting m = meeting(id);
        Camera c = newCamera(member(m, userId));
        if (appIn(m)) {
            videoDevChanged(userId);
        }
        return c.videoID;
    }

    /** The far side turns a camera on or off; the app hears of it through videoStatusChanged. */
    public static void setCameraOn(int id, final String userId, short videoId, boolean on) {
        Meeting m = meeting(id);
        Member mb = member(m, userId);
        Camera c = mb.cameras.get(videoId);
        if (c == null) {
            throw new IllegalArgumentException("no camera " + videoId + " of " + userId);
        }
        if (c.on == on) {
            return;
        }
        final VSTATUS old = mb.videoStatus();
        c.on = on;
        final VSTATUS now = mb.videoStatus();
        if (appIn(m)) {
            if (!on) {
                state().watched.remove(new UsrVideoId(userId, videoId));
            }
            toMeeting(new MeetingEvent() {
                @Override
                public void on(QualerexVideoMeeting.QualerexVideoCallback cb) {
                    cb.videoStatusChanged(userId, old, now);
                }
            });
        }
    }

    /** A member starts playing a media file of w x h to the meeting; its first frame follows. */
    public static void startMedia(int id, final String userId, int w, int h) {
        Meeting m = meeting(id);
        member(m, userId);
        m.mediaUser = userId;
        m.mediaW = w;
        m.mediaH = h;
        m.mediaPos = 0;
        if (appIn(m)) {
            final Size sz = new Size(w, h);
            toMeeting(new MeetingEvent() {
                @Override
                public void on(QualerexVideoMeeting.QualerexVideoCallback cb) {
                    cb.notifyMediaStart(userId);
                    cb.notifyMediaOpened(0, sz);
                }
            });
        }
        sendMediaFrame(id);
    }

    private static void sendMediaFrame(int id) {
        final Meeting m = meeting(id);
        if (m.mediaUser == null || !appIn(m)) {
            return;
        }
        final String user = m.mediaUser;
        final int pos = (m.mediaPos += 40);
        toMeeting(new MeetingEvent() {
            @Override
            public void on(QualerexVideoMeeting.QualerexVideoCallback cb) {
                cb.notifyMediaData(user, pos);
            }
        });
    }

    public static void stopMedia(int id) {
        Meeting m = meeting(id);
        final String user = m.mediaUser;
        if (user == null) {
            return;
        }
        m.mediaUser = null;
        if (appIn(m)) {
            toMeeting(new MeetingEvent() {
                @Override
                public void on(QualerexVideoMeeting.QualerexVideoCallback cb) {
                    cb.notifyMediaStop(user, MEDIA_STOP_REASON.MEDIA_CLOSE);
                }
            });
        }
    }

    /** A member starts sharing a w x h screen; its first frame follows. */
    public static void startScreenShare(int id, String userId, int w, int h) {
        Meeting m = meeting(id);
        member(m, userId);
        m.sharer = userId;
        m.shareW = w;
        m.shareH = h;
        if (appIn(m)) {
            toMeeting(new MeetingEvent() {
                @Override
                public void on(QualerexVideoMeeting.QualerexVideoCallback cb) {
                    cb.notifyScreenShareStarted();
                }
            });
        }
        sendScreenFrame(id);
    }

    public static void sendScreenFrame(int id) {
        Meeting m = meeting(id);
        if (m.sharer == null || !appIn(m)) {
            return;
        }
        final String user = m.sharer;
        final Rect rc = new Rect(0, 0, m.shareW, m.shareH);
        final Size sz = new Size(m.shareW, m.shareH);
        toMeeting(new MeetingEvent() {
            @Override
            public void on(QualerexVideoMeeting.QualerexVideoCallback cb) {
                cb.notifyScreenShareData(user, rc, sz);
            }
        });
    }

    public static void stopScreenShare(int id) {
        Meeting m = meeting(id);
        if (m.sharer == null) {
            return;
        }
        m.sharer = null;
        if (m.markStarted) {
            stopMarking(id);
        }
        if (appIn(m)) {
            toMeeting(new MeetingEvent() {
                @Override
                public void on(QualerexVideoMeeting.QualerexVideoCallback cb) {
                    cb.notifyScreenShareStopped();
                }
            });
        }
    }

    /** Marking starts (if it had not) and others, the app among them, may draw or not. */
    public static void enableMarking(int id, final boolean enabled) {
        Meeting m = meeting(id);
        boolean start = !m.markStarted;
        m.markStarted = true;
        m.markEnabled = enabled;
        if (appIn(m)) {
            if (start) {
                toMeeting(new MeetingEvent() {
                    @Override
                    public void on(QualerexVideoMeeting.QualerexVideoCallback cb) {
                        cb.notifyScreenMarkStarted();
                    }
                });
            }
            toMeeting(new MeetingEvent() {
                @Override
                public void on(QualerexVideoMeeting.QualerexVideoCallback cb) {
                    cb.enableOtherMark(enabled);
                }
            });
        }
    }

    private static void stopMarking(int id) {
        Meeting m = meeting(id);
        if (!m.markStarted) {
            return;
        }
        m.markStarted = false;
        m.markEnabled = false;
        m.marks.clear();
        if (appIn(m)) {
            toMeeting(new MeetingEvent() {
                @Override
                public void on(QualerexVideoMeeting.QualerexVideoCallback cb) {
                    cb.notifyScreenMarkStopped();
                }
            });
        }
    }

    /** A member draws a pen mark through the points (x0, y0, x1, y1, ...) in screen pixels. */
    public static void sendMark(int id, String userId, int color, int... xy) {
        Meeting m = meeting(id);
        member(m, userId);
        if (!m.markStarted) {
            throw new IllegalStateException("marking has not started in meeting " + id);
        }
        int n = xy.length / 2;
        byte[] seq = new byte[3 + n * 4];
        seq[0] = 1; // pen
        seq[1] = (byte) ((n >> 8) & 0xFF);
        seq[2] = (byte) (n & 0xFF);
        for (int i = 0; i < n; i++) {
            seq[3 + i * 4] = (byte) ((xy[2 * i] >> 8) & 0xFF);
            seq[4 + i * 4] = (byte) (xy[2 * i] & 0xFF);
            seq[5 + i * 4] = (byte) ((xy[2 * i + 1] >> 8) & 0xFF);
            seq[6 + i * 4] = (byte) (xy[2 * i + 1] & 0xFF);
        }
        final ScreenMarkData mk = new ScreenMarkData();
        mk.userID = userId;
        mk.color = color;
        mk.useridSN = (short) m.marks.size();
        mk.mousePosSeq = seq;
        m.marks.add(mk);
        if (appIn(m)) {
            toMeeting(new MeetingEvent() {
                @Override
                public void on(QualerexVideoMeeting.QualerexVideoCallback cb) {
                    cb.sendMarkData(mk);
                }
            });
        }
    }

    public static void setNetworkState(final int level) {
        if (state().current != null) {
            toMeeting(new MeetingEvent() {
                @Override
                public void on(QualerexVideoMeeting.QualerexVideoCallback cb) {
                    cb.netStateChanged(level);
                }
            });
        }
    }

    /** The next init returns this raw code instead of initialising (a broken engine build). */
    public static void failNextInit(int rawCode) {
        state().nextInitResult = rawCode;
    }

    // ---------------------------------------------------------------- what the app did

    /** The texts of the IM messages the app sent to the meeting, oldest first. */
    public static List<String> imMessages(int id) {
        return Collections.unmodifiableList(new ArrayList<String>(meeting(id).imMessages));
    }

    /** The meeting's marks, the app's among them. */
    public static List<ScreenMarkData> marks(int id) {
        return Collections.unmodifiableList(new ArrayList<ScreenMarkData>(meeting(id).marks));
    }

    public static List<UsrVideoId> watchedVideos() {
        return Collections.unmodifiableList(new ArrayList<UsrVideoId>(state().watched));
    }

    public static boolean isSpeakerOut() {
        return state().speakerOut;
    }

    public static String loggedInUser() {
        return state().loginUser;
    }

    /** The id of the meeting the app is in, or -1. */
    public static int currentMeetingId() {
        Meeting m = state().current;
        return m == null ? -1 : m.id;
    }

    public static String serverAddr() {
        return state().serverAddr;
    }
}
