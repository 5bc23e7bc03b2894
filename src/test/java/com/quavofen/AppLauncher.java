package com.quavofen;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dratalia.ydkc.SplashActivity;
import com.dratalia.ydkc.download.DownloadActivity;
import com.dratalia.ydkc.meeting.JoinMeetingActivity;
import com.qualerex.cloudroomvideosdk.QualerexEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import info.emm.meeting.Session;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app under Robolectric the way a phone does, and prints the screen that shows.
 * Not a test (its name does not end in Test): the README's start command runs it with
 * {@code mvn -q test -Dtest=AppLauncher [-Dlink=quavofen://...] [-Dscreen=join|download -DapkUrl=...]}.
 * For an op or yw link it first plays the far side: the meeting is created in the stand-in with an
 * operating-room member and three cameras. Each screen an activity starts is started in turn,
 * each service it starts is run, and the main looper runs for a few seconds.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    /**
     * Shared with runLooper: every service started during the run goes into the same map, keyed by
     * component.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * One controller per service component, so a second start reaches the instance already running
     * instead of building a new one.
     */
    private final Map<ComponentName, ServiceController<? extends Service>> services = new HashMap<>();
    /**
     * Start ids count across all services, starting at 1, as runLooper pre-increments.
     */
    private int startId;

    @Test
    public void start() throws Exception {
        // An empty link with no screen starts SplashActivity as the home-screen icon does.
        String link = System.getProperty("link", "");
        String screen = System.getProperty("screen", "");
        // The phone's user allows what the screens ask for.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.REQUEST_INSTALL_PACKAGES);
        Intent intent;
        // A screen property wins over any link, and then no meeting is seeded.
        if ("join".equals(screen)) {
            intent = new Intent(app, JoinMeetingActivity.class);
        } else if ("download".equals(screen)) {
            // Without -DapkUrl this extra is null.
            intent = new Intent(app, DownloadActivity.class)
                    .putExtra("MyDownloadIntentModule.apkUrl", System.getProperty("apkUrl"));
        } else if (link.isEmpty()) {
            intent = new Intent(Intent.ACTION_MAIN).setClass(app, SplashActivity.class);
        } else {
            Uri uri = Uri.parse(link);
            seedMeeting(uri);
            intent = new Intent(Intent.ACTION_VIEW, uri).setClass(app, SplashActivity.class);
        }
        Activity shown = null;
        // Follows the chain of started screens. An intent with no component is meant for the
        // system, so it ends the chain and is printed below. The first intent always names a
        // class, so shown is set before the loop ends.
        while (intent != null && intent.getComponent() != null) {
            shown = Robolectric.buildActivity(activityClass(intent), intent).setup().get();
            // -Dseconds changes how long each screen runs; the default is 5.
            runLooper(Long.getLong("seconds", 5));
            intent = shadowOf(app).getNextStartedActivity();
        }
        System.out.println("Screen: " + shown.getClass().getName() + (shown.isFinishing() ? " (closed)" : ""));
        System.out.println("Title: " + title(shown));
        if (intent != null) {
            System.out.println("Asked the system to open: " + intent.getAction() + " " + intent.getData()
                    + " " + intent.getType());
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    /** The far side of an op or yw link: its meeting, with an operating room and three cameras. */
    private static void seedMeeting(Uri uri) {
        if ("op".equals(uri.getHost()) && uri.getQueryParameter("meetingId") != null) {
            String id = uri.getQueryParameter("meetingId");
            Session.getInstance().createMeeting(id);
            // Chairman, with cameras 0, 1 and 2 all on.
            Session.getInstance().addMember(id, "operating room", true, true, true, true);
        } else if ("yw".equals(uri.getHost()) && uri.getQueryParameter("ywMeetingId") != null) {
            // A ywMeetingId that is not a number throws NumberFormatException and ends the run.
            int id = Integer.parseInt(uri.getQueryParameter("ywMeetingId"));
            String room = uri.getQueryParameter("ywTouserId");
            QualerexEngine.createMeeting(id, uri.getQueryParameter("ywMettingName"));
            QualerexEngine.addMember(id, room == null ? "operating-room" : room, "operating room",
                    "camera 1", "camera 2", "camera 3");
        }
    }

    /** Runs the main looper, and each service started meanwhile, for the given seconds of real time. */
    private void runLooper(long seconds) throws Exception {
        // Real time, not looper time. For example, 5 seconds gives at most 50 rounds, and each
        // round moves the looper clock 100 ms.
        long end = System.currentTimeMillis() + seconds * 1000;
        while (System.currentTimeMillis() < end) {
            Intent service = shadowOf(app).getNextStartedService();
            if (service != null) {
                // A service already running gets the new start, as on a phone.
                ServiceController<? extends Service> running = services.get(service.getComponent());
                // A service that stopped itself is built and created again, as a fresh start would
                // be on a phone.
                if (running == null || shadowOf(running.get()).isStoppedBySelf()) {
                    // A component class not on the test classpath throws ClassNotFoundException
                    // here.
                    Class<? extends Service> cls = Class.forName(service.getComponent().getClassName()).asSubclass(Service.class);
                    running = Robolectric.buildService(cls, service).create();
                    services.put(service.getComponent(), running);
                }
                // The flags are always 0.
                running.withIntent(service).startCommand(0, ++startId);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // The sleep gives background threads real time to run, so they keep pace with the
            // simulated clock.
            Thread.sleep(100);
        }
    }

    private static Class<? extends Activity> activityClass(Intent intent) throws ClassNotFoundException {
        // A component that is not an Activity throws ClassCastException.
        return Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
    }

    private static String title(Activity activity) {
        View title = activity.findViewById(R.id.tv_title);
        // Screens without a tv_title TextView fall back to the activity title. A null title prints
        // as "null".
        return title instanceof TextView ? ((TextView) title).getText().toString() : String.valueOf(activity.getTitle());
    }
}
