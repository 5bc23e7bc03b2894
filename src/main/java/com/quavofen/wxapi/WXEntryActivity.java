/*
 * Subclass of the share library's WeChat handler activity whose creation only delegates to its
 * parent.
 */
package com.quavofen.wxapi;

import android.os.Bundle;

import cn.jiguang.share.wechat.WeChatHandleActivity;

//微信回调处理
public class WXEntryActivity extends WeChatHandleActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
