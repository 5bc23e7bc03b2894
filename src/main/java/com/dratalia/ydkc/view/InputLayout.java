/*
 * Sets up the row in code (horizontal, vertically centred, field background, side padding from
 * resources), then inflates the name layout into itself and exposes the name field.
 */
package com.dratalia.ydkc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.quavofen.R;

/**
 * One labelled input row for the user's name.
 */
public class InputLayout extends LinearLayout {

    private EditText mNameView;

    public InputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundResource(R.color.zoom_field);
        int padding = getResources().getDimensionPixelSize(R.dimen.zoom_row_padding);
        setPadding(padding, 0, padding, 0);
        // Inflated with this layout as parent after the padding is set, so the children sit inside
        // that padding.
        inflate(context, R.layout.zoom_input_layout, this);
        mNameView = findViewById(R.id.et_name);
    }

    public EditText getNameView() {
        return mNameView;
    }
}
