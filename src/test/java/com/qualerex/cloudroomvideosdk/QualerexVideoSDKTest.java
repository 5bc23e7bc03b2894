/*
 * Checks QualerexVideoSDK as the app starts it and on later init calls: the SDK is already up when
 * a test begins, with MgrCallback and MeetingCallback bound into the engine, whose state() exposes
 * them. It also checks that a login answer travels from the engine through MgrCallback to a
 * registered observer, that setPicResource draws a view synchronously, and how raw engine init
 * results map to CRVIDEOSDK_ERR_DEF.
 */
package com.qualerex.cloudroomvideosdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.qualerex.cloudroomvideosdk.model.CRVIDEOSDK_ERR_DEF;
import com.qualerex.cloudroomvideosdk.model.LoginDat;
import com.qualerex.cloudroomvideosdk.model.SdkInitDat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class QualerexVideoSDKTest {

    @Test
    public void appStartInitsSdkAndBindsCallbacks() {
        // MainApplication.onCreate has run init: the engine is up and holds the fan-outs.
        assertTrue(QualerexVideoSDK.getInstance().isInitSuccess());
        // assertSame checks identity: the engine holds these exact singletons.
        assertSame(MgrCallback.getInstance(), QualerexEngine.state().mgrCallback);
        assertSame(MeetingCallback.getInstance(), QualerexEngine.state().meetingCallback);

        // A login answered by the engine reaches an observer through the bound MgrCallback.
        final List<String> users = new ArrayList<String>();
        QualerexVideoMgr.getInstance().registerCallback(new CRMgrCallback() {
            @Override
            public void loginSuccess(String userID, String extDat) {
                users.add(userID);
            }
        });
        // The login answer is expected to report privAcnt as the user id.
        QualerexVideoSDK.getInstance().setServerAddr("127.0.0.1:2727");
        LoginDat dat = new LoginDat();
        dat.authAcnt = "demo";
        dat.authPswd = "secret";
        dat.privAcnt = "nurse1";
        QualerexVideoMgr.getInstance().login(dat);
        // The engine's answer is delivered when the main looper idles.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, users.size());
        assertEquals("nurse1", users.get(0));
    }

    @Test
    public void viewPictureIsDrawnOnTheCallersThread() {
        final List<Thread> drawnOn = new ArrayList<Thread>();
        View view = new View(RuntimeEnvironment.getApplication()) {
            @Override
            public void draw(Canvas canvas) {
                drawnOn.add(Thread.currentThread());
                super.draw(canvas);
            }
        };
        // Laying out at 40x30 gives the view a size to draw.
        view.layout(0, 0, 40, 30);
        assertTrue(QualerexVideoMeeting.getInstance().setPicResource("logo", view));
        // Drawn exactly once, on the test's own thread rather than posted elsewhere.
        assertEquals(Collections.singletonList(Thread.currentThread()), drawnOn);
    }

    @Test
    public void outOfRangeEngineResultMapsToIndexOne() {
        int count = CRVIDEOSDK_ERR_DEF.values().length;
        // -1 and count lie just outside the enum's index range 0..count-1; each becomes
        // CRVIDEOSDK_UNKNOWERR.
        int[] raw = {-1, count};
        for (int r : raw) {
            // failNextInit sets the result of the next init only, as the NOERR from the call after
            // shows.
            QualerexEngine.failNextInit(r);
            assertEquals("raw " + r, CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_UNKNOWERR, init());
        }
        // In-range codes come back as they are, the last one included.
        QualerexEngine.failNextInit(count - 1);
        assertEquals(CRVIDEOSDK_ERR_DEF.values()[count - 1], init());
        assertEquals(CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_NOERR, init());
        // Even a failed init leaves the callbacks bound.
        assertSame(MeetingCallback.getInstance(), QualerexEngine.state().meetingCallback);
    }

    private static CRVIDEOSDK_ERR_DEF init() {
        return QualerexVideoSDK.getInstance().init(RuntimeEnvironment.getApplication(), new SdkInitDat());
    }
}
