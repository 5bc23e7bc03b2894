/*
 * Shows a progress dialog with a message and an optional spinning bar. A `newInstance` factory
 * stores the text, dialog style, theme, cancelability and bar visibility in the arguments Bundle.
 * `onCreate` reads them back and chooses the style, and `onActivityCreated` fills the inflated
 * layout.
 */
package com.dratalia.ydkc.view.fragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavofen.R;

public class ProgressDialogFragment extends DialogFragment {
    private static final String TEXT = "text";
    private static final String STYLE = "style";
    private static final String THEME = "theme";
    private static final String CANCELABLE = "cancelable";
    private static final String SHOW_BAR = "show_bar";

    private String text;
    private int styleValue;
    private int themeValue;
    private boolean cancelable;
    private boolean show_bar;

    private TextView textview;

    public ProgressDialogFragment() {
    }


    /**
     * -1 for style and theme selects the default translucent no-title look in `onCreate`; the
     * dialog is cancelable and shows the bar.
     */
    public static ProgressDialogFragment newInstance(String text) {
        return newInstance(text, -1, -1, true, true);
    }

    public static ProgressDialogFragment newInstance(String text, int style, int theme, boolean cancelable, boolean show_bar) {
        ProgressDialogFragment fragment = new ProgressDialogFragment();
        Bundle args = new Bundle();
        args.putString(TEXT, text);
        args.putInt(STYLE, style);
        args.putInt(THEME, theme);
        args.putBoolean(CANCELABLE, cancelable);
        args.putBoolean(SHOW_BAR, show_bar);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            text = getArguments().getString(TEXT);
            styleValue = getArguments().getInt(STYLE);
            themeValue = getArguments().getInt(THEME);
            cancelable = getArguments().getBoolean(CANCELABLE);
            show_bar = getArguments().getBoolean(SHOW_BAR);
            // Only called when arguments exist; otherwise the DialogFragment default applies.
            this.setCancelable(cancelable);
        }
        // Either value being -1 uses the default pair, e.g. (5, -1) is treated like (-1, -1).
        // Without arguments both fields stay 0, so `setStyle(0, 0)` is called.
        if (styleValue == -1 || themeValue == -1)
            setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Translucent_NoTitleBar);
        else setStyle(styleValue, themeValue);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The view from `onCreateView` exists by now, so these lookups run against the inflated
        // layout.
        textview = this.getView().findViewById(R.id.textview);
        textview.setText(text);
        View progressBar = this.getView().findViewById(R.id.progressBar);
        progressBar.setVisibility(show_bar ? View.VISIBLE :View.GONE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_progress_dialog, container, false);
    }
}
