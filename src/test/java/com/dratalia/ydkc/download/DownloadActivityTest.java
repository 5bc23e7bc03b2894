/*
 * Tests the update flow: DownloadActivity takes an APK URL extra, asks for storage and install
 * permissions, then starts UpdataService, which downloads into the app's files directory and opens
 * the installer through the FileProvider. A loopback HttpServer on a free port serves a
 * 200,000-byte seeded random file, and paths under /slow/ stall halfway until the release latch
 * opens, so a partial file can be observed. Robolectric records started services without running
 * them, so each test builds the service from the recorded start intent; cancel, refused
 * permissions, a missing URL and an HTTP 404 are covered besides the full download.
 */
package com.dratalia.ydkc.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Looper;
import android.provider.OpenableColumns;
import android.view.KeyEvent;
import android.widget.ProgressBar;

import com.dratalia.ydkc.download.service.UpdataService;
import com.quavofen.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class DownloadActivityTest {
    /**
     * Both permissions are granted or refused together; the refusal test answers with this same
     * array.
     */
    private static final String[] PERMS = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.REQUEST_INSTALL_PACKAGES};

    /**
     * Seed 7 yields the same bytes on every run, so the downloaded copy can be compared byte for
     * byte.
     */
    private final byte[] apk = new byte[200_000];
    /**
     * Holds /slow/ responses at the halfway point; tearDown counts it down so a held handler does
     * not wait out its 10 s after the test ends.
     */
    private final CountDownLatch release = new CountDownLatch(1);
    private HttpServer http;
    private Application app;

    @Before
    public void setUp() throws Exception {
        new Random(7).nextBytes(apk);
        app = RuntimeEnvironment.getApplication();
        // Port 0 lets the system pick a free loopback port, which url() reads back.
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // "/fast/…" sends the whole file; "/slow/…" sends half, then waits for the test.
        http.createContext("/", exchange -> {
            boolean slow = exchange.getRequestURI().getPath().startsWith("/slow/");
            // The full length is declared even on /slow/, so the client expects 200,000 bytes and
            // gets 100,000, then the other 100,000 once released.
            exchange.sendResponseHeaders(200, apk.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(apk, 0, apk.length / 2);
                out.flush();
                if (slow) {
                    release.await(10, TimeUnit.SECONDS);
                }
                out.write(apk, apk.length / 2, apk.length - apk.length / 2);
            } catch (Exception ignored) {
                // the client went away
            }
        });
        http.start();
    }

    @After
    public void tearDown() {
        release.countDown();
        // Delay 0 stops the server at once, cutting off any exchange still running.
        http.stop(0);
    }

    private String url(String path) {
        return "http://127.0.0.1:" + http.getAddress().getPort() + path;
    }

    /** Opens the screen as the front end does. */
    private ActivityController<DownloadActivity> open(String apkUrl) {
        Intent intent = new Intent(app, DownloadActivity.class);
        if (apkUrl != null) {
            // Leaving the extra out exercises the screen's no-URL path.
            intent.putExtra("MyDownloadIntentModule.apkUrl", apkUrl);
        }
        // setup() takes the screen through create, start and resume before returning.
        return Robolectric.buildActivity(DownloadActivity.class, intent).setup();
    }

    /** Runs the service the screen started, as the system would. */
    private ServiceController<UpdataService> runStartedService() {
        // Pops the next recorded start request; it must name UpdataService.
        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull(started);
        assertEquals(UpdataService.class.getName(), started.getComponent().getClassName());
        // Flags 0 and start id 1; the cancel test later sends the second command to the same
        // service as start id 2.
        return Robolectric.buildService(UpdataService.class, started).create().startCommand(0, 1);
    }

    /**
     * Drains the main looper every round, and once more after the loop, so results posted from
     * background threads reach the screen and service; it gives up after about 5 s without
     * failing.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reads to end of stream in 8 KiB chunks, then closes it.
     */
    private static byte[] read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) != -1; ) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    @Test
    public void downloadsWholeFileAndOpensInstallerThroughFileProvider() throws Exception {
        // With both permissions granted the screen starts the service at once instead of asking.
        shadowOf(app).grantPermissions(PERMS);
        ActivityController<DownloadActivity> screen = open(url("/fast/quavofen-2.0.apk"));
        ServiceController<UpdataService> service = runStartedService();

        Intent[] installer = new Intent[1];
        // The assignment inside the condition keeps the first started activity it sees, which is
        // the installer.
        waitFor(() -> (installer[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertNotNull(installer[0]);
        assertEquals(Intent.ACTION_VIEW, installer[0].getAction());
        assertEquals("application/vnd.android.package-archive", installer[0].getType());
        assertEquals("content", installer[0].getData().getScheme());
        // A content URI under this authority, with the read grant checked below, lets the
        // installer read a file in the app's private storage.
        assertEquals("com.quavofen.fileprovider", installer[0].getData().getAuthority());
        assertTrue((installer[0].getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Querying the provider shows the URI resolves to the downloaded file, with its name and
        // full 200,000-byte size.
        try (Cursor c = app.getContentResolver().query(installer[0].getData(), null, null, null, null)) {
            assertTrue(c.moveToFirst());
            assertEquals("quavofen-2.0.apk", c.getString(c.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(apk.length, c.getLong(c.getColumnIndex(OpenableColumns.SIZE)));
        }
        assertArrayEquals(apk, read(new java.io.FileInputStream(new File(app.getFilesDir(), "quavofen-2.0.apk"))));
        assertTrue(shadowOf(service.get()).isStoppedBySelf());

        // After the download the bar still advances on the main looper: four seconds of idle time
        // must add at least 2 to it.
        ProgressBar bar = screen.get().findViewById(R.id.progressBarHorizontal);
        int before = bar.getProgress();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(bar.getProgress() >= before + 2);
    }

    @Test
    public void cancelButtonStopsDownloadRemovesPartialFileAndClosesScreen() throws Exception {
        shadowOf(app).grantPermissions(PERMS);
        ActivityController<DownloadActivity> screen = open(url("/slow/update.apk"));
        ServiceController<UpdataService> service = runStartedService();
        File partial = new File(app.getFilesDir(), "update.apk");
        // Waits until the first 100,000 bytes are on disk while the server holds back the rest, so
        // the download is mid-flight.
        waitFor(() -> partial.length() >= apk.length / 2);
        assertTrue(partial.exists());

        screen.get().findViewById(R.id.button).performClick();
        // The cancel button starts the service again, carrying a Messenger extra.
        Intent cancel = shadowOf(app).getNextStartedService();
        assertNotNull(cancel.getParcelableExtra("Messenger"));
        // Delivered to the already running service as start id 2, as a second startService would
        // be.
        service.withIntent(cancel).startCommand(0, 2);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(screen.get().isFinishing());
        assertFalse(partial.exists());
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        // No installer is opened after a cancel.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void refusedStorageCancelsServiceAndClosesScreen() {
        ActivityController<DownloadActivity> screen = open(url("/fast/update.apk"));
        // Without granted permissions the screen requests them and starts no service yet.
        assertNull(shadowOf(app).getNextStartedService());
        assertEquals(PERMS.length, shadowOf(screen.get()).getLastRequestedPermission().requestedPermissions.length);
        // Discards the activity the permission request left behind, so the final null check sees
        // only later starts.
        shadowOf(app).getNextStartedActivity(); // the permission dialog
        // Request code 110 with both permissions denied; the screen still starts the service,
        // which then stops itself without leaving a file.
        screen.get().onRequestPermissionsResult(110, PERMS,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});

        ServiceController<UpdataService> service = runStartedService();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(screen.get().isFinishing());
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        assertFalse(new File(app.getFilesDir(), "update.apk").exists());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void withoutUrlScreenSaysUpdateFailedAndBackClosesIt() {
        ActivityController<DownloadActivity> screen = open(null);
        // Without a URL the screen shows a failure toast and starts no service; the back key then
        // closes it.
        assertEquals("更新失败请稍后在试", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedService());

        screen.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(screen.get().isFinishing());
    }

    @Test
    public void failedDownloadStopsWithoutFileOrInstaller() throws Exception {
        // The service is started directly, without the screen, through its own downloadurl extra.
        Intent intent = new Intent(app, UpdataService.class).putExtra("downloadurl", url("/fast/missing.apk"));
        // Swaps the handler so every request gets 404 with no body, -1 meaning no response body.
        http.removeContext("/");
        http.createContext("/", exchange -> {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        ServiceController<UpdataService> service =
                Robolectric.buildService(UpdataService.class, intent).create().startCommand(0, 1);
        // Waits for the service to stop itself; the checks after it show no file was left and no
        // installer opened.
        waitFor(() -> shadowOf(service.get()).isStoppedBySelf());

        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        assertFalse(new File(app.getFilesDir(), "missing.apk").exists());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
