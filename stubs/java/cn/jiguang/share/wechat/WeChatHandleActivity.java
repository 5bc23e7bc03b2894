/*
 * Stand-in for the JiGuang share SDK's WeChatHandleActivity: the screen WeChat calls back into
 * after a share or sign-in. It takes the callback intent it was started with and closes at once,
 * showing nothing.
 */
package cn.jiguang.share.wechat;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

public class WeChatHandleActivity extends Activity {

    private static final String TAG = "WeChatHandleActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, getClass().getName() + " took callback " + getIntent().getExtras());
        finish();
    }

}
