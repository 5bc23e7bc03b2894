/*
 * Shows a download screen for an update package whose URL arrives in the launching intent, and
 * starts UpdataService with that URL under the extra "downloadurl". The service starts at once
 * when the storage and install permissions are already held; otherwise it starts after
 * onRequestPermissionsResult sees storage granted. Meanwhile completeHandler drives runnable,
 * which steps the progress bar on a fixed timer. The button and the back key both add a Messenger
 * around cancelHandler and start the service again. A message delivered to cancelHandler cancels
 * through MyDownloadInterface and closes the activity.
 */
package com.dratalia.ydkc.download;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.dratalia.ydkc.download.service.MyDownloadInterface;
import com.dratalia.ydkc.download.service.UpdataService;
import com.quavofen.R;

public class DownloadActivity extends AppCompatActivity {
    /**
     * Request code sent with the permission request and matched in onRequestPermissionsResult to
     * recognise its answer.
     */
    private static int REQUESTPERMISSION = 110;
    private String urlStr = "";
    private Button button;
    private ProgressBar progressBar;
    /**
     * Value shown by the bar, from 0 to 100; only runnable changes it.
     */
    private int progressNum = 0;
    /**
     * Null when the intent carried no URL. Extras added later stay on this same intent, so every
     * later startService sends them too.
     */
    private Intent updataService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download);

        progressBar = findViewById(R.id.progressBarHorizontal);
        button = findViewById(R.id.button);

        Intent intent = getIntent();
        // A missing extra gives null, which skips the service entirely and only shows a failure
        // toast.
        urlStr = intent.getStringExtra("MyDownloadIntentModule.apkUrl");

        if (urlStr != null) {
            updataService = new Intent(this, UpdataService.class);
            updataService.putExtra("downloadurl", urlStr);

            // Starting at once needs both permissions. If either is missing, both are requested
            // together, storage first in the array.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(this, Manifest.permission.REQUEST_INSTALL_PACKAGES) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(DownloadActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.REQUEST_INSTALL_PACKAGES}, REQUESTPERMISSION);
            } else {
                // First tick comes after 100 ms; runnable then reschedules itself.
                completeHandler.postDelayed(runnable, 100);
                this.startService(updataService);
            }
        } else
            Toast.makeText(this, "更新失败请稍后在试", Toast.LENGTH_LONG).show();
        //activity利用消息关闭其他进程

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a URL nothing was started: just close.
                if (updataService == null) { finish(); return; }
                // The Messenger is added before the service is started again so the service can
                // message cancelHandler. On a running service, startService hands it the new
                // intent rather than creating a second instance.
                updataService.putExtra("Messenger", new Messenger(cancelHandler));
                startService(updataService);
            }
        });
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Assumes the first requested permission is storage, matching the array order in onCreate.
        // An interrupted request delivers empty arrays and changes nothing.
        if (requestCode == REQUESTPERMISSION && permissions.length > 0 && permissions[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // Only the storage result decides here; the install permission result is never read.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (updataService != null) {
                    completeHandler.postDelayed(runnable, 100);
                    this.startService(updataService);
                }
            } else {
                // A refused storage permission takes the same cancel path as the button.
                updataService.putExtra("Messenger", new Messenger(cancelHandler));
                startService(updataService);
            }
        }
    }

    //关闭所有进程
    Handler cancelHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The message object must implement MyDownloadInterface; any other obj throws
            // ClassCastException here.
            MyDownloadInterface myInterface = (MyDownloadInterface) msg.obj;
            myInterface.cancel();
            finish();
        }
    };

    //启动handler按顺序改变进度条的操作
    Handler completeHandler = new Handler();
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Adds one percent per 1900 ms, so from 0 the bar reaches 100 after 100 ticks (about
            // 190 seconds) and then stops posting.
            if (progressNum < 100) {
                progressNum++;
                progressBar.setProgress(progressNum);
                completeHandler.postDelayed(this, 1900);
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending ticks so runnable does not touch the bar after the activity is destroyed.
        completeHandler.removeCallbacks(runnable);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key is consumed by returning true below. Back never gets the default finish and
        // instead goes through the cancel path.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //关闭所有进程
            if (updataService == null) { finish(); return true; }
            updataService.putExtra("Messenger", new Messenger(cancelHandler));
            startService(updataService);
        }
        return true;
    }

}
