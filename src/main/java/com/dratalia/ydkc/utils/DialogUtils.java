package com.dratalia.ydkc.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.quavofen.R;

/**
 * A confirm/cancel dialog in the given theme showing one content text. Each button reports to the
 * {@link OnCloseListener} with whether it was the confirm button; the listener decides whether the
 * dialog goes away.
 */
public class DialogUtils extends Dialog implements View.OnClickListener {

    private final String content;
    private final OnCloseListener listener;
    /**
     * Null or empty keeps the layout's own title.
     */
    private String title;

    public DialogUtils(Context context, int themeResId, String content, OnCloseListener listener) {
        super(context, themeResId);
        this.content = content;
        this.listener = listener;
    }

    /**
     * Replaces the default title; returns this dialog so the call can be chained before show().
     */
    public DialogUtils setTitle(String title) {
        // Read only in onCreate, so a title set after the first show is not displayed.
        this.title = title;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_utils);
        // Touching outside does not close it; the buttons leave closing to the listener.
        setCanceledOnTouchOutside(false);
        TextView titleTxt = findViewById(R.id.dialog_title);
        TextView contentTxt = findViewById(R.id.dialog_content);
        contentTxt.setText(content);
        if (!TextUtils.isEmpty(title)) {
            titleTxt.setText(title);
        }
        findViewById(R.id.dialog_confirm).setOnClickListener(this);
        findViewById(R.id.dialog_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any click other than the confirm button counts as cancel. The dialog stays open unless
        // the listener dismisses it.
        listener.onClick(this, v.getId() == R.id.dialog_confirm);
    }

    public interface OnCloseListener {
        void onClick(Dialog dialog, boolean confirm);
    }
}
