/*
 * Checks under Robolectric that each of four WeChat entry activities accepts a callback intent and
 * closes: each is built with a response bundle, run through full start-up, then checked to still
 * carry the command type and to be finishing.
 */
package com.quavofen.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    @Test
    public void eachEntryTakesWeChatCallbackAndCloses() {
        Class<?>[] entries = {
                com.quavofen.wxapi.WXEntryActivity.class,
                cn.com.dratalia.ydkc.wxapi.WXEntryActivity.class,
                cn.com.dratalia.ydkc.dev.wxapi.WXEntryActivity.class,
                cn.com.dratalia.ydkc.check.wxapi.WXEntryActivity.class,
        };
        for (Class<?> entry : entries) {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) entry;
            Bundle resp = new Bundle();
            resp.putInt("_wxapi_command_type", 2);
            resp.putInt("_wxapi_baseresp_errcode", 0);
            // setClass names the entry class outright, so no intent filter is needed to resolve
            // it.
            Intent callback = new Intent().setClass(RuntimeEnvironment.getApplication(), cls).putExtras(resp);

            Activity activity = Robolectric.buildActivity(cls, callback).setup().get();

            assertEquals(entry.getName(), 2, activity.getIntent().getIntExtra("_wxapi_command_type", -1));
            // The class name is the failure message, so a failure names the entry that stayed
            // open.
            assertTrue(entry.getName(), activity.isFinishing());
        }
    }
}
