/*
 * Robolectric tests for the operating-room watch screen, run against an in-process Session server
 * that each test fills with rooms and members. Setup resets that server, routes RxJava's
 * computation scheduler to a TestScheduler so timed Rx work moves only when a test advances it,
 * and records every local "sendMsgControl" or "sendMsgRestart" broadcast in `events`. Helpers open
 * the screen with meeting extras, send synthetic touches through the window at a view's centre,
 * answer the latest confirm dialog and read which camera each video surface shows. The restart
 * tests wait in real time through `waitForEvent`.
 */
package com.dratalia.ydkc.op;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratalia.ydkc.op.weiyi.WySdkHelper;
import com.dratalia.ydkc.utils.ContextUtils;
import com.dratalia.ydkc.utils.SPUtils;
import com.dratalia.ydkc.view.VideosLayout;
import com.quavofen.MainActivity;
import com.quavofen.R;

import info.emm.meeting.Session;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class OPdetailDragActivityTest {
    /**
     * Session is a singleton, so its rooms would outlive a test; resetServer clears it both before
     * and after each test.
     */
    private final Session server = Session.getInstance();
    private final TestScheduler rxTime = new TestScheduler();
    private final List<String> events = new ArrayList<>();
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Each entry is the action, one space, then the "msg" extra; lastCommand and the
            // restart test split on that first space.
            events.add(intent.getAction() + " " + intent.getStringExtra("msg"));
        }
    };
    private Context app;
    /**
     * Handle returned by addMember; later tests pass it to removeMember and setCameras to act on
     * the room's camera source.
     */
    private int chairman;
    private ActivityController<OPdetailDragActivity> controller;
    private OPdetailDragActivity activity;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The handler ignores the default scheduler and returns rxTime; it is installed before any
        // activity is built so the screen's timed chains use it.
        RxJavaPlugins.setComputationSchedulerHandler(s -> rxTime);
        server.resetServer();
        // Runs callbacks the reset posted before the new room exists, so they cannot act on it.
        idle();
        ContextUtils.setContext(app);
        // Keeps the first-start guide hidden; only the guide test sets it back to true before
        // opening.
        SPUtils.saveBoolean("first_start", false);
        server.createMeeting("room1");
        // The tests expect this member to bring cameras 0, 1 and 2, which shown() reports as
        // "0,1,2".
        chairman = server.addMember("room1", "导管室终端", true, true, true, true);
        IntentFilter filter = new IntentFilter("sendMsgControl");
        filter.addAction("sendMsgRestart");
        // Registered with LocalBroadcastManager, so only local broadcasts are recorded; the
        // home-key intent sent through the context is not.
        LocalBroadcastManager.getInstance(app).registerReceiver(receiver, filter);
    }

    @After
    public void tearDown() {
        LocalBroadcastManager.getInstance(app).unregisterReceiver(receiver);
        server.resetServer();
        idle();
        RxJavaPlugins.reset();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void open(String meetingId) {
        Intent intent = new Intent(app, OPdetailDragActivity.class)
                .putExtra("meetingId", meetingId).putExtra("mettingName", "一号导管室").putExtra("op_id", "op-7");
        controller = Robolectric.buildActivity(OPdetailDragActivity.class, intent).setup();
        activity = controller.get();
        // Touch helpers read on-screen positions, so layout must have run before any test touches
        // a view.
        frame();
    }

    /** Lets posted callbacks run and the window lay out. */
    private static void frame() {
        // Unlike idle(), idleFor moves the looper clock forward, so callbacks posted with delays
        // up to 100 ms also run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private VideosLayout videos() {
        return activity.findViewById(R.id.videoslayout);
    }

    /** Camera index shown by the big view, then by each small view. */
    private String shown() {
        // For example "1,0,2" would mean camera 1 is big and cameras 0 and 2 fill the small views
        // in child order.
        StringBuilder sb = new StringBuilder().append(server.shownCamera(videos().getRightSurfaceView()));
        ViewGroup small = videos().getLeftvideos();
        for (int i = 0; i < small.getChildCount(); i++) sb.append(',').append(server.shownCamera(small.getChildAt(i)));
        return sb.toString();
    }

    /** Sends one touch event into the window at the centre of v (plus dx), timed from down. */
    private void touch(View v, int action, long down, long after, int dx) {
        int[] loc = new int[2];
        v.getLocationInWindow(loc);
        // Event time is down plus after, so calls sharing one down time form one gesture; y stays
        // at v's centre and only x is shifted by dx.
        MotionEvent e = MotionEvent.obtain(down, down + after, action,
                loc[0] + v.getWidth() / 2f + dx, loc[1] + v.getHeight() / 2f, 0);
        // Entering at the decor view lets hit testing and any parent interception pick the
        // receiver, as for a real finger.
        activity.getWindow().getDecorView().dispatchTouchEvent(e);
        e.recycle();
    }

    /** Holds v for 1.6 s, long enough for its long-press dialog. */
    private void longPress(View v) {
        long t = SystemClock.uptimeMillis();
        touch(v, MotionEvent.ACTION_DOWN, t, 0, 0);
        // Both moves carry no offset, so the gesture stays a press rather than a drag while its
        // time passes 1.5 s.
        touch(v, MotionEvent.ACTION_MOVE, t, 1500, 0);
        touch(v, MotionEvent.ACTION_MOVE, t, 1550, 0);
        touch(v, MotionEvent.ACTION_UP, t, 1600, 0);
    }

    /** java.util.Timer runs on wall-clock time: waits for an event until the deadline. */
    private void waitForEvent(long deadline) throws InterruptedException {
        // Exits on the first recorded event or at the deadline; idle() after each 50 ms sleep runs
        // whatever the timer posted to the main looper.
        while (events.isEmpty() && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
            idle();
        }
    }

    private void tap(View v) {
        long t = SystemClock.uptimeMillis();
        touch(v, MotionEvent.ACTION_DOWN, t, 0, 0);
        // Only 60 ms between down and up, so it counts as a tap and not a hold.
        touch(v, MotionEvent.ACTION_UP, t, 60, 0);
    }

    private void answer(boolean yes, String content) {
        // Only the latest dialog is checked, so a caller must answer before anything else opens
        // one.
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertEquals(content, ((TextView) d.findViewById(R.id.dialog_content)).getText().toString());
        d.findViewById(yes ? R.id.dialog_confirm : R.id.dialog_cancel).performClick();
        frame();
    }

    private static boolean showsIcon(ImageView v, int res) {
        // Separate Drawable objects from one resource share a ConstantState, so equal states mean
        // the view shows that icon.
        return v.getDrawable().getConstantState().equals(v.getContext().getDrawable(res).getConstantState());
    }

    private String lastCommand() throws Exception {
        String last = events.get(events.size() - 1);
        // The message after the first space is JSON, and each command must name room1 as its
        // weiyiId.
        JSONObject json = new JSONObject(last.substring(last.indexOf(' ') + 1));
        assertEquals("room1", json.getString("weiyiId"));
        // Returns, for example, "sendMsgControl left" from the action and the JSON command field.
        return last.substring(0, last.indexOf(' ')) + " " + json.getString("command");
    }

    @Test
    public void watchShowsSwapsClosesAndRestoresTheRoomsCameras() {
        open("room1");
        assertEquals("一号导管室", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        assertTrue(server.isInMeeting());
        assertEquals("0,1,2", shown());

        // Drag the first small view right, past half its width, over the big one: they swap.
        View small = videos().getLeftvideos().getChildAt(0);
        long t = SystemClock.uptimeMillis();
        touch(small, MotionEvent.ACTION_DOWN, t, 0, 0);
        // The move is 400 px right of the small view's centre; the frame after it lets the drag
        // settle before the up.
        touch(small, MotionEvent.ACTION_MOVE, t, 100, 400);
        frame();
        // The up position is read from small's location at that moment, after the drag has moved
        // it.
        touch(small, MotionEvent.ACTION_UP, t, 200, 0);
        frame();
        assertEquals(1, server.shownCamera(videos().getRightSurfaceView()));
        // The same small view object now shows camera 0, so the swap moved streams between views.
        assertEquals(0, server.shownCamera(small));

        // Long press on the small view of camera 2: asked, and on yes it is closed.
        ViewGroup smalls = videos().getLeftvideos();
        // After the swap camera 2 can sit in either small view, so pick whichever shows it.
        View third = server.shownCamera(smalls.getChildAt(0)) == 2 ? smalls.getChildAt(0) : smalls.getChildAt(1);
        assertEquals(2, server.shownCamera(third));
        longPress(third);
        int open = 0;
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing()) open++;
        // Counting only showing dialogs checks that the press opened one prompt, not one per move
        // event.
        assertEquals(1, open);
        answer(true, "是否关闭此路图像？");
        assertEquals("0,1", shown());
        ImageView pic = activity.findViewById(R.id.iv_pic);
        // This icon shows while a camera is closed; the gray one after restoring means none is.
        assertTrue(showsIcon(pic, R.drawable.mirco_pic));

        // The picture button brings the closed camera back.
        pic.performClick();
        frame();
        assertEquals("0,1,2", shown());
        assertTrue(showsIcon(pic, R.drawable.mirco_pic_gray));

        // Double tap on the big view: full screen, and back.
        View big = videos().getRightSurfaceView();
        t = SystemClock.uptimeMillis();
        touch(big, MotionEvent.ACTION_DOWN, t, 0, 0);
        touch(big, MotionEvent.ACTION_UP, t, 50, 0);
        // A second tap 120 ms after the first, each held 50 ms, makes a double tap.
        touch(big, MotionEvent.ACTION_DOWN, t + 120, 0, 0);
        touch(big, MotionEvent.ACTION_UP, t + 120, 50, 0);
        frame();
        assertFalse(videos().leftIsVisiable());
        assertEquals(View.GONE, videos().getLeftvideos().getVisibility());
        // In full screen, back restores the small views instead of asking to exit.
        activity.onBackPressed();
        assertTrue(videos().leftIsVisiable());
    }

    @Test
    public void tapTogglesTheBarsWhichHideAgainAfterFiveSeconds() {
        open("room1");
        View toolbar = activity.findViewById(R.id.tool_bar);
        View bottom = activity.findViewById(R.id.bottom_bar);
        assertEquals(View.VISIBLE, toolbar.getVisibility());
        tap(videos().getRightSurfaceView());
        // The looper is advanced 400 ms after each tap, since idle() alone would not run delayed
        // posts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(View.GONE, toolbar.getVisibility());
        assertEquals(View.GONE, bottom.getVisibility());

        tap(videos().getRightSurfaceView());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(View.VISIBLE, toolbar.getVisibility());
        // The hide timer runs on rxTime: at 4 s the bars are still up, and the fifth second hides
        // both.
        rxTime.advanceTimeBy(4, TimeUnit.SECONDS);
        // Runs anything the timed work posted to the main looper before the check.
        idle();
        assertEquals(View.VISIBLE, bottom.getVisibility());
        rxTime.advanceTimeBy(1, TimeUnit.SECONDS);
        idle();
        assertEquals(View.GONE, toolbar.getVisibility());
        assertEquals(View.GONE, bottom.getVisibility());
    }

    @Test
    public void backAsksAndOnYesLeavesTheMeeting() {
        open("room1");
        activity.onBackPressed();
        // Cancel keeps the meeting; only confirm leaves and finishes.
        answer(false, "是否确认退出？");
        assertTrue(server.isInMeeting());
        activity.onBackPressed();
        answer(true, "是否确认退出？");
        assertFalse(server.isInMeeting());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cancelledExitThenAnyPauseLeavesTheMeeting() {
        open("room1");
        activity.onBackPressed();
        answer(false, "是否确认退出？");
        // Once an exit was cancelled, any pause leaves the meeting and finishes the screen.
        controller.pause();
        assertFalse(server.isInMeeting());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void firstStartShowsTheTwoPageGuideOnce() {
        SPUtils.saveBoolean("first_start", true);
        open("room1");
        View guide = activity.findViewById(R.id.guide);
        ImageView guide1 = activity.findViewById(R.id.guide1);
        TextView title = activity.findViewById(R.id.tv_title);
        assertEquals(View.VISIBLE, guide.getVisibility());
        assertEquals(View.INVISIBLE, videos().getVisibility());
        // While the guide shows, the title holds placeholder text; the meeting name replaces it
        // when the guide closes.
        assertEquals("某某医院导管室", title.getText().toString());
        activity.findViewById(R.id.guide2).performClick();
        // The first click turns to the second guide page; the second click closes the guide.
        assertTrue(showsIcon(guide1, R.drawable.huifu_pic1));
        activity.findViewById(R.id.guide2).performClick();
        assertEquals(View.GONE, guide.getVisibility());
        assertEquals(View.VISIBLE, videos().getVisibility());
        assertEquals("一号导管室", title.getText().toString());

        // Reopened after a full teardown, the guide stays hidden, so closing it stored first_start
        // as false.
        controller.pause().stop().destroy();
        idle();
        open("room1");
        assertEquals(View.GONE, activity.findViewById(R.id.guide).getVisibility());
    }

    @Test
    public void speakButtonTogglesSpeakingAndItsIcon() {
        open("room1");
        ImageView speak = activity.findViewById(R.id.iv_speak);
        speak.performClick();
        assertTrue(server.isSpeaking());
        assertTrue(showsIcon(speak, R.drawable.mirco_yellow));
        speak.performClick();
        assertFalse(server.isSpeaking());
        assertTrue(showsIcon(speak, R.drawable.mirco));
    }

    @Test
    public void cameraButtonsSendShortHoldStopAndResetCommands() throws Exception {
        open("room1");
        View up = activity.findViewById(R.id.bottom_up);
        // A tap sends the short form of the direction.
        tap(up);
        idle();
        assertEquals("sendMsgControl shorttop", lastCommand());

        View left = activity.findViewById(R.id.bottom_left);
        long t = SystemClock.uptimeMillis();
        touch(left, MotionEvent.ACTION_DOWN, t, 0, 0);
        touch(left, MotionEvent.ACTION_MOVE, t, 500, 0);
        touch(left, MotionEvent.ACTION_MOVE, t, 1200, 0);
        touch(left, MotionEvent.ACTION_MOVE, t, 1300, 0);
        idle();
        // By 1.3 s exactly two events exist, so holding sends one "left", not one per move.
        assertEquals(2, events.size());
        assertEquals("sendMsgControl left", lastCommand());
        // Releasing a held direction sends "stop"; a held zoom releases with "zoomstop".
        touch(left, MotionEvent.ACTION_UP, t, 1500, 0);
        idle();
        assertEquals("sendMsgControl stop", lastCommand());

        View zoomIn = activity.findViewById(R.id.bottom_enlarge);
        t = SystemClock.uptimeMillis();
        touch(zoomIn, MotionEvent.ACTION_DOWN, t, 0, 0);
        touch(zoomIn, MotionEvent.ACTION_MOVE, t, 1100, 0);
        idle();
        assertEquals("sendMsgControl zoomin", lastCommand());
        touch(zoomIn, MotionEvent.ACTION_UP, t, 1200, 0);
        idle();
        assertEquals("sendMsgControl zoomstop", lastCommand());

        tap(activity.findViewById(R.id.bottom_narrow));
        idle();
        assertEquals("sendMsgControl shortzoomout", lastCommand());
        t = SystemClock.uptimeMillis();
        touch(activity.findViewById(R.id.bottom_reset), MotionEvent.ACTION_DOWN, t, 0, 0);
        // Holding reset for 2 s still sends plain "reset".
        touch(activity.findViewById(R.id.bottom_reset), MotionEvent.ACTION_UP, t, 2000, 0);
        idle();
        assertEquals("sendMsgControl reset", lastCommand());
        // Seven in all: shorttop, left, stop, zoomin, zoomstop, shortzoomout, reset.
        assertEquals(7, events.size());
    }

    @Test
    public void loadingDialogUntilCamerasComeAndRestartAskedAfterTenSeconds() throws Exception {
        // room2 has no members, so no camera arrives and the loading dialog stays up.
        server.createMeeting("room2");
        open("room2");
        DialogFragment loading = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("oploadingPDF");
        assertNotNull(loading);
        assertTrue(loading.getDialog().isShowing());

        // The meeting reporting itself present again is a second failure: the one dialog stays.
        WySdkHelper.getInstance().onPresentComplete();
        idle();
        assertTrue(loading.getDialog().isShowing());

        // Waits up to 15 s of real time; exactly one restart is expected.
        waitForEvent(System.currentTimeMillis() + 15000);
        assertEquals(1, events.size());
        assertTrue(events.get(0).startsWith("sendMsgRestart "));
        // 15 is "sendMsgRestart" (14 characters) plus the space, leaving only the JSON.
        assertEquals("room2", new JSONObject(events.get(0).substring(15)).getString("weiyiId"));

        // This member brings only camera 1, so shown() reads "1" and the loading fragment is
        // removed.
        server.addMember("room2", "导管室终端", true, false, true);
        frame();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("oploadingPDF"));
        assertEquals("1", shown());
    }

    @Test
    public void camerasArrivingWithinTenSecondsSendNoRestart() throws Exception {
        server.createMeeting("room2");
        // Taken before open so the 11 s window covers the full ten seconds after the screen
        // started.
        long opened = System.currentTimeMillis();
        open("room2");
        server.addMember("room2", "导管室终端", true, false, true);
        frame();
        assertEquals("1", shown());
        // 11 s is one second past the restart delay, so a late restart would still be recorded.
        waitForEvent(opened + 11000);
        assertTrue(events.toString(), events.isEmpty());
    }

    @Test
    public void leavingWithinTenSecondsSendsNoRestart() throws Exception {
        server.createMeeting("room2");
        long opened = System.currentTimeMillis();
        open("room2");
        activity.onBackPressed();
        answer(true, "是否确认退出？");
        // After confirming exit and a full teardown, no restart is expected.
        controller.pause().stop().destroy();
        waitForEvent(opened + 11000);
        assertTrue(events.toString(), events.isEmpty());
    }

    @Test
    public void emptyIdOrUnknownMeetingLeavesTheScreen() {
        open("");
        assertTrue(activity.isFinishing());
        assertEquals("当前手术室id为空", ShadowToast.getTextOfLatestToast());

        // open replaces controller and activity; the first screen is left as it was.
        open("no-such-room");
        // An unknown room toasts the error string, starts MainActivity and finishes without
        // joining.
        assertEquals(app.getString(R.string.checkmeeting_error_4008), ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertFalse(server.isInMeeting());
    }

    @Test
    public void chairmanLeavingAsksWhetherToExit() {
        open("room1");
        // Removing the chairman's member makes the screen ask whether to exit.
        server.removeMember("room1", chairman);
        frame();
        answer(true, "图像采集失败需重新进行进入，是否退出");
        assertFalse(server.isInMeeting());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void roomComingBackAfterCancelledExitShowsEachCameraOnce() {
        open("room1");
        server.removeMember("room1", chairman);
        frame();
        answer(false, "图像采集失败需重新进行进入，是否退出");
        // Re-adding the member after a cancelled exit shows each camera once, not duplicated.
        server.addMember("room1", "导管室终端", true, true, true, true);
        frame();
        assertEquals("0,1,2", shown());

        ViewGroup smalls = videos().getLeftvideos();
        // Child 1 shows camera 2 here, so closing it leaves "0,1".
        longPress(smalls.getChildAt(1));
        answer(true, "是否关闭此路图像？");
        assertEquals("0,1", shown());
    }

    @Test
    public void restoringClosedCamerasAfterTheRoomLeftShowsNone() {
        open("room1");
        longPress(videos().getLeftvideos().getChildAt(1));
        answer(true, "是否关闭此路图像？");
        server.removeMember("room1", chairman);
        frame();
        answer(false, "图像采集失败需重新进行进入，是否退出");
        // Restoring after the room left finds no cameras, so no small views appear and the screen
        // stays in the meeting.
        activity.findViewById(R.id.iv_pic).performClick();
        frame();
        assertEquals(0, videos().getLeftvideos().getChildCount());
        assertTrue(server.isInMeeting());
    }

    @Test
    public void droppedConnectionShowsTheAlertAndConfirmLeaves() {
        open("room1");
        // The screen shows its disconnect alert as the first fragment.
        server.dropConnection(3003);
        frame();
        Fragment alert = activity.getSupportFragmentManager().getFragments().get(0);
        TextView content = alert.getView().findViewById(R.id.alertdialog_content);
        assertEquals("您已断开网络连接,点击确定退出", content.getText().toString());
        alert.getView().findViewById(R.id.alertdialog_btn_positive).performClick();
        frame();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cameraChangeRelaysAndHomeKeyLeavesTheMeeting() {
        open("room1");
        // Flags map to camera indexes in order: false, true, false, true gives cameras 1 and 3.
        server.setCameras("room1", chairman, false, true, false, true);
        frame();
        assertEquals("1,3", shown());
        // One camera takes the whole area; more bring the small views back.
        server.setCameras("room1", chairman, true);
        frame();
        // A single camera fills the big view and leaves no small views.
        assertEquals("0", shown());
        server.setCameras("room1", chairman, true, true, true);
        frame();
        assertEquals("0,1,2", shown());
        assertEquals(View.VISIBLE, videos().getLeftvideos().getVisibility());

        // The home key arrives as the system close-dialogs broadcast with reason "homekey", sent
        // through the context.
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        idle();
        // The next pause then leaves the meeting with a toast.
        controller.pause();
        assertFalse(server.isInMeeting());
        assertTrue(activity.isFinishing());
        assertEquals("已经退出会议需要重新进入", ShadowToast.getTextOfLatestToast());
    }
}
