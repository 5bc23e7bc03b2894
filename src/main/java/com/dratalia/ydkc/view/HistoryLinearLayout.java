package com.dratalia.ydkc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quavofen.R;

/**
 * The meeting-ID row with its history dropdown: the ID field, the arrow (id ib_right) that opens
 * and closes the list, a divider shown while the list is open, and the {@link HistoryListView}.
 * The arrow appears once the ID field has had focus.
 */
public class HistoryLinearLayout extends LinearLayout {

    private EditText mMeetingIdEditText;
    private ImageView mStateImageView;
    private View mDivider;
    private HistoryListView mListView;

    public HistoryLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Inflated into this layout, so the ids below are found among its children.
        inflate(context, R.layout.zoom_history_layout, this);
        mMeetingIdEditText = findViewById(R.id.et_meeting_id);
        mStateImageView = findViewById(R.id.ib_right);
        mDivider = findViewById(R.id.v_history_divider);
        mListView = findViewById(R.id.lv_history);
        // The arrow is hidden until the field first gains focus.
        mMeetingIdEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Losing focus leaves the arrow shown; nothing here hides it again.
                if (hasFocus) {
                    mStateImageView.setVisibility(VISIBLE);
                }
            }
        });
    }

    public EditText getMeetingIdEditText() {
        return mMeetingIdEditText;
    }

    public ImageView getStateImageView() {
        return mStateImageView;
    }

    public HistoryListView getListView() {
        return mListView;
    }

    /**
     * Show the divider while the list is open and hide it when it closes.
     */
    public void setDivider(boolean show) {
        mDivider.setVisibility(show ? VISIBLE : GONE);
    }
}
