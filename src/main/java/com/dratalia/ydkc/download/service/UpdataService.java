/*
 * onStartCommand splits on the Messenger extra: with one it hands back the shared
 * MyDownloadInterface in a Message, and without one it starts a single worker thread for the URL.
 * The worker streams the body to disk while it updates done and total, which the interface's
 * updataProgress reads and its cancel stops. lock orders cancel against the opening of the file.
 * When the worker ends, a main-thread post installs a whole file and stops the service.
 */
package com.dratalia.ydkc.download.service;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.support.v4.content.FileProvider;

import com.dratalia.ydkc.utils.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the update whose URL arrives in the "downloadurl" extra into the app's files
 * directory and, once the file is whole, opens the package installer on it through
 * MyFileProvider. Started with a "Messenger" extra it answers with its MyDownloadInterface.
 */
public class UpdataService extends Service {
    private static final String TAG = "UpdataService";
    private static final String AUTHORITY = "com.quavofen.fileprovider";
    private static final String APK_TYPE = "application/vnd.android.package-archive";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Object lock = new Object();
    private Thread worker;
    private File target;
    private volatile boolean cancelled;
    private volatile int done;
    /**
     * Only the worker writes these, while updataProgress reads them from other threads, so they
     * are volatile. total stays -1 until the response arrives, and it stays -1 when the server
     * gives no length.
     */
    private volatile int total = -1;

    private final MyDownloadInterface downloadInterface = new MyDownloadInterface() {
        @Override
        public int[] updataProgress() {
            return new int[]{done, total};
        }

        @Override
        public void cancel() {
            // Holding lock means cancel cannot run between the worker's check of cancelled and its
            // setting of target. Either the worker sees the flag and never opens the file, or
            // target is already set and the file is deleted here.
            synchronized (lock) {
                // The worker sees the flag after its current read and drops the connection.
                cancelled = true;
                if (target != null && target.exists() && !target.delete()) {
                    LogUtil.log(TAG, "could not remove " + target);
                }
            }
            stopSelf();
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Messenger messenger = intent.getParcelableExtra("Messenger");
        if (messenger != null) {
            Message msg = Message.obtain();
            msg.obj = downloadInterface;
            try {
                messenger.send(msg);
            } catch (RemoteException e) {
                LogUtil.log(TAG, "reply failed " + e);
            }
        } else {
            String url = intent.getStringExtra("downloadurl");
            // worker is never cleared, so a second URL sent to the same running instance is
            // ignored and no parallel download starts.
            if (url != null && worker == null) {
                startDownload(url);
            }
        }
        return START_NOT_STICKY;
    }

    private void startDownload(final String url) {
        // The file takes the URL's last path segment: a URL ending in /apk/app-2.apk?x=1 gives
        // app-2.apk, and a URL with no path gives update.apk.
        String name = Uri.parse(url).getLastPathSegment();
        if (name == null || name.isEmpty()) {
            name = "update.apk";
        }
        final File file = new File(getFilesDir(), name);
        worker = new Thread(new Runnable() {
            @Override
            public void run() {
                download(url, file);
            }
        }, TAG);
        worker.start();
    }

    private void download(String url, File file) {
        boolean whole = false;
        try {
            HttpURLConnection conn;
            OutputStream out;
            synchronized (lock) {
                if (cancelled) {
                    return;
                }
                conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setConnectTimeout(15000);
                conn.setReadTimeout(30000);
                target = file;
                out = new FileOutputStream(file);
            }
            try {
                int code = conn.getResponseCode();
                if (code != HttpURLConnection.HTTP_OK) {
                    throw new IOException("HTTP " + code);
                }
                total = conn.getContentLength();
                InputStream in = conn.getInputStream();
                byte[] buf = new byte[8192];
                int n;
                // The flag is checked before each read of up to 8192 bytes, so a cancel takes
                // effect within one read or the 30-second read timeout.
                while (!cancelled && (n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                    done += n;
                }
                in.close();
                // Whole means not cancelled and, when a length was given, every byte arrived. For
                // example, 600 of 1000 bytes at end of stream is not whole, so the file is deleted
                // below.
                whole = !cancelled && (total < 0 || done == total);
            } finally {
                out.close();
                conn.disconnect();
            }
        } catch (IOException e) {
            LogUtil.log(TAG, "download failed " + e);
        }
        if (!whole) {
            file.delete();
        } else {
            LogUtil.log(TAG, "downloaded " + done + " bytes to " + file);
        }
        final boolean install = whole;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // cancelled is checked again because cancel may arrive after the worker finished
                // but before this post runs.
                if (install && !cancelled) {
                    install(file);
                }
                stopSelf();
            }
        });
    }

    private void install(File file) {
        Uri uri = FileProvider.getUriForFile(this, AUTHORITY, file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, APK_TYPE);
        // The read grant lets the installer open the file behind the content URI, and NEW_TASK is
        // needed to start an activity from a service context.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}
