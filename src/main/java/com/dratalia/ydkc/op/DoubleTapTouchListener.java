/*
 * Feeds a view's touch events to a GestureDetector so the given listener receives its double-tap
 * callbacks.
 */
package com.dratalia.ydkc.op;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class DoubleTapTouchListener implements View.OnTouchListener {

    private GestureDetector detector;

    public DoubleTapTouchListener(Context context, @NonNull GestureDetector.OnDoubleTapListener listener) {
        // The plain SimpleOnGestureListener does nothing itself; only the double-tap listener set
        // next acts on gestures.
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener());
        detector.setOnDoubleTapListener(listener);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Move events are not forwarded, so dragging does not cancel a double tap
        if (event.getAction() != MotionEvent.ACTION_MOVE) {
            detector.onTouchEvent(event);
        }
        // Returning true consumes every touch, so the view's own touch handling does not receive
        // it.
        return true;
    }
}
