/*
 * Shows a confirm-or-cancel dialog whose title, message, button labels and cancelability travel in
 * the fragment's arguments Bundle, so they survive re-creation. A `newInstance` factory fills the
 * Bundle, `onCreate` copies it into fields, and `onActivityCreated` applies those fields to the
 * inflated layout. A host Context that implements `DialogClick` is captured in `onAttach` and told
 * which button was pressed before the dialog closes.
 */
package com.dratalia.ydkc.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavofen.R;

public class AlertDialogFragment extends DialogFragment {

    /**
     * Set only when the attached Context implements DialogClick; otherwise button clicks just
     * dismiss.
     */
    private DialogClick mDialogClick;

    public AlertDialogFragment() {
    }

    /**
     * Passes "" for both labels, so both buttons stay visible with the layout's own text, because
     * "" is non-null but empty.
     */
    public static AlertDialogFragment newInstance(String title, String content) {
        return newInstance(title, content, "", "", true);
    }

    /**
     * A null label is later read back as null, which hides that button.
     */
    public static AlertDialogFragment newInstance(@NonNull String title, @NonNull String content, String pos, String neg) {
        return newInstance(title, content, pos, neg, true);
    }

    private static final String ARG_TITLE = "arg_title";
    private static final String ARG_CONTENT = "arg_content";
    private static final String ARG_POSITVIE = "arg_positvie";
    private static final String ARG_NEGTIVE = "arg_negtive";
    private static final String ARG_CANCLABLE = "arg_canclable";
    private String title;
    private String content;
    private String positvie;
    private String negtive;
    private boolean canclable;

    /**
     * Null labels are left out of the Bundle rather than stored, so `getString` returns null for
     * them in `onCreate`.
     */
    public static AlertDialogFragment newInstance(@NonNull String title, @NonNull String content, String pos, String neg, boolean canclable) {
        AlertDialogFragment fragment = new AlertDialogFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putString(ARG_CONTENT, content);
        if (pos != null)
            args.putString(ARG_POSITVIE, pos);
        if (neg != null)
            args.putString(ARG_NEGTIVE, neg);
        args.putBoolean(ARG_CANCLABLE, canclable);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, `canclable` keeps its default false, so the dialog cannot be
        // cancelled.
        if (getArguments() != null) {
            title = getArguments().getString(ARG_TITLE);
            content = getArguments().getString(ARG_CONTENT);
            positvie = getArguments().getString(ARG_POSITVIE);
            negtive = getArguments().getString(ARG_NEGTIVE);
            canclable = getArguments().getBoolean(ARG_CANCLABLE);
        }
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Translucent_NoTitleBar);
        setCancelable(canclable);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Needs the view inflated in `onCreateView`; `getView()` is non-null by this point in the
        // lifecycle.
        TextView alertdialog_title = this.getView().findViewById(R.id.alertdialog_title);
        TextView alertdialog_content = this.getView().findViewById(R.id.alertdialog_content);
        alertdialog_title.setText(title);
        alertdialog_content.setText(content);
        final TextView btn_negtive = this.getView().findViewById(R.id.alertdialog_btn_negtive);
        // Visibility depends only on null, and the text only on non-empty: "" shows the button
        // with its default label.
        btn_negtive.setVisibility(negtive == null ? View.GONE : View.VISIBLE);
        if (!TextUtils.isEmpty(negtive))
            btn_negtive.setText(negtive);
        btn_negtive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDialogClick != null) mDialogClick.onCancel(AlertDialogFragment.this);
                // The listener runs first; dismissal is skipped if the activity is gone or
                // finishing.
                if (AlertDialogFragment.this.getActivity() != null && !AlertDialogFragment.this.getActivity().isFinishing())
                    AlertDialogFragment.this.dismiss();
            }
        });
        final TextView btn_positive = this.getView().findViewById(R.id.alertdialog_btn_positive);
        btn_positive.setVisibility(positvie == null ? View.GONE : View.VISIBLE);
        if (!TextUtils.isEmpty(positvie))
            btn_positive.setText(positvie);
        btn_positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the negative button, this dismisses without checking the activity state.
                if (mDialogClick != null) mDialogClick.onConfrim(AlertDialogFragment.this);
                AlertDialogFragment.this.dismiss();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_alert_dialog, container, false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof DialogClick)
            this.mDialogClick = (DialogClick) context;
    }

    public interface DialogClick {
        void onConfrim(AlertDialogFragment dialog);

        void onCancel(AlertDialogFragment dialog);
    }
}
