/*
 * Drives YWdetailDragActivity under Robolectric while QualerexEngine holds the meeting, its
 * members and cameras, and records what the app does to it: login, current meeting, watched
 * videos, mic, speaker, marks and IM messages. Each test starts from the meeting seeded in setUp,
 * opens the screen with open() or enter(), then idles the main looper so queued engine answers and
 * posted UI updates run before anything is checked. The controller and activity fields are set by
 * open() and read by the helpers and by tearDown, so a helper only works after a screen was
 * opened.
 */
package com.dratalia.ydkc.op;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratalia.ydkc.op.yw.VideoWallView;
import com.qualerex.cloudroomvideosdk.QualerexEngine;
import com.qualerex.cloudroomvideosdk.ScreenShareUIView;
import com.qualerex.cloudroomvideosdk.VideoUIView;
import com.qualerex.cloudroomvideosdk.model.ASTATUS;
import com.qualerex.cloudroomvideosdk.model.ScreenMarkData;
import com.qualerex.cloudroomvideosdk.model.UsrVideoId;
import com.quavofen.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Watching an operating room through a Qualerex meeting. The screen is opened the way the
 * front end opens it, and the far side (the room's terminal with its cameras) is played through
 * the engine stand-in's own calls.
 */
@RunWith(RobolectricTestRunner.class)
// YWSDKHelper times the background with System.currentTimeMillis; instrumenting it puts that clock
// on Robolectric's, which idleFor moves.
@Config(instrumentedPackages = "com.dratalia.ydkc.op.yw.YWSDKHelper")
public class YWdetailDragActivityTest {

    /**
     * Meeting number the engine knows after setUp; open() passes it as a decimal string, and a
     * number never created, such as 7399, names a meeting that does not exist.
     */
    private static final int MEETING = 7301;
    /**
     * Member id of the room's terminal; its cameras appear as "ROOM.n" strings, e.g. "room7.1" for
     * camera 1, which is how watched() and shown() spell them.
     */
    private static final String ROOM = "room7";

    private Application app;
    /**
     * Set together with activity by open(); stays null in a test that never opens a screen, which
     * is what tearDown checks.
     */
    private ActivityController<YWdetailDragActivity> controller;
    private YWdetailDragActivity activity;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Every test starts with this meeting holding one member whose three named cameras become
        // the three tiles of the wall.
        QualerexEngine.createMeeting(MEETING, "导管室");
        QualerexEngine.addMember(MEETING, ROOM, "导管室终端", "全景", "术野", "DSA");
    }

    @After
    public void tearDown() {
        // Skips a screen the test already destroyed, so it is not taken through pause, stop and
        // destroy a second time; controller is only non-null after open(), which also sets
        // activity.
        if (controller != null && !activity.isDestroyed()) {
            controller.pause().stop().destroy();
        }
        // Lets anything posted during destroy run before the next test starts.
        idle();
    }

    // ------------------------------------------------------------------ helpers

    private static void idle() {
        // Runs every message already due on the main looper; without it, engine answers and posted
        // UI updates stay queued and the assertions see the screen as it was before them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void guideSeen() {
        // With first_start false the guide overlay stays hidden; commit writes synchronously, so
        // the activity created right after sees the value.
        app.getSharedPreferences("sp_config", Context.MODE_PRIVATE).edit()
                .putBoolean("first_start", false).commit();
    }

    /** Opens the screen with the extras the front end puts on it; nothing is answered yet. */
    private YWdetailDragActivity open(String meetingId) {
        // Extras as the front end sets them; the key names, spelling included, must match what the
        // activity reads.
        Intent intent = new Intent(app, YWdetailDragActivity.class)
                .putExtra("ywMeetingId", meetingId)
                .putExtra("ywTouserId", "op42")
                .putExtra("ywMettingName", "第一导管室")
                .putExtra("falg", 0);
        // setup() takes the activity through create, start and resume in one call.
        controller = Robolectric.buildActivity(YWdetailDragActivity.class, intent).setup();
        activity = controller.get();
        return activity;
    }

    /**
     * Precondition for most tests: guide hidden, screen opened, queued login and entry answers
     * run, and the engine confirming this meeting is current before the test goes on.
     */
    private YWdetailDragActivity enter() {
        guideSeen();
        open(String.valueOf(MEETING));
        idle();
        assertEquals(MEETING, QualerexEngine.currentMeetingId());
        return activity;
    }

    /**
     * Depth-first, parent before children and root included, so results come in layout order; out
     * is filled in place and returned.
     */
    private static <T extends View> List<T> findAll(View root, Class<T> type, List<T> out) {
        if (type.isInstance(root)) {
            out.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                findAll(g.getChildAt(i), type, out);
            }
        }
        return out;
    }

    private VideoWallView wall() {
        List<VideoWallView> walls = findAll(activity.getWindow().getDecorView(), VideoWallView.class,
                new ArrayList<VideoWallView>());
        // Exactly one wall must be in the window; asserting the count keeps tiles() from silently
        // picking one of several.
        assertEquals(1, walls.size());
        return walls.get(0);
    }

    private List<VideoUIView> tiles() {
        // Only tiles inside the wall are counted, not VideoUIViews elsewhere in the window.
        return findAll(wall(), VideoUIView.class, new ArrayList<VideoUIView>());
    }

    /** The cameras the tiles show, sorted. */
    private List<String> shown() {
        // Sorting lets the list be compared with watched() whatever the tile order; a tile without
        // a camera fails here instead of throwing on toString.
        List<String> ids = new ArrayList<String>();
        for (VideoUIView v : tiles()) {
            assertNotNull("every tile shows a camera", v.getUsrVideoId());
            ids.add(v.getUsrVideoId().toString());
        }
        Collections.sort(ids);
        return ids;
    }

    private static List<String> watched() {
        // What the engine is subscribed to, sorted the same way as shown(), so equal lists mean
        // tiles and subscriptions match one for one.
        List<String> ids = new ArrayList<String>();
        for (UsrVideoId id : QualerexEngine.watchedVideos()) {
            ids.add(id.toString());
        }
        Collections.sort(ids);
        return ids;
    }

    private static void confirmLatestDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        // The dialog must still be showing, so a dialog already dismissed in an earlier step is
        // not confirmed by mistake; idle() then runs what the confirm posts.
        assertTrue(d.isShowing());
        d.findViewById(R.id.dialog_confirm).performClick();
        idle();
    }

    private static int iconOf(ImageView v) {
        // Robolectric records which resource a drawable was created from, so icons are compared as
        // R.drawable ids rather than pixels.
        return shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    private String str(int resId) {
        return app.getString(resId);
    }

    private static List<String> commandsSent() throws Exception {
        // Each IM message must be camera-control JSON from platform androidYp; any other message
        // fails the test instead of being skipped. Commands come back in the order imMessages
        // returns them.
        List<String> cmds = new ArrayList<String>();
        for (String text : QualerexEngine.imMessages(MEETING)) {
            JSONObject o = new JSONObject(text);
            assertEquals("cameracontrol", o.getString("action"));
            assertEquals("androidYp", o.getString("platform"));
            cmds.add(o.getString("controlcommand"));
        }
        return cmds;
    }

    private static int pathsDrawn(View v) {
        // A fresh 320x180 canvas per call keeps counts from piling up across calls; each drawPath
        // on it adds one to the shadow's path history, so the result is the number of strokes the
        // view drew.
        Canvas canvas = new Canvas(Bitmap.createBitmap(320, 180, Bitmap.Config.ARGB_8888));
        v.draw(canvas);
        return shadowOf(canvas).getPathPaintHistoryCount();
    }

    private static void touch(View v, long down, int action, long at) {
        // Default point (10,10); for button presses only the action and times matter.
        touch(v, down, action, at, 10, 10);
    }

    private static void touch(View v, long down, int action, long at, float x, float y) {
        // down is the time of the gesture's first DOWN and at is this event's time; giving every
        // event of one gesture the same down lets the view measure how long it has been held.
        // recycle returns the event to the pool after dispatch.
        MotionEvent e = MotionEvent.obtain(down, at, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    // ------------------------------------------------------------------ tests

    @Test
    public void watch_logsInEntersAndLaysOutOneTilePerCamera_thenExitsOnYes() {
        // Server, account and password the activity reads from default preferences to log in.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("server", "meet.qualerex.test:2727")
                .putString("account", "or-viewer")
                .putString("password", "secret").commit();
        // Opened without guideSeen, so first_start is still unset and the guide shows.
        open(String.valueOf(MEETING));

        // The first start shows the guide over the screen.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.guide).getVisibility());

        // Logged in with the server and account kept in the preferences; "entering" showed
        // until the meeting answered.
        idle();
        assertEquals("meet.qualerex.test:2727", QualerexEngine.serverAddr());
        assertNotNull(QualerexEngine.loggedInUser());
        // The last ProgressDialog shown is the entering one; by now the meeting has answered, so
        // it was shown with that text and already dismissed.
        ProgressDialog entering = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof ProgressDialog) {
                entering = (ProgressDialog) d;
            }
        }
        assertNotNull(entering);
        assertEquals(str(R.string.entering), shadowOf(entering).getMessage().toString());
        assertFalse(entering.isShowing());
        assertTrue(ShadowToast.showedToast(str(R.string.enter_success)));
        assertEquals(MEETING, QualerexEngine.currentMeetingId());

        // Three cameras: the three-tile wall, each tile on its own camera, all of them watched.
        assertEquals(3, tiles().size());
        assertEquals(watched(), shown());
        assertEquals(3, watched().size());

        // A camera comes: four tiles; one goes: three again.
        short endo = QualerexEngine.addCamera(MEETING, ROOM);
        idle();
        assertEquals(4, tiles().size());
        assertTrue(watched().contains(ROOM + "." + endo));
        assertEquals(watched(), shown());
        // Turning camera 1 off removes both its tile and its subscription, leaving three.
        QualerexEngine.setCameraOn(MEETING, ROOM, (short) 1, false);
        idle();
        assertEquals(3, tiles().size());
        assertFalse(watched().contains(ROOM + ".1"));
        assertEquals(watched(), shown());

        // Tapping through the guide ends it; the next start does not show it again.
        View guide2 = activity.findViewById(R.id.guide2);
        // Two taps on guide2 step through the guide; after the second the whole guide is gone.
        guide2.performClick();
        guide2.performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.guide).getVisibility());
        assertEquals("第一导管室", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());

        // Back asks too; no stays in the meeting.
        activity.onBackPressed();
        // Back shows the same kind of confirm dialog; cancel closes it and leaves both the
        // activity and the meeting as they were.
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.dialog_cancel).performClick();
        idle();
        assertFalse(ask.isShowing());
        assertFalse(activity.isFinishing());
        assertEquals(MEETING, QualerexEngine.currentMeetingId());

        // Exit asks, and on yes logs out, leaves the meeting and closes.
        activity.findViewById(R.id.btn_exit_meeting).performClick();
        confirmLatestDialog();
        assertTrue(activity.isFinishing());
        // Confirming also cleared the logged-in user, and a current meeting id of -1 means none.
        assertNull(QualerexEngine.loggedInUser());
        assertEquals(-1, QualerexEngine.currentMeetingId());
        // Destroyed here so the open below is a fresh start of the screen; tearDown then handles
        // that second instance.
        controller.pause().stop().destroy();

        // Opened without guideSeen: only what the first run stored keeps the guide hidden.
        open(String.valueOf(MEETING));
        assertEquals(View.GONE, activity.findViewById(R.id.guide).getVisibility());
    }

    @Test
    public void watch_longPressTakesACameraOffTheWall_pictureButtonBringsItBack() {
        enter();
        ImageView pic = activity.findViewById(R.id.iv_pic);
        // Gray means no camera has been taken off the wall, so there is nothing to bring back.
        assertEquals(R.drawable.mirco_pic_gray, iconOf(pic));
        // Nothing closed yet: the picture button only says how to close one.
        pic.performClick();
        assertEquals(3, tiles().size());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("长按"));
        // The second tile of the three-tile layout; its camera is kept to check that the same one
        // comes back.
        VideoUIView small = wall().findViewById(R.id.three_vUIView2);
        UsrVideoId closed = small.getUsrVideoId();

        // Asks first: no leaves the wall as it is.
        small.performLongClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.dialog_cancel).performClick();
        idle();
        assertFalse(ask.isShowing());
        assertEquals(3, tiles().size());

        // Confirming takes the tile off, stops watching its camera and switches the picture icon
        // to its active form.
        small.performLongClick();
        confirmLatestDialog();
        assertEquals(2, tiles().size());
        assertFalse(QualerexEngine.watchedVideos().contains(closed));
        assertEquals(watched(), shown());
        assertEquals(R.drawable.mirco_pic, iconOf(pic));

        // With a camera closed, the button restores it: three tiles, the camera watched again, the
        // icon gray once more.
        pic.performClick();
        idle();
        assertEquals(3, tiles().size());
        assertTrue(QualerexEngine.watchedVideos().contains(closed));
        assertEquals(watched(), shown());
        assertEquals(R.drawable.mirco_pic_gray, iconOf(pic));
    }

    @Test
    public void talkAndListen_micSpeakerAndNetworkIcon() {
        enter();
        // Mic status is kept per user, so it is looked up with the id this screen logged in with.
        String me = QualerexEngine.loggedInUser();
        ImageView mic = activity.findViewById(R.id.btn_mic);
        // Entered with the mic closed and the loudspeaker on.
        assertEquals(ASTATUS.ACLOSE, QualerexEngine.micStatus(me));
        assertTrue(QualerexEngine.isSpeakerOut());

        // Each tap toggles the mic: open shows mirco_yellow, closed shows mirco.
        mic.performClick();
        idle();
        assertEquals(ASTATUS.AOPEN, QualerexEngine.micStatus(me));
        assertEquals(R.drawable.mirco_yellow, iconOf(mic));
        mic.performClick();
        idle();
        assertEquals(ASTATUS.ACLOSE, QualerexEngine.micStatus(me));
        assertEquals(R.drawable.mirco, iconOf(mic));

        // A plug broadcast with state 1 moves sound off the loudspeaker; state 0 brings it back.
        app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
        idle();
        assertFalse(QualerexEngine.isSpeakerOut());
        app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
        idle();
        assertTrue(QualerexEngine.isSpeakerOut());

        ImageView net = activity.findViewById(R.id.iv_network_state);
        // Rows are {level, expected icon}: -5 and 0 show netstate_1, 3 shows netstate_3, 7 and 10
        // show netstate_5, covering a negative value and both ends.
        int[][] levelToIcon = {{-5, R.drawable.netstate_1}, {0, R.drawable.netstate_1},
                {3, R.drawable.netstate_3}, {7, R.drawable.netstate_5}, {10, R.drawable.netstate_5}};
        for (int[] c : levelToIcon) {
            QualerexEngine.setNetworkState(c[0]);
            idle();
            assertEquals("level " + c[0], c[1], iconOf(net));
        }
    }

    @Test
    public void sharedMediaAndScreen_turnThePager_andMarksGoBothWays() {
        enter();
        // Page 0 holds the wall; shared media turns the pager to 1, a shared screen to 2, and
        // stopping either returns it to 0.
        ViewPager pager = activity.findViewById(R.id.vp_main);
        assertEquals(0, pager.getCurrentItem());

        QualerexEngine.startMedia(MEETING, ROOM, 64, 36);
        idle();
        assertEquals(1, pager.getCurrentItem());
        QualerexEngine.stopMedia(MEETING);
        idle();
        assertEquals(0, pager.getCurrentItem());

        QualerexEngine.startScreenShare(MEETING, ROOM, 320, 180);
        idle();
        assertEquals(2, pager.getCurrentItem());
        assertTrue(ShadowToast.showedToast(str(R.string.screenshare_started)));

        // Marking is enabled and one frame sent so the shared screen has content to mark; before
        // any touch it draws no strokes.
        QualerexEngine.enableMarking(MEETING, true);
        QualerexEngine.sendScreenFrame(MEETING);
        idle();
        List<ScreenShareUIView> shares = findAll(pager, ScreenShareUIView.class, new ArrayList<ScreenShareUIView>());
        // The first child of the share view is the surface that takes touches and draws marks.
        View screen = shares.get(0).getChildAt(0);
        assertEquals(0, pathsDrawn(screen));
        long t = SystemClock.uptimeMillis();
        // One gesture from (10,10) through (40,30) to (80,50) becomes one mark, stored under this
        // screen's user id.
        touch(screen, t, MotionEvent.ACTION_DOWN, t);
        touch(screen, t, MotionEvent.ACTION_MOVE, t + 20, 40, 30);
        touch(screen, t, MotionEvent.ACTION_UP, t + 40, 80, 50);
        idle();
        List<ScreenMarkData> marks = QualerexEngine.marks(MEETING);
        assertEquals(1, marks.size());
        assertEquals(QualerexEngine.loggedInUser(), marks.get(0).userID);

        // The app's own mark is drawn over the shared screen; one from the room is drawn too.
        assertEquals(1, pathsDrawn(screen));
        // A green mark from the room through the points (10,10), (100,60) and (200,120).
        QualerexEngine.sendMark(MEETING, ROOM, Color.GREEN, 10, 10, 100, 60, 200, 120);
        idle();
        assertEquals(2, pathsDrawn(screen));
        // The room's mark is one stroke from its first point to its last.
        Canvas canvas = new Canvas(Bitmap.createBitmap(320, 180, Bitmap.Config.ARGB_8888));
        screen.draw(canvas);
        // The second path drawn is the room's mark, after the app's own.
        Path stroke = shadowOf(canvas).getDrawnPath(1);
        RectF bounds = new RectF();
        stroke.computeBounds(bounds, true);
        // Ratios survive any scaling of each axis from shared-screen to view coordinates: 200/10 =
        // 20 across and 120/10 = 12 down, whatever size the view has.
        assertEquals(20f, bounds.right / bounds.left, 0.01f);
        assertEquals(12f, bounds.bottom / bounds.top, 0.01f);

        // Stopping the share returns the pager to the wall and says so in a toast.
        QualerexEngine.stopScreenShare(MEETING);
        idle();
        assertEquals(0, pager.getCurrentItem());
        assertTrue(ShadowToast.showedToast(str(R.string.screenshare_stopped)));
    }

    @Test
    public void steerTheCamera_tapHoldReleaseAndReset_goOutAsImMessages() throws Exception {
        enter();
        View up = activity.findViewById(R.id.bottom_up);
        View zoomIn = activity.findViewById(R.id.bottom_enlarge);
        View reset = activity.findViewById(R.id.bottom_reset);

        // Every event uses one down time t. Up pressed for 200 ms sends shorttop; up held to 2000
        // ms sends top once and stop on release; zoom-in held to 1300 ms sends zoomin then
        // zoomstop; reset sends reset even after 3000 ms.
        long t = SystemClock.uptimeMillis();
        touch(up, t, MotionEvent.ACTION_DOWN, t);
        touch(up, t, MotionEvent.ACTION_UP, t + 200);

        touch(up, t, MotionEvent.ACTION_DOWN, t);
        // The moves at 500, 1200 and 1500 ms stay inside one hold and add no command of their own.
        touch(up, t, MotionEvent.ACTION_MOVE, t + 500);
        touch(up, t, MotionEvent.ACTION_MOVE, t + 1200);
        touch(up, t, MotionEvent.ACTION_MOVE, t + 1500);
        touch(up, t, MotionEvent.ACTION_UP, t + 2000);

        touch(zoomIn, t, MotionEvent.ACTION_DOWN, t);
        touch(zoomIn, t, MotionEvent.ACTION_MOVE, t + 1100);
        touch(zoomIn, t, MotionEvent.ACTION_UP, t + 1300);

        touch(reset, t, MotionEvent.ACTION_DOWN, t);
        touch(reset, t, MotionEvent.ACTION_UP, t + 3000);
        idle();

        // The expected list pins exactly these six commands and their order.
        assertEquals(Arrays.asList("shorttop", "top", "stop", "zoomin", "zoomstop", "reset"),
                commandsSent());
    }

    // ------------------------------------------------------------------ error paths

    @Test
    public void failedLogin_saysSo_andStays() {
        // An empty account makes the engine refuse the login, so no meeting is entered; the screen
        // reports it and stays open.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("account", "").commit();
        guideSeen();
        open(String.valueOf(MEETING));
        idle();
        assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
        assertNull(QualerexEngine.loggedInUser());
        assertEquals(-1, QualerexEngine.currentMeetingId());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void meetingThatDoesNotExist_saysEnterFail_andLeaves() {
        guideSeen();
        // No meeting 7399 was created, so entry fails; the screen reports it, logs out and closes.
        open("7399");
        idle();
        assertTrue(ShadowToast.showedToast(str(R.string.enter_fail)));
        assertTrue(activity.isFinishing());
        assertNull(QualerexEngine.loggedInUser());
    }

    @Test
    public void meetingStoppedOrDropped_saysSo_andLeaves() {
        enter();
        // A meeting stopped from the engine side closes the screen with the stopped message and
        // logs out.
        QualerexEngine.stopMeeting(MEETING);
        idle();
        assertEquals(str(R.string.meet_stopped), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        assertNull(QualerexEngine.loggedInUser());
        // The first screen is destroyed before another one is opened.
        controller.pause().stop().destroy();

        // A second meeting with one camera, entered directly, for the dropped case.
        QualerexEngine.createMeeting(MEETING + 1, "复合手术室");
        QualerexEngine.addMember(MEETING + 1, ROOM, "终端", "全景");
        open(String.valueOf(MEETING + 1));
        idle();
        assertEquals(MEETING + 1, QualerexEngine.currentMeetingId());
        QualerexEngine.dropMeeting(MEETING + 1);
        idle();
        assertEquals(str(R.string.meet_dropped), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void threeMinutesInTheBackground_leaveTheMeeting() {
        enter();
        // Marking the app's process as cached makes it look backgrounded to code that reads
        // running processes from ActivityManager.
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningAppProcessInfo bg = new ActivityManager.RunningAppProcessInfo(
                app.getPackageName(), android.os.Process.myPid(), null);
        bg.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf(am).setProcesses(Collections.singletonList(bg));

        // idleFor advances the main looper's clock and runs what falls due; after 2 minutes in the
        // background the meeting is kept.
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.MINUTES);
        assertFalse(activity.isFinishing());
        assertEquals(MEETING, QualerexEngine.currentMeetingId());
        // At 3.5 minutes in total the limit has passed: the screen leaves the meeting and closes.
        shadowOf(Looper.getMainLooper()).idleFor(90, TimeUnit.SECONDS);
        assertTrue(activity.isFinishing());
        assertEquals(-1, QualerexEngine.currentMeetingId());
    }
}
