package com.dratalia.ydkc.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.quavofen.MainActivity;
import com.quavofen.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;

@RunWith(RobolectricTestRunner.class)
public class ShellUtilsTest {

    @Test
    public void confirmDialogReportsWhichButtonWasPressed() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        final List<Boolean> answers = new ArrayList<>();
        final List<Dialog> dialogs = new ArrayList<>();
        DialogUtils dialog = new DialogUtils(home, R.style.dialog, "是否关闭此路图像？", new DialogUtils.OnCloseListener() {
            @Override
            public void onClick(Dialog d, boolean confirm) {
                answers.add(confirm);
                dialogs.add(d);
                if (confirm) {
                    d.dismiss();
                }
            }
        }).setTitle("温馨提示");
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("温馨提示", ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
        assertEquals("是否关闭此路图像？", ((TextView) dialog.findViewById(R.id.dialog_content)).getText().toString());

        dialog.findViewById(R.id.dialog_cancel).performClick();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.dialog_confirm).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(2, answers.size());
        assertFalse(answers.get(0));
        assertTrue(answers.get(1));
        assertSame(dialog, dialogs.get(1));
    }

    @Test
    public void homeKeyMarksPauseAsNotTheScreensOwn() {
        InnerRecevier receiver = new InnerRecevier();
        InnerRecevier.FLAG_STR = "key";
        Intent other = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "globalactions");
        receiver.onReceive(RuntimeEnvironment.getApplication(), other);
        assertSame("key", InnerRecevier.FLAG_STR);

        receiver.onReceive(RuntimeEnvironment.getApplication(),
                new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        assertNotSame("key", InnerRecevier.FLAG_STR);
        InnerRecevier.FLAG_STR = "";
    }

    @Test
    public void keyedDisposablesReplaceAndCancel() {
        Disposable first = Disposables.empty();
        Disposable second = Disposables.empty();
        DispoStackManager.getInstance().add("hideTopDPS", first);
        DispoStackManager.getInstance().add("hideTopDPS", second);
        assertTrue(first.isDisposed());
        assertFalse(second.isDisposed());
        DispoStackManager.getInstance().dispose("hideTopDPS");
        assertTrue(second.isDisposed());
        DispoStackManager.getInstance().dispose("hideTopDPS");
    }

    @Test
    public void signatureDigestIsLowercaseHexMd5() {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", MD5Util.md5("abc"));
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", MD5Util.MD5(""));
    }
}
