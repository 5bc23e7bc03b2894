/*
 * Activity that receives WeChat results, with all handling inherited from the share library's
 * WeChatHandleActivity.
 */
package cn.com.dratalia.ydkc.check.wxapi;

import android.os.Bundle;

import cn.jiguang.share.wechat.WeChatHandleActivity;

public class WXEntryActivity extends WeChatHandleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
