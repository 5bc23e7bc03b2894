/*
 * Stand-in for the JiGuang share SDK's WeChatHandleActivity: the screen WeChat calls back into
 * after a share or sign-in. It takes the callback intent it was started (or re-delivered) with
 * and closes at once, showing nothing.
 */
package cn.jiguang.share.wechat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public class WeChatHandleActivity extends Activity {

    private static final String TAG = "WeChatHandleActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleCallback(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleCallback(intent);
    }

    private void handleCallback(Intent intent) {
        Log.i(TAG, getClass().getName() + " took callback " + (intent == null ? null : intent.getExtras()));
        finish();
    }

}
