/*
 * Tests SplashActivity as the launcher: it finishes itself and starts the next screen chosen by
 * its link, home for no link or an unknown host, a meeting screen for op and yw links with the
 * query parameters copied into extras. The chosen link stays in the static uriData, so a later
 * plain launch reopens that meeting until the field is cleared. Meeting screens then announce
 * their room online through the sendUrlMsgRestart local broadcast, which this class's receiver
 * collects.
 */
package com.dratalia.ydkc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.dratalia.ydkc.op.OPdetailDragActivity;
import com.dratalia.ydkc.op.YWdetailDragActivity;
import com.quavofen.MainActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private final List<String> urlMsgs = new ArrayList<>();
    /**
     * Collects the msg extra of each sendUrlMsgRestart broadcast, the event MyEventEmitterManager
     * sends for a room opened from a link.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            urlMsgs.add(intent.getStringExtra("msg"));
        }
    };

    @Before
    public void setUp() {
        // uriData is static and outlives activities, so each test starts and ends with it cleared
        // to keep one test's link out of the next.
        SplashActivity.uriData = null;
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication())
                .registerReceiver(receiver, new IntentFilter("sendUrlMsgRestart"));
    }

    @After
    public void tearDown() {
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).unregisterReceiver(receiver);
        SplashActivity.uriData = null;
    }

    /** Launches the launcher with the given link (null: from the home screen icon) and returns what it started. */
    private Intent launch(String link) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        if (link != null) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        }
        intent.setClass(RuntimeEnvironment.getApplication(), SplashActivity.class);
        Activity splash = Robolectric.buildActivity(SplashActivity.class, intent).create().get();
        assertTrue(splash.isFinishing());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertNotNull(next);
        return next;
    }

    /**
     * Draining the main looper after creating the screen lets its posted work run; exactly one
     * notice must arrive, and it is parsed as JSON.
     */
    private JSONObject onlineNoticeOf(Class<? extends Activity> screen, Intent started) throws Exception {
        Robolectric.buildActivity(screen, started).create();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, urlMsgs.size());
        return new JSONObject(urlMsgs.get(0));
    }

    @Test
    public void startWithoutLinkOpensHome() {
        Intent next = launch(null);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertNull(SplashActivity.uriData);
    }

    @Test
    public void opLinkOpensWeiyiScreenWhichAnnouncesRoomOnline() throws Exception {
        // mettingName arrives URL-encoded, so %20 decodes to a space and the NAME extra reads "OR
        // 3".
        Intent next = launch("quavofen://op?meetingId=81234567&mettingName=OR%203&op_id=op-17");
        assertEquals(OPdetailDragActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("81234567", next.getStringExtra(OPdetailDragActivity.ID));
        assertEquals("OR 3", next.getStringExtra(OPdetailDragActivity.NAME));
        assertEquals("op-17", next.getStringExtra(OPdetailDragActivity.OP_ID));
        // falg is 1 on link launches; 0 is only the fallback getIntExtra returns when the extra is
        // absent.
        assertEquals(1, next.getIntExtra("falg", 0));

        JSONObject notice = onlineNoticeOf(OPdetailDragActivity.class, next);
        assertEquals("op-17", notice.getString("operat_id"));
        assertEquals("OR 3", notice.getString("terminal_alias"));
        // opOnlineStatus is compared as the string "1", so the notice carries it as text.
        assertEquals("1", notice.getString("opOnlineStatus"));
    }

    @Test
    public void ywLinkOpensQualerexScreenWhichAnnouncesRoomOnline() throws Exception {
        Intent next = launch("quavofen://yw?ywMeetingId=52001&ywTouserId=term-9&ywMettingName=OR5");
        assertEquals(YWdetailDragActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("52001", next.getStringExtra(YWdetailDragActivity.YW_ID));
        assertEquals("term-9", next.getStringExtra(YWdetailDragActivity.YW_TO_ID));
        assertEquals("OR5", next.getStringExtra(YWdetailDragActivity.YW_NAME));
        assertEquals(1, next.getIntExtra("falg", 0));

        JSONObject notice = onlineNoticeOf(YWdetailDragActivity.class, next);
        // The yw screen reports ywTouserId as operat_id, where the op screen reports op_id.
        assertEquals("term-9", notice.getString("operat_id"));
        assertEquals("OR5", notice.getString("terminal_alias"));
        assertEquals("1", notice.getString("opOnlineStatus"));
    }

    @Test
    public void pendingLinkReopensMeetingUntilCleared() {
        launch("quavofen://op?meetingId=81234567&mettingName=OR3&op_id=op-17");

        // Launched again from the icon while the link is still pending: the meeting comes back.
        Intent again = launch(null);
        // The icon launch carries no link, yet the kept uriData routes it back to the op meeting
        // with the same id.
        assertEquals(OPdetailDragActivity.class.getName(), again.getComponent().getClassName());
        assertEquals("81234567", again.getStringExtra(OPdetailDragActivity.ID));

        // The meeting screen clears the pending link when it leaves: home again.
        SplashActivity.uriData = null;
        assertEquals(MainActivity.class.getName(), launch(null).getComponent().getClassName());
    }

    @Test
    public void unknownLinkOpensHomeAndIsDropped() {
        // The host settings matches neither op nor yw, so the screen goes home and keeps no link;
        // the second icon launch proves nothing was remembered.
        Intent next = launch("quavofen://settings?meetingId=1");
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertNull(SplashActivity.uriData);
        assertEquals(MainActivity.class.getName(), launch(null).getComponent().getClassName());
    }
}
