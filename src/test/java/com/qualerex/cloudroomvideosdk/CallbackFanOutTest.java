/*
 * Checks the engine-facing callback singletons MeetingCallback, MgrCallback, QueueCallback and
 * HttpFileMgrCallback as they pass events called on another thread to app observers, and, for
 * meeting events, that those arrive on the main thread. fromEngineThread makes the call on a
 * separate thread, waits for it, then idles the main looper so the delivery runs before the
 * assertions. Observers come in two kinds, those added with registerCallback and the one held by
 * each setter, and the tests check how both coexist, deduplicate and go away.
 */
package com.qualerex.cloudroomvideosdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.qualerex.cloudroomvideosdk.model.CRVIDEOSDK_ERR_DEF;
import com.qualerex.cloudroomvideosdk.model.HttpTransferState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CallbackFanOutTest {

    /** Records each netStateChanged and whether it came on the main thread. */
    private static class NetObserver extends CRMeetingCallback {
        /**
         * Levels in arrival order; offMain turns true on the first call off the main thread and
         * stays true.
         */
        final List<Integer> levels = new ArrayList<Integer>();
        boolean offMain = false;

        @Override
        public void netStateChanged(int level) {
            offMain |= Looper.myLooper() != Looper.getMainLooper();
            levels.add(level);
        }
    }

    /** An observer of any callback interface that records "method:second argument". */
    private static <T> T recorder(Class<T> type, final List<Object> calls) {
        // equals, hashCode and toString are answered by identity and type name, so comparing or
        // hashing the proxy does not fall into the recording branch; any other method is taken as
        // void with at least two arguments and logged as name:args[1], e.g. startQueuingRslt(err,
        // "c1") gives "startQueuingRslt:c1".
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type},
                (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "equals":
                            return proxy == args[0];
                        case "hashCode":
                            return System.identityHashCode(proxy);
                        case "toString":
                            return type.getSimpleName();
                        default:
                            calls.add(method.getName() + ":" + args[1]);
                            return null;
                    }
                }));
    }

    private static void fromEngineThread(Runnable r) throws InterruptedException {
        // join makes sure the call has finished before the main looper is idled.
        Thread t = new Thread(r, "engine");
        t.start();
        t.join();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void meetingEventsReachEveryObserverOnceOnMainThreadUntilUnregistered() throws Exception {
        QualerexVideoMeeting meeting = QualerexVideoMeeting.getInstance();
        NetObserver a = new NetObserver();
        NetObserver b = new NetObserver();
        meeting.registerCallback(a);
        meeting.registerCallback(a); // twice: still one delivery
        // b is held through the setter, apart from the registered list.
        meeting.setMeetingCallBack(b);

        fromEngineThread(new Runnable() {
            public void run() {
                MeetingCallback.getInstance().netStateChanged(3);
            }
        });
        assertEquals(1, a.levels.size());
        assertEquals(1, b.levels.size());
        assertEquals(3, (int) b.levels.get(0));

        // After a is unregistered and the setter cleared with null, level 5 reaches neither.
        meeting.unregisterCallback(a);
        meeting.setMeetingCallBack(null);
        fromEngineThread(new Runnable() {
            public void run() {
                MeetingCallback.getInstance().netStateChanged(5);
            }
        });
        assertEquals(1, a.levels.size());
        assertEquals(1, b.levels.size());
        // offMain never became true, so every delivery came on the main thread.
        assertTrue(!a.offMain && !b.offMain);
    }

    @Test
    public void setterReplacesOnlyItsOwnObserverAndQueueAndFileEventsFanOut() throws Exception {
        final List<String> seen = new ArrayList<String>();
        CRMgrCallback registered = new CRMgrCallback() {
            @Override
            public void lineOff(CRVIDEOSDK_ERR_DEF code) {
                seen.add("registered");
            }
        };
        CRMgrCallback first = new CRMgrCallback() {
            @Override
            public void lineOff(CRVIDEOSDK_ERR_DEF code) {
                seen.add("first");
            }
        };
        CRMgrCallback second = new CRMgrCallback() {
            @Override
            public void lineOff(CRVIDEOSDK_ERR_DEF code) {
                seen.add("second");
            }
        };
        QualerexVideoMgr mgr = QualerexVideoMgr.getInstance();
        // A registered observer survives setter calls; second replaces first, and the result shows
        // registered observers called before the setter's.
        mgr.registerCallback(registered);
        mgr.setMgrCallBack(first);
        mgr.setMgrCallBack(second);
        fromEngineThread(new Runnable() {
            public void run() {
                MgrCallback.getInstance().lineOff(CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_CONNECTIONLOST);
            }
        });
        assertEquals("[registered, second]", seen.toString());

        // Queue and HTTP file events: the engine calls the fan-out, the observer gets it once.
        final List<Object> queued = new ArrayList<Object>();
        QualerexQueue.getInstance().setQueueCallback(
                recorder(QualerexQueue.QualerexQueueCallback.class, queued));
        final List<Object> files = new ArrayList<Object>();
        QualerexHttpFileMgr.getInstance().setHttpFileMgrCallback(
                recorder(QualerexHttpFileMgr.QualerexHttpFileMgrCallback.class, files));
        fromEngineThread(new Runnable() {
            public void run() {
                // Both calls run on the same engine thread; each observer records its second
                // argument, the id "c1" and the state's name.
                QueueCallback.getInstance().startQueuingRslt(CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_QUE_NOUSER, "c1");
                HttpFileMgrCallback.getInstance().fileStateChanged("/sdcard/a.mp4", HttpTransferState.HTTPFS_FINISHED);
            }
        });
        assertEquals("[startQueuingRslt:c1]", queued.toString());
        assertEquals("[fileStateChanged:HTTPFS_FINISHED]", files.toString());
    }
}
