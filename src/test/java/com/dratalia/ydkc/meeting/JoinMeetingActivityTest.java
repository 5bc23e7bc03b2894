/*
 * Robolectric tests that drive the join screen through its real views and check what it starts,
 * toasts and stores. Helpers reach the ID and name fields and the history list inside custom
 * layouts. `join` types both fields, clicks join and drains the main looper so the SDK's reply has
 * run before the next started intent is read; that intent is null when nothing opened. Meeting
 * screens built from that intent are taken through a full lifecycle in `close`, so the helper
 * reports it has left before the next join.
 */
package com.dratalia.ydkc.meeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;

import com.dratalia.ydkc.meeting.core.ZoomSdkHelper;
import com.dratalia.ydkc.meeting.setting.SettingsActivity;
import com.dratalia.ydkc.view.HistoryLinearLayout;
import com.dratalia.ydkc.view.HistoryListView;
import com.dratalia.ydkc.view.InputLayout;
import com.quavofen.R;
import com.zipow.videobox.ConfActivityNormal;

import us.zoom.sdk.ZoomSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class JoinMeetingActivityTest {

    /**
     * Runs every task already queued on the main looper, so posted callbacks have taken effect
     * before the caller asserts.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the join screen the way the front end does: a plain intent. */
    private static JoinMeetingActivity open() {
        // Drains work queued before this screen exists, so it cannot run in the middle of the
        // activity's setup.
        idle();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JoinMeetingActivity.class);
        return Robolectric.buildActivity(JoinMeetingActivity.class, intent).setup().get();
    }

    private static EditText idField(JoinMeetingActivity a) {
        return ((HistoryLinearLayout) a.findViewById(R.id.ll_history)).getMeetingIdEditText();
    }

    private static EditText nameField(JoinMeetingActivity a) {
        return ((InputLayout) a.findViewById(R.id.ll_username)).getNameView();
    }

    private static HistoryListView list(JoinMeetingActivity a) {
        return ((HistoryLinearLayout) a.findViewById(R.id.ll_history)).getListView();
    }

    private static MeetingHistoryAdapter adapter(JoinMeetingActivity a) {
        // ListView wraps its adapter in a HeaderViewListAdapter once header or footer views are
        // added; unwrapping gives the history adapter, whose count leaves out the footer row.
        return (MeetingHistoryAdapter) ((HeaderViewListAdapter) list(a).getAdapter()).getWrappedAdapter();
    }

    /** Types the ID and name, taps join, lets the SDK answer; returns the screen it opened. */
    private static Intent join(JoinMeetingActivity a, String id, String name) {
        idField(a).setText(id);
        nameField(a).setText(name);
        a.findViewById(R.id.btn_join).performClick();
        idle();
        // getNextStartedActivity removes the intent it returns, so each call sees only screens
        // started since the last one.
        return shadowOf(a).getNextStartedActivity();
    }

    private static ActivityController<ConfActivityNormal> show(Intent meeting) {
        return Robolectric.buildActivity(ConfActivityNormal.class, meeting).setup();
    }

    private static void close(ActivityController<ConfActivityNormal> meeting) {
        // The first test expects finishing and then driving pause, stop and destroy to clear the
        // helper's in-meeting flag.
        meeting.get().finish();
        meeting.pause().stop().destroy();
    }

    @Test
    public void joinOpensMeetingAndJoinButtonReopensIt() {
        JoinMeetingActivity a = open();
        Intent meeting = join(a, "123456789", "张三");
        assertEquals(ConfActivityNormal.class.getName(), meeting.getComponent().getClassName());
        assertTrue(ZoomSdkHelper.getInstance().isInMeeting());
        ActivityController<ConfActivityNormal> screen = show(meeting);

        // Tapping join while still in the meeting starts the meeting screen again with no looper
        // drain, and a history count of 1 shows no duplicate row.
        a.findViewById(R.id.btn_join).performClick();
        Intent reopened = shadowOf(a).getNextStartedActivity();
        assertEquals(ConfActivityNormal.class.getName(), reopened.getComponent().getClassName());
        assertEquals(1, adapter(a).getCount());

        close(screen);
        assertFalse(ZoomSdkHelper.getInstance().isInMeeting());
    }

    @Test
    public void invalidInputShowsItsToastAndJoinsNothing() {
        JoinMeetingActivity a = open();
        // Each row is ID, name and expected toast: an empty ID, 8 digits (one under the 9
        // minimum), 12 digits (one over the 11 maximum), nine characters with a letter, and a
        // valid ID with an empty name.
        String[][] cases = {
                {"", "张三", "会议ID不能为空"},
                {"12345678", "张三", "会议ID是一个9至11位的数字！"},
                {"123456789012", "张三", "会议ID是一个9至11位的数字！"},
                {"12345678a", "张三", "会议ID是一个9至11位的数字！"},
                {"123456789", "", "您的姓名不能为空"},
        };
        for (String[] c : cases) {
            // The ID is the assertion message, so a failure names its case; null means no meeting
            // screen started.
            assertNull(c[0], join(a, c[0], c[1]));
            assertEquals(c[0], c[2], ShadowToast.getTextOfLatestToast());
            assertFalse(ZoomSdkHelper.getInstance().isInMeeting());
        }
        // 11 digits is the upper bound and still joins, which also shows the earlier failures left
        // the screen usable.
        assertNotNull(join(a, "12345678901", "张三"));
    }

    @Test
    public void sdkInitFailureToastsAndJoinsNothing() {
        JoinMeetingActivity a = open();
        // Init with empty arguments makes the helper report failure, shown as the network toast;
        // joins then start nothing.
        ZoomSdkHelper.getInstance().init("", "", "zoom.example");
        idle();
        assertEquals("请检查您的网络", ShadowToast.getTextOfLatestToast());
        assertNull(join(a, "123456789", "张三"));
        assertFalse(ZoomSdkHelper.getInstance().isInMeeting());
    }

    @Test
    public void failedConnectSavesNoHistory() {
        JoinMeetingActivity a = open();
        idField(a).setText("123456789");
        nameField(a).setText("张三");
        a.findViewById(R.id.btn_join).performClick();
        // The SDK reports that the connection failed.
        ZoomSdkHelper.getInstance().onMeetingEvent(3, 1, 0);
        idle();
        assertEquals(0, adapter(a).getCount());
        // The footer doubles as a label: the empty text while the adapter has no rows, the
        // clear-all text once it has any.
        assertEquals("暂无数据", list(a).getFootTextView().getText().toString());
    }

    @Test
    public void historyListsJoinsAndSurvivesReopening() {
        JoinMeetingActivity a = open();
        assertEquals("暂无数据", list(a).getFootTextView().getText().toString());
        close(show(join(a, "111111111", "Alice")));
        close(show(join(a, "222222222", "Bob")));
        // Joining a listed meeting again renames it and makes it the newest.
        close(show(join(a, "111111111", "Carol")));
        assertEquals("全部清空", list(a).getFootTextView().getText().toString());

        // A second screen instance reads history back from storage, and its name field starts with
        // the last name used.
        JoinMeetingActivity b = open();
        assertEquals("Carol", nameField(b).getText().toString());
        MeetingHistoryAdapter rows = adapter(b);
        assertEquals(2, rows.getCount());
        // Two rows, not three: the rejoined 111111111 keeps one row and moves after 222222222.
        assertEquals(222222222L, rows.getItem(0).getMeeting_id());
        assertEquals(111111111L, rows.getItem(1).getMeeting_id());

        View arrow = b.findViewById(R.id.ib_right);
        idField(b).requestFocus();
        assertEquals(View.VISIBLE, arrow.getVisibility());
        arrow.performClick();
        assertEquals(View.VISIBLE, list(b).getVisibility());
        // Clicking row 0 fills the ID field with that row's meeting ID and hides the list.
        list(b).performItemClick(null, 0, 0);
        assertEquals("222222222", idField(b).getText().toString());
        assertEquals(View.GONE, list(b).getVisibility());

        // getView builds a fresh row view whose delete icon removes that row from the adapter it
        // came from.
        rows.getView(0, null, list(b)).findViewById(R.id.iv_delete).performClick();
        assertEquals(1, rows.getCount());
        assertEquals(111111111L, rows.getItem(0).getMeeting_id());

        list(b).getFootView().performClick();
        assertEquals(0, rows.getCount());
        assertEquals("暂无数据", list(b).getFootTextView().getText().toString());
        // A third screen also finds no rows, so clear-all reaches storage, not only the adapter.
        assertEquals(0, adapter(open()).getCount());
    }

    @Test
    public void settingsOptionsToggleAndStaySet() {
        JoinMeetingActivity a = open();
        a.findViewById(R.id.settings).performClick();
        Intent settings = shadowOf(a).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), settings.getComponent().getClassName());

        // Each option starts unchecked and is clicked once, then mute is clicked again, so all but
        // mute should end checked.
        int[] ids = {R.id.chkAutoConnectVoIP, R.id.chkAutoMuteMic, R.id.chkNotOpenCamera,
                R.id.chkEnableDrivingMode};
        SettingsActivity s = Robolectric.buildActivity(SettingsActivity.class, settings).setup().get();
        for (int id : ids) {
            s.findViewById(id).performClick();
        }
        s.findViewById(R.id.chkAutoMuteMic).performClick();

        SettingsActivity again = Robolectric.buildActivity(SettingsActivity.class, settings).setup().get();
        for (int id : ids) {
            assertEquals(id != R.id.chkAutoMuteMic, ((CheckedTextView) again.findViewById(id)).isChecked());
        }
    }

    @Test
    public void storedSettingsShapeTheNextJoinedMeeting() {
        JoinMeetingActivity a = open();
        a.findViewById(R.id.settings).performClick();
        Intent settings = shadowOf(a).getNextStartedActivity();
        SettingsActivity s = Robolectric.buildActivity(SettingsActivity.class, settings).setup().get();
        s.findViewById(R.id.chkAutoMuteMic).performClick();
        s.findViewById(R.id.chkNotOpenCamera).performClick();

        Intent meeting = join(a, "123456789", "张三");
        // Muting and camera-off show in the first two lines of the state the SDK reports after the
        // join.
        assertEquals("麦克风: 静音\n摄像头: 关闭\n音频: 未连接\n驾驶模式: 关闭",
                ZoomSDK.getInstance().getMeetingService().getJoinedStates());
        close(show(meeting));
    }
}
