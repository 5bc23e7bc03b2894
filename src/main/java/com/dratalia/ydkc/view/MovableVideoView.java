/*
 * A video view the user can drag inside a RelativeLayout. Each move shifts its left and top
 * margins by the finger's travel, clamped so the view stays on the screen. setSize must run first:
 * it fixes the size, reads the screen size, places the view and sets the clamp limits. The first
 * placement is kept as a home position, and the view returns to it when the finger lifts and when
 * its window stops being visible. Gestures are reported to the ActionUpOverHalf listener: start of
 * a move, long press, double click and an over-half flag on release.
 */
package com.dratalia.ydkc.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.dratalia.ydkc.utils.LogUtil;

import info.emm.sdk.VideoView;

/**
 * 可拖动的视频view
 */

public class MovableVideoView extends VideoView {
    public static final String TAG = ".MovableVideoView";

    private float mRawX;
    private float mRawY;
    private int mScreenWidth;
    private int mScreenHeight;
    int mWidth = 240;
    int mHeight = 320;
    private int mHeightPadding;
    private int mWidthPadding;
    private long mTime;
    /**
     * Home position as {top, left}, recorded by the first setLayout call and not replaced
     * afterwards.
     */
    private int[] margins;
    private CustomClickListener mOnClickListener;

    private boolean doubleDown;
    private ActionUpOverHalf mActionUpOverHalf;

    public void setActionUpOverHalf(ActionUpOverHalf actionUpOverHalf) {
        mActionUpOverHalf = actionUpOverHalf;
    }

    public interface ActionUpOverHalf {
        void onActionUpOverHalf(MovableVideoView movableVideoView, boolean overHalf, MotionEvent event);
        void onActionLongClick(MovableVideoView movableVideoView, MotionEvent event, boolean overHalf);
        void onDoubleClick(View v);
        void onActionStartMove(MovableVideoView movableVideoView, MotionEvent event);
    }

    public MovableVideoView(Context context) {
        this(context, null);
    }

    public MovableVideoView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MovableVideoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCustomClickListener(CustomClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    public interface CustomClickListener extends OnClickListener {
        public void onDoubleClick(View v);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        long startTime = event.getDownTime();
        long endTime = event.getEventTime();
        // Time since the gesture's first press, used to detect a long press during a move.
        long touchTime = endTime - startTime;
        switch (event.getAction()) {
            // 给mRawX, mRawY赋初值 MotionEvent.ACTION_DOWN，当手指在屏幕上按下时，MotionEvent.ACTION_DOWN的事件就被触发。通过 getRawX() 和 getRawY() 获取当前手指的位置坐标。
            case MotionEvent.ACTION_DOWN:

                mRawX = event.getRawX();
                mRawY = event.getRawY();
                // On the first press mTime is still 0, so the gap is huge and this is false.
                // Presses at 0 and 300 ms give a gap of 300, which marks the second press as a
                // double press.
                doubleDown = (System.currentTimeMillis() - mTime) < 350;

                mTime = System.currentTimeMillis();
                // A double press does not report the start of a move.
                if (mActionUpOverHalf != null && !doubleDown) {
                    LogUtil.log(TAG, "onActionStartMove: ");
                    mActionUpOverHalf.onActionStartMove(this,event);
                }

                return true; // 返回true说明可以处理这个事件

            case MotionEvent.ACTION_MOVE:
                // 变化太小的移动要过滤掉
                float deltaX = event.getRawX() - mRawX;
                float deltaY = event.getRawY() - mRawY;
                boolean overHalf = getLeft() > getWidth() / 2;
                // Fires on every move event once the gesture is older than 1000 ms, not just once.
                if(touchTime > 1000 && mActionUpOverHalf != null){
                    mActionUpOverHalf.onActionLongClick(this,event,overHalf);
                }
                // The anchor only advances after a move of more than 1 px, so tiny moves add up
                // until they pass the threshold instead of being lost.
                if (Math.abs(deltaX) > 1 || Math.abs(deltaY) > 1) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.getLayoutParams();
                    int left = (int) (params.leftMargin + deltaX);
                    int top = (int) (params.topMargin + deltaY);
                    // Example: on a 1920 px wide screen with a 240 px view, mWidthPadding is 1680,
                    // so a left of -10 becomes 0 and a left of 1700 becomes 1680. The top is
                    // clamped to mHeightPadding the same way.
                    params.leftMargin = left < 0 ? 0 : (left > mWidthPadding ? mWidthPadding : left);
                    params.topMargin = top < 0 ? 0 : (top > mHeightPadding ? mHeightPadding : top);
                    // 设置view的位置信息
                    this.setLayoutParams(params);

                    mRawX = event.getRawX();
                    mRawY = event.getRawY();
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                long timeUp = System.currentTimeMillis();
                // The gap is measured from the latest press, and the >= 0 check drops a clock that
                // went backwards. With presses at 0 and 300 ms and a release at 400 ms, the gap is
                // 100 and onDoubleClick fires.
                if (mTime != 0 && (timeUp - mTime < 500 && timeUp - mTime >= 0)) {// 点击事件时间间隔
                    if (mActionUpOverHalf != null) {
                        LogUtil.log(TAG, "mOnClickListener: doubleDown " + doubleDown);
                        if (doubleDown) {
                            mActionUpOverHalf.onDoubleClick(this);
                        }
                    }

                }

                if (margins != null) {
                    // True when the view's left edge is more than half its own width from its
                    // parent's left edge.
                    overHalf = getLeft() > getWidth() / 2;
                    if (mActionUpOverHalf != null) {
                        LogUtil.log(TAG, "getLeft: " + getLeft() + ",getWidth/2: " + getWidth() / 2);
                        mActionUpOverHalf.onActionUpOverHalf(this, overHalf,event);
                    }
                    // The view always snaps back to its home margins, so a drag never leaves it
                    // where it was dropped.
                    setLayout(margins[0], margins[1]);
                }
                return true;

        }
        return super.onTouchEvent(event);
    }

    public void setSize(int width, int height, int top, int left) {
        this.mWidth = width;
        this.mHeight = height;
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        // The screen size is read only on the first call, and later calls reuse it.
        if (mScreenWidth == 0) {
            mScreenWidth = wm.getDefaultDisplay().getWidth();
            mScreenHeight = wm.getDefaultDisplay().getHeight();
        }

        setLayout(top, left);
        // The limits are the screen size minus the view size, which are the largest margins that
        // keep the view fully on screen.
        mHeightPadding = mScreenHeight - mHeight;
        mWidthPadding = mScreenWidth - mWidth;
    }

    private void setLayout(int top, int left) {
        // Fresh params are built each time, so any rules or margins set elsewhere on the old
        // params are dropped.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mWidth, mHeight);
        // 靠父容器左边对齐
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params.topMargin = top;
        params.leftMargin = left;
        if (margins == null) {
            margins = new int[]{top, left};
        }
        this.setLayoutParams(params);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Resetting while hidden makes the view reappear at its home position.
        if (margins != null && visibility != View.VISIBLE) {
            setLayout(margins[0], margins[1]);
        }

    }

}
