package com.dratalia.ydkc.utils;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Chains input fields: the keyboard action key of each field moves the focus to the field after
 * it. The last field keeps its own action.
 */
public class ListenerUtil {

    private ListenerUtil() {
    }

    public static void editActionListens(EditText... editTexts) {
        // Stops one short of the end, leaving the last field's options and listener untouched.
        // With fewer than two fields, nothing happens.
        for (int i = 0; i < editTexts.length - 1; i++) {
            final EditText next = editTexts[i + 1];
            editTexts[i].setImeOptions(EditorInfo.IME_ACTION_NEXT);
            editTexts[i].setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_NEXT) {
                        next.requestFocus();
                        return true;
                    }
                    // Other actions fall through to the field's default handling.
                    return false;
                }
            });
        }
    }
}
