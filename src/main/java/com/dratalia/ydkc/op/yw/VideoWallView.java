/*
 * Shows meeting video streams in a grid of one to six VideoUIView cells and keeps the grid matched
 * to how many streams can be watched. SDK callbacks and long-click filtering run watchVideos,
 * which filters, orders and counts the watchable streams, switches the wall mode through
 * setVideoWallMode, and then assigns streams to the cells in mVideoViews. A mode change
 * re-inflates a layout in resetVideoWallLayout, which collects the new cells and has
 * callBackButton attach that layout's click, long-click and touch listeners. Double taps and
 * double clicks switch between the split grid and one enlarged cell. A drag of more than 200
 * pixels to the right records a pair of list positions and a per-cell flag, and the next rebuild
 * uses them to swap two streams. All listeners share one set of fields for tap timing, drag
 * position and the pending swap, so an event on one cell can change how the next event on another
 * cell is read.
 */
package com.dratalia.ydkc.op.yw;

import android.content.Context;
import android.os.Environment;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.qualerex.cloudroomvideosdk.CRMeetingCallback;
import com.qualerex.cloudroomvideosdk.QualerexVideoMeeting;
import com.qualerex.cloudroomvideosdk.VideoUIView;
import com.qualerex.cloudroomvideosdk.model.CRVIDEOSDK_ERR_DEF;
import com.qualerex.cloudroomvideosdk.model.UsrVideoId;
import com.qualerex.cloudroomvideosdk.model.VIDEO_WALL_MODE;
import com.qualerex.cloudroomvideosdk.model.VSTATUS;
import com.dratalia.ydkc.op.yw.utils.UsrVideoIdSortUtils;
import com.dratalia.ydkc.utils.LogUtil;
import com.quavofen.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holds a single child, the layout inflated for the current mode, which resetVideoWallLayout
 * removes and replaces on every rebuild; cells and containers are found by id inside that child.
 */
public class VideoWallView extends LinearLayout {

	private static final String TAG = VideoWallView.class.getSimpleName();
	/**
	 * Times from SystemClock.uptimeMillis of the last two clicks, oldest first, shared by every
	 * cell that uses click timing. A click shifts the array left and stores the new time in the
	 * last slot, so mHits[0] then holds the previous click, which completes a double click when it
	 * is no more than 500 ms older than now. Both slots start at zero, which is older than 500 ms
	 * once the device has been up longer than that.
	 */
	private long[] mHits = new long[2];
	/**
	 * Starts as the six-cell mode, so the constructor inflates the six-cell layout before the
	 * meeting reports any mode. Apart from this start value it is written only by
	 * setVideoWallMode, which stores normalized values and never VLO_1v1_M.
	 */
	private VIDEO_WALL_MODE mVideoWallMode = VIDEO_WALL_MODE.VLO_WALL6_M;
	/**
	 * Cells of the current layout in depth-first child order, rebuilt on every reset. Indexes into
	 * this list are what the release handlers store in oldPosInt and newPosInt, which watchVideos
	 * then applies to the stream list, and the fill step in watchVideos walks the cells in this
	 * same order.
	 */
	ArrayList<VideoUIView> mVideoViews = new ArrayList<VideoUIView>();
	/**
	 * Stream ids filtered out by long click. They are removed from the watchable list on every
	 * rebuild until applyLongClickFilter is called with -1.
	 */
	private ArrayList mFilteredVideoIds = null;
	/**
	 * -1 means no filter is active. setVideoWallMode only re-inflates in that state or while
	 * mRewatchPending is set.
	 */
	private int longClickInt = -1;
	/**
	 * Tells resetVideoWallLayout to call watchVideos once, and it is cleared after that call.
	 */
	private boolean mRewatchPending = false;
	/**
	 * One flag per multi-cell layout: true while all cells are shown, false after a double tap or
	 * double click has enlarged one cell. While false, dragging and the long-click reports of that
	 * layout are ignored. resetVideoWallLayout sets all five back to true, and each cell listener
	 * reads only the flag of its own layout.
	 */
	private boolean isWall2Split = true,isWall3Split = true,isWall4Split = true,isWall5Split = true,isWall6Split = true;
	/**
	 * Receives click and long-click reports; every call site checks it for null, so reports are
	 * dropped until a listener is set.
	 */
	private OnClickCallBackListener callBackListener;
	/**
	 * Raw screen position of the previous touch event on any draggable cell, written at the end of
	 * every onTouch call whatever the action, so each move is measured from the last event seen by
	 * any cell, not only by the cell being dragged.
	 */
	private int lastX;
	private int lastY;
	boolean isMove = false;
	/**
	 * Pair of list positions for the next swap, written on every release of a draggable cell and
	 * not only after a drag. A drag past the threshold stores the cell index and the last index;
	 * any other release stores the reverse pair. Both fields are shared by all cells and all
	 * layouts, so the last release decides the pair.
	 */
	private int oldPosInt = 0;// 原视图索引
	private int newPosInt = 0;// 需要切换的视图索引
	/**
	 * Set to true only inside applyLongClickFilter for the length of its watchVideos call, where
	 * it selects the swap-then-filter path; the release handlers write false before they rebuild.
	 */
	private boolean isDel = false;// 是否是删除视频通道（是否调用 swap方法）
	/**
	 * One flag per draggable cell, named by layout and cell. When a drag sets one flag of a
	 * multi-cell layout, the handler clears the other flags of that layout, so at most one flag
	 * per layout is set at a time; flags of other layouts are left as they are. swapVideo performs
	 * one swap per set flag.
	 */
	private boolean switchFlag2 = false;// 当前模式的每个视频通道 被调用 swap方法 判断标记
	private boolean switchFlag3_1 = false;
    private boolean switchFlag3_2 = false;
    private boolean switchFlag4_1 = false;
    private boolean switchFlag4_2 = false;
    private boolean switchFlag4_3 = false;
    private boolean switchFlag5_1 = false;
    private boolean switchFlag5_2 = false;
    private boolean switchFlag5_3 = false;
    private boolean switchFlag5_4 = false;
    private boolean switchFlag6_1 = false;
    private boolean switchFlag6_2 = false;
    private boolean switchFlag6_3 = false;
    private boolean switchFlag6_4 = false;
    private boolean switchFlag6_5 = false;
    /**
     * true while a split cell's container has been dragged more than 200 pixels right. It blocks
     * the long-click reports of every draggable cell, not only the dragged one, and on release it
     * makes the handler record a swap and rebuild the layout, after which the handler clears it.
     */
    private boolean showDelWin = false;// 删除提示窗口
    
    /**
     * Inflates the default six-cell layout and attaches its listeners without assigning streams,
     * because mRewatchPending starts false. Registration comes after that, so the cell list
     * already exists by the time this object can receive SDK callbacks.
     */
    public VideoWallView(Context context) {
		super(context);
		resetVideoWallLayout();
		QualerexVideoMeeting.getInstance().registerCallback(mCRMeetingCallback);
	}

    /**
     * Replaces any earlier listener; passing null stops all reports.
     */
    public void setCallBackListener(OnClickCallBackListener callBackListener) {
        this.callBackListener = callBackListener;
    }

    /**
     * Attaches listeners to the cells of the layout for mode, looking each cell up by id in the
     * current child tree, so it must run after that layout has been added, as resetVideoWallLayout
     * does. Each case attaches nothing if any of its cells is missing from the tree. The anonymous
     * listeners capture the looked-up views and share this class's fields, so a drag, tap or click
     * on one cell updates state that the other cells' listeners read.
     */
    private void callBackButton(VIDEO_WALL_MODE mode) {
    	switch (mode) {
            case VLO_WALL1_M: {
            	// In the one-view layout there is no double tap and no drag. Every click and long
            	// click goes straight to the callback with viewCount 1.
            	final VideoUIView oneVUIView = findViewById(R.id.one_vUIView);
            	if (oneVUIView != null) {
            		oneVUIView.setOnClickListener(new OnClickListener() {
            			public void onClick(View v) {
            				if (VideoWallView.this.callBackListener != null) {
            					VideoWallView.this.callBackListener.OnClickButton(v, "单屏幕", 1);
            				}
            			}
            		});
            		oneVUIView.setOnLongClickListener(new View.OnLongClickListener() {
            			@Override
            			public boolean onLongClick(View v) {
            				if (VideoWallView.this.callBackListener != null) {
            					VideoWallView.this.callBackListener.OnLongClickButton(v, "单屏幕的长按", 1);
            				}
            				return true;
            			}
            		});
        		}
    			break;
            }

            // VLO_1v1_M shares the two-cell listeners, matching the layout choice in
            // resetVideoWallLayout for the same two modes.
            case VLO_1v1_M:
            case VLO_WALL2: {// 双屏幕
            	// twoLL1 is hidden together with the first cell when a double click enlarges the
            	// second cell, and shown again by the next double click.
            	final LinearLayout twoLL1 = findViewById(R.id.two_ll1);
            	final VideoUIView twoVUIView1 = findViewById(R.id.two_vUIView1);
            	final VideoUIView twoVUIView2 = findViewById(R.id.two_vUIView2);
            	if (twoVUIView1 != null && twoVUIView2 != null) {
            		// Reported only while both cells are shown and no drag has passed the
            		// threshold. Returning true consumes the long press, so the framework fires no
            		// click when the finger lifts.
            		twoVUIView1.setOnLongClickListener(new View.OnLongClickListener() {
            			@Override
            			public boolean onLongClick(View view) {
            	    		if(isWall2Split && !showDelWin){
            	    			if (VideoWallView.this.callBackListener != null) {
            	    				VideoWallView.this.callBackListener.OnLongClickButton(view, "双屏幕长按了1", 2);
            	    			}
            	    		}
            	    		return true;
            			}
            		});
            		
            		// 触屏监听
            		twoVUIView1.setOnTouchListener(new View.OnTouchListener() {
            			@Override
            			public boolean onTouch(View v, MotionEvent event) {
            				// Raw screen coordinates are used because the cell itself moves during
            				// the drag; coordinates relative to a moving view would shift with the
            				// translation applied below.
            				int rawX = (int) event.getRawX();
            				int rawY = (int) event.getRawY();
            				// Handles press, drag and release for the first cell, which has no
            				// click listener in this layout. Returning false at the end lets the
            				// view's own touch handling run, and that handling fires the
            				// long-click listener set above. Any other action, cancel included,
            				// only updates lastX and lastY.
            				switch (event.getAction()) {
            					case MotionEvent.ACTION_DOWN: {// 按下事件
            						// Needs a stored release and an earlier press, so the first
            						// press after construction never toggles. Both stored events
            						// are shared by all draggable cells, so a release on one cell
            						// followed quickly by a press on another, at a similar spot
            						// inside each cell, also counts. Example: a release at 1000 ms
            						// and a press at 1150 ms on nearly the same spot toggle, since
            						// 150 is within 200; a press at 1250 ms does not.
            						if (mPreviousUpEvent != null && mCurrentDownEvent != null && isConsideredDoubleTap(mCurrentDownEvent, mPreviousUpEvent, event)) {
            							if (!mDoubleTapEnabled || !Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            								// Enlarging gives the first cell new full-size params
            								// with weight 1 and hides the second cell; restoring
            								// gives weight 3 and shows it again. The new params
            								// replace whatever the layout resource set on the
            								// cell.
            								LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            								// isWall2Split is read before it is flipped, so one
            								// double tap enlarges and the next restores.
            								if (isWall2Split) {
            									params.weight = 1;
            									twoVUIView1.setLayoutParams(params);
            									twoVUIView2.setVisibility(View.GONE);
            									isWall2Split = false;
            								} else {
            									params.weight = 3;
            									twoVUIView1.setLayoutParams(params);
            									twoVUIView2.setVisibility(View.VISIBLE);
            									isWall2Split = true;
            								}
            								// In this layout the first cell reaches OnClickButton
            								// only through a detected double tap.
            								if (VideoWallView.this.callBackListener != null) {
            									VideoWallView.this.callBackListener.OnClickButton(v, "双屏幕1", 2);
            								}
            							}
            						}
            						// Stored after the test above, so the test compares with the
            						// release before this press. obtain makes a copy, since the
            						// framework may reuse the event object after dispatch.
            						mCurrentDownEvent = MotionEvent.obtain(event);
            						break;
            					}
            					case MotionEvent.ACTION_MOVE: {// 移动事件
            						// Each move adds the finger travel since the previous event to
            						// the current translation, so the cell follows the finger.
            						// Example: a press at rawX 300 and moves to 420 and then 520
            						// give left 120 and then 220; 220 is past the 200-pixel limit,
            						// so showDelWin turns true. Only rightward travel counts
            						// toward the limit; vertical travel moves the cell but is not
            						// tested.
            						int dx = rawX - lastX;
            						int dy = rawY - lastY;
            						int left = (int) (twoVUIView1.getTranslationX() + dx);
            						int top = (int) (twoVUIView1.getTranslationY() + dy);
            						isMove = true;
            						// An enlarged cell cannot be dragged; in that state the move
            						// changes nothing and showDelWin keeps its value.
            						if (isWall2Split) {
            							twoVUIView1.setTranslationX(left);
            							twoVUIView1.setTranslationY(top);
            							// 向右拖动超过 200 像素视为删除
            							showDelWin = left > 200;
            						}
            						break;
            					}
            					// Every release snaps the cell back and sets mRewatchPending, so
            					// the next layout reset from any source also reassigns streams,
            					// even when this release rebuilds nothing.
            					case MotionEvent.ACTION_UP: {// 抬起事件
            						twoVUIView1.setTranslationX(0);
            						twoVUIView1.setTranslationY(0);
            						mRewatchPending = true;
            						// Kept for the double-tap test of the next press, on this or
            						// any other draggable cell.
            						mPreviousUpEvent = MotionEvent.obtain(event);
            						isMove = false;
            						// The fallback applies only when this view is not in
            						// mVideoViews, for example a view left from a layout that has
            						// since been replaced.
            						int videIndex = 0;
            						if (mVideoViews.contains(v)) {
            							videIndex = mVideoViews.indexOf(v);
            						}
            						// A drag past the threshold with this cell's flag clear stores
            						// the cell index and the last index and sets the flag; every
            						// other release, a plain tap included, stores the reverse pair
            						// and clears it. Example with two cells and this one at index
            						// 0: the first long drag stores 0 and 1 and sets switchFlag2,
            						// so the rebuild swaps the first two streams; a second long
            						// drag finds the flag set, stores 1 and 0 and clears it, so
            						// the sorted order returns.
            						if (!switchFlag2 && showDelWin) {
            							oldPosInt = videIndex;
            							newPosInt = mVideoViews.size() - 1;
            							switchFlag2 = true;
            						} else {
            							oldPosInt = mVideoViews.size() - 1;
            							newPosInt = videIndex;
            							switchFlag2 = false;
            						}
            						// false makes the rebuild below take the sort and swapVideo
            						// path of watchVideos instead of the swap-then-filter path.
            						isDel = false;
            						// Only a drag past the threshold rebuilds. The reset
            						// re-inflates the same mode, sets every split flag back to
            						// true and, because mRewatchPending is now set, runs
            						// watchVideos, which applies the recorded swap.
            						if (showDelWin) {
            							showDelWin = false;
            							resetVideoWallLayout();
            						}
            						break;
            					}
            					default:
            						break;
            				}
            				// Written for every action, press included, so the first move is
            				// measured from the press point.
            				lastX = rawX;
            				lastY = rawY;
            				return false;
            			}
            		});
            		
            		// The second cell toggles by click timing instead of a touch listener: a
            		// double click hides twoLL1 and the first cell, and the next double click
            		// shows them again.
            		twoVUIView2.setOnClickListener(new OnClickListener() {
            			public void onClick(View v) {
            				// 双击判断
            				System.arraycopy(mHits, 1, mHits, 0, mHits.length-1);  
							mHits[mHits.length-1] = SystemClock.uptimeMillis(); 
							// Example: clicks at 1000 and 1300 ms leave mHits as 1000 and 1300,
							// and 1000 is not older than 1300 minus 500, so the layout toggles. A
							// third click at 1600 compares 1300 with 1100 and toggles again, since
							// the array is not cleared after a toggle.
							if (mHits[0] >= (SystemClock.uptimeMillis()-500)) {  
								if (isWall2Split) {
									twoLL1.setVisibility(View.GONE);
									twoVUIView1.setVisibility(View.GONE);
									isWall2Split = false;
								}else {
									twoLL1.setVisibility(View.VISIBLE);
									twoVUIView1.setVisibility(View.VISIBLE);
									isWall2Split = true;
								}
							}
            				// Every click is reported, including both clicks of a double click.
            				if (VideoWallView.this.callBackListener != null) {
            					VideoWallView.this.callBackListener.OnClickButton(v, "双屏幕2", 2);
            				}
            			}
            		});
            		twoVUIView2.setOnLongClickListener(new View.OnLongClickListener() {
            			@Override
            			public boolean onLongClick(View view) {
            				// Unlike the first cell, this long click is not blocked by showDelWin;
            				// the second cell has no drag of its own.
            				if(isWall2Split){
            					if (VideoWallView.this.callBackListener != null) {
            						VideoWallView.this.callBackListener.OnLongClickButton(view, "双屏幕长按了2", 2);
            					}
            				}
            				return true;
            			}
            		});
        		}
                break;
            }
                
            // In the three-cell layout the first cell toggles by double click, and the second and
            // third cells drag their containers threeLL2 and threeLL3 and toggle by double tap.
            case VLO_WALL13_M: {// 三屏幕
            	final LinearLayout threeLL = findViewById(R.id.three_ll);
            	final LinearLayout threeLL2 = findViewById(R.id.three_ll2);
            	final LinearLayout threeLL3 = findViewById(R.id.three_ll3);
            	final VideoUIView threeVUIView1 = findViewById(R.id.three_vUIView1);
            	final VideoUIView threeVUIView2 = findViewById(R.id.three_vUIView2);
            	final VideoUIView threeVUIView3 = findViewById(R.id.three_vUIView3);
            	if (threeVUIView1 != null && threeVUIView2 != null && threeVUIView3 != null) {
            		threeVUIView1.setOnClickListener(new OnClickListener() {
            			public void onClick(View v) {
            				//双击判断  
            		        System.arraycopy(mHits, 1, mHits, 0, mHits.length-1);  
            		        mHits[mHits.length-1] = SystemClock.uptimeMillis(); 
            		        // A double click hides all three containers and the other two cells,
            		        // leaving the first cell's own visibility unchanged; the next double
            		        // click shows them again. The timing works as in the two-cell layout,
            		        // with mHits shared across layouts.
            		        if (mHits[0] >= (SystemClock.uptimeMillis()-500)) {  
            		        	if (isWall3Split) {
            						threeLL.setVisibility(View.GONE);
            						threeLL2.setVisibility(View.GONE);
            						threeLL3.setVisibility(View.GONE);
            						threeVUIView2.setVisibility(View.GONE);
            						threeVUIView3.setVisibility(View.GONE);
									isWall3Split = false;
            		        	}else {
            		        		threeLL.setVisibility(View.VISIBLE);
            		        		threeLL2.setVisibility(View.VISIBLE);
            		        		threeLL3.setVisibility(View.VISIBLE);
            		        		threeVUIView2.setVisibility(View.VISIBLE);
            		        		threeVUIView3.setVisibility(View.VISIBLE);
			    					isWall3Split = true;
            		        	}
            		        }
            				// Every click of the first cell is reported, whether or not it
            				// completed a double click.
            				if (VideoWallView.this.callBackListener != null) {
            					VideoWallView.this.callBackListener.OnClickButton(v, "三屏幕1", 3);
            				}
            			}
            		});
            		
            		threeVUIView1.setOnLongClickListener(new View.OnLongClickListener() {
            			@Override
            			public boolean onLongClick(View view) {
            				// The first cell's long click depends only on the split state, since
            				// this cell cannot be dragged.
            				if(isWall3Split){
            					if (VideoWallView.this.callBackListener != null) {
            						VideoWallView.this.callBackListener.OnLongClickButton(view, "三屏幕长按了1", 3);
            					}
            				}
            				return true;
            			}
            		});
            		
            		threeVUIView2.setOnLongClickListener(new View.OnLongClickListener() {
            			@Override
            			public boolean onLongClick(View view) {
            				// Long clicks on a draggable cell are dropped while a drag is past the
            				// threshold, so pulling a cell away does not also report a long press.
            				if(isWall3Split && !showDelWin){
            					if (VideoWallView.this.callBackListener != null) {
            						VideoWallView.this.callBackListener.OnLongClickButton(view, "三屏幕长按了2", 3);
            					}
            				}
            				return true;
            			}
            		});
            		// 触屏监听
            		threeVUIView2.setOnTouchListener(new View.OnTouchListener() {
            			@Override
            			public boolean onTouch(View v, MotionEvent event) {
            				int rawX = (int) event.getRawX();
            				int rawY = (int) event.getRawY();
            				switch (event.getAction()) {
            					case MotionEvent.ACTION_DOWN: {// 按下事件
            						if (mPreviousUpEvent != null && mCurrentDownEvent != null && isConsideredDoubleTap(mCurrentDownEvent, mPreviousUpEvent, event)) {
            							if (!mDoubleTapEnabled || !Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            								LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            								// A double tap on the second cell gives threeLL
            								// full-size params with weight 1 and hides threeLL3
            								// and the first and third cells; threeLL2 and this
            								// cell stay as they are. Restoring sets weight 3 on
            								// threeLL and shows the hidden views.
            								if (isWall3Split) {
            									params.weight = 1;
            									threeLL.setLayoutParams(params);
            									threeLL3.setVisibility(View.GONE);
            									threeVUIView1.setVisibility(View.GONE);
            									threeVUIView3.setVisibility(View.GONE);
            									isWall3Split = false;
            								} else {
            									params.weight = 3;
            									threeLL.setLayoutParams(params);
            									threeLL3.setVisibility(View.VISIBLE);
            									threeVUIView1.setVisibility(View.VISIBLE);
            									threeVUIView3.setVisibility(View.VISIBLE);
            									isWall3Split = true;
            								}
            								if (VideoWallView.this.callBackListener != null) {
            									VideoWallView.this.callBackListener.OnClickButton(v, "三屏幕2", 3);
            								}
            							}
            						}
            						mCurrentDownEvent = MotionEvent.obtain(event);
            						break;
            					}
            					case MotionEvent.ACTION_MOVE: {// 移动事件
            						int dx = rawX - lastX;
            						int dy = rawY - lastY;
            						// The second cell drags its container threeLL2 rather than
            						// itself, so everything inside that container moves together.
            						int left = (int) (threeLL2.getTranslationX() + dx);
            						int top = (int) (threeLL2.getTranslationY() + dy);
            						isMove = true;
            						if (isWall3Split) {
            							threeLL2.setTranslationX(left);
            							threeLL2.setTranslationY(top);
            							showDelWin = left > 200;
            						}
            						break;
            					}
            					case MotionEvent.ACTION_UP: {// 抬起事件
            						// The container is snapped back on every release, before any
            						// rebuild, so it does not stay offset when no rebuild follows.
            						threeLL2.setTranslationX(0);
            						threeLL2.setTranslationY(0);
            						mRewatchPending = true;
            						mPreviousUpEvent = MotionEvent.obtain(event);
            						isMove = false;
            						int videIndex = 0;
            						if (mVideoViews.contains(v)) {
            							videIndex = mVideoViews.indexOf(v);
            						}
            						// Setting switchFlag3_1 clears switchFlag3_2, so one swap of
            						// this layout is pending at a time. The else branch clears
            						// only this cell's own flag.
            						if (!switchFlag3_1 && showDelWin) {
            							oldPosInt = videIndex;
            							newPosInt = mVideoViews.size() - 1;
            							switchFlag3_1 = true;	switchFlag3_2 = false;
            						} else {
            							oldPosInt = mVideoViews.size() - 1;
            							newPosInt = videIndex;
            							switchFlag3_1 = false;
            						}
            						isDel = false;
            						if (showDelWin) {
            							showDelWin = false;
            							resetVideoWallLayout();
            						}
            						break;
            					}
            					default:
            						break;
            				}
            				lastX = rawX;
            				lastY = rawY;
            				return false;
            			}
            		});

            		threeVUIView3.setOnLongClickListener(new View.OnLongClickListener() {
            			@Override
            			public boolean onLongClick(View view) {
            				if(isWall3Split && !showDelWin){
            					if (VideoWallView.this.callBackListener != null) {
            						VideoWallView.this.callBackListener.OnLongClickButton(view, "三屏幕长按了3", 3);
            					}
            				}
            				return true;
            			}
            		});
            		
            		threeVUIView3.setOnTouchListener(new View.OnTouchListener() {
            			@Override
            			public boolean onTouch(View v, MotionEvent event) {
            				int rawX = (int) event.getRawX();
            				int rawY = (int) event.getRawY();
            				switch (event.getAction()) {
            					case MotionEvent.ACTION_DOWN: {// 按下事件
            						if (mPreviousUpEvent != null && mCurrentDownEvent != null && isConsideredDoubleTap(mCurrentDownEvent, mPreviousUpEvent, event)) {
            							if (!mDoubleTapEnabled || !Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            								LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            								// The third cell's double tap mirrors the second's:
            								// weight 1 on threeLL with threeLL2 and the first and
            								// second cells hidden, weight 3 and everything shown
            								// again when restoring.
            								if (isWall3Split) {
            									params.weight = 1;
            									threeLL.setLayoutParams(params);
            									threeLL2.setVisibility(View.GONE);
            									threeVUIView1.setVisibility(View.GONE);
            									threeVUIView2.setVisibility(View.GONE);
            									isWall3Split = false;
            								} else {
            									params.weight = 3;
            									threeLL.setLayoutParams(params);
            									threeLL2.setVisibility(View.VISIBLE);
            									threeVUIView1.setVisibility(View.VISIBLE);
            									threeVUIView2.setVisibility(View.VISIBLE);
            									isWall3Split = true;
            								}
            								if (VideoWallView.this.callBackListener != null) {
            									VideoWallView.this.callBackListener.OnClickButton(v, "三屏幕3", 3);
            								}
            							}
            						}
            						mCurrentDownEvent = MotionEvent.obtain(event);
            						break;
            					}
            					case MotionEvent.ACTION_MOVE: {// 移动事件
            						int dx = rawX - lastX;
            						int dy = rawY - lastY;
            						// The third cell drags threeLL3, with the same accumulated
            						// translation and 200-pixel rightward limit.
            						int left = (int) (threeLL3.getTranslationX() + dx);
            						int top = (int) (threeLL3.getTranslationY() + dy);
            						isMove = true;
            						if (isWall3Split) {
            							threeLL3.setTranslationX(left);
            							threeLL3.setTranslationY(top);
            							showDelWin = left > 200;
            						}
            						break;
            					}
            					case MotionEvent.ACTION_UP: {// 抬起事件
            						threeLL3.setTranslationX(0);
            						threeLL3.setTranslationY(0);
            						mRewatchPending = true;
            						mPreviousUpEvent = MotionEvent.obtain(event);
            						isMove = false;
            						// The fallback is 1 here. Across the multi-cell layouts the
            						// draggable cells fall back to 0, 1, 2 and onward in cell
            						// order, used only when the view is not in mVideoViews.
            						int videIndex = 1;
            						if (mVideoViews.contains(v)) {
            							videIndex = mVideoViews.indexOf(v);
            						}
            						// A long drag on the third cell sets switchFlag3_2 and clears
            						// switchFlag3_1, the mirror of the second cell's handler, so
            						// the swap pair comes from whichever cell was released last.
            						if (!switchFlag3_2 && showDelWin) {
            							oldPosInt = videIndex;
            							newPosInt = mVideoViews.size() - 1;
            							switchFlag3_1 = false;	switchFlag3_2 = true;
            						} else {
            							oldPosInt = mVideoViews.size() - 1;
            							newPosInt = videIndex;
            							switchFlag3_2 = false;
            						}
            						isDel = false;
            						if (showDelWin) {
            							showDelWin = false;
            							resetVideoWallLayout();
            						}
            						break;
            					}
            					default:
            						break;
            				}
            				lastX = rawX;
            				lastY = rawY;
            				return false;
            			}
            		});
        		}
                break;
            }

            // The four-cell layout repeats the three-cell pattern: click timing on the first cell,
            // and touch listeners on cells two to four that drag fourLL2, fourLL3 and fourLL4.
            case VLO_WALL4: {// 四屏幕
            	final LinearLayout fourLL = findViewById(R.id.four_ll);
            	final LinearLayout fourLL2 = findViewById(R.id.four_ll2);
            	final LinearLayout fourLL3 = findViewById(R.id.four_ll3);
            	final LinearLayout fourLL4 = findViewById(R.id.four_ll4);
            	final VideoUIView fourVUIView1 = findViewById(R.id.four_vUIView1);
            	final VideoUIView fourVUIView2 = findViewById(R.id.four_vUIView2);
            	final VideoUIView fourVUIView3 = findViewById(R.id.four_vUIView3);
            	final VideoUIView fourVUIView4 = findViewById(R.id.four_vUIView4);
            	if (fourVUIView1 != null && fourVUIView2 != null && fourVUIView3 != null && fourVUIView4 != null) {
            		fourVUIView1.setOnClickListener(new OnClickListener() {
            			public void onClick(View v) {
            				System.arraycopy(mHits, 1, mHits, 0, mHits.length-1);  
            		        mHits[mHits.length-1] = SystemClock.uptimeMillis(); 
            		        // A double click hides all four containers and cells two to four, and
            		        // the next one shows them; isWall4Split records which state is shown.
            		        if (mHits[0] >= (SystemClock.uptimeMillis()-500)) {  
            		        	if (isWall4Split) {
            		        		fourLL.setVisibility(View.GONE);
            		        		fourLL2.setVisibility(View.GONE);
            		        		fourLL3.setVisibility(View.GONE);
            		        		fourLL4.setVisibility(View.GONE);
            		        		fourVUIView2.setVisibility(View.GONE);
            		        		fourVUIView3.setVisibility(View.GONE);
            		        		fourVUIView4.setVisibility(View.GONE);
			    					isWall4Split = false;
            		        	}else {
            		        		fourLL.setVisibility(View.VISIBLE);
            		        		fourLL2.setVisibility(View.VISIBLE);
            		        		fourLL3.setVisibility(View.VISIBLE);
            		        		fourLL4.setVisibility(View.VISIBLE);
            		        		fourVUIView2.setVisibility(View.VISIBLE);
            		        		fourVUIView3.setVisibility(View.VISIBLE);
            		        		fourVUIView4.setVisibility(View.VISIBLE);
			    					isWall4Split = true;
            		        	}
            		        }
            				if (VideoWallView.this.callBackListener != null) {
            					VideoWallView.this.callBackListener.OnClickButton(v, "四屏幕1", 4);
            				}
            			}
            		});
            		fourVUIView1.setOnLongClickListener(new View.OnLongClickListener() {
            			@Override
            			public boolean onLongClick(View view) {
            				// Reported only while all four cells are shown; the first cell has no
            				// drag, so showDelWin is not tested.
            				if(isWall4Split){
            					if (VideoWallView.this.callBackListener != null) {
            						VideoWallView.this.callBackListener.OnLongClickButton(view, "四屏幕长按了1", 4);
            					}
            				}
            				return true;
            			}
            		});
            		
            		fourVUIView2.setOnLongClickListener(new View.OnLongClickListener() {
            			@Override
            			public boolean onLongClick(View view) {
            				// Split state required and no drag past the threshold in progress, the
            				// same gate used by cells three and four.
            				if(isWall4Split && !showDelWin){
            					if (VideoWallView.this.callBackListener != null) {
            						VideoWallView.this.callBackListener.OnLongClickButton(view, "四屏幕长按了2", 4);
            					}
            				}
            				return true;
            			}
            		});
            		// 触屏监听
            		fourVUIView2.setOnTouchListener(new View.OnTouchListener() {
            			@Override
            			public boolean onTouch(View v, MotionEvent event) {
            				int rawX = (int) event.getRawX();
            				int rawY = (int) event.getRawY();
            				switch (event.getAction()) {
            					case MotionEvent.ACTION_DOWN: {// 按下事件
            						if (mPreviousUpEvent != null && mCurrentDownEvent != null && isConsideredDoubleTap(mCurrentDownEvent, mPreviousUpEvent, event)) {
            							if (!mDoubleTapEnabled || !Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            								LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            								// The second cell's double tap sets weight 1 on fourLL
            								// and hides fourLL3, fourLL4 and the first, third and
            								// fourth cells, leaving fourLL2 visible. Restoring
            								// sets weight 3 and shows them.
            								if (isWall4Split) {
            									params.weight = 1;
            									fourLL.setLayoutParams(params);
            									fourLL3.setVisibility(View.GONE);
            									fourLL4.setVisibility(View.GONE);
            									fourVUIView1.setVisibility(View.GONE);
            									fourVUIView3.setVisibility(View.GONE);
            									fourVUIView4.setVisibility(View.GONE);
            									isWall4Split = false;
            								} else {
            									params.weight = 3;
            									fourLL.setLayoutParams(params);
            									fourLL3.setVisibility(View.VISIBLE);
            									fourLL4.setVisibility(View.VISIBLE);
            									fourVUIView1.setVisibility(View.VISIBLE);
            									fourVUIView3.setVisibility(View.VISIBLE);
            									fourVUIView4.setVisibility(View.VISIBLE);
            									isWall4Split = true;
            								}
            								if (VideoWallView.this.callBackListener != null) {
            									VideoWallView.this.callBackListener.OnClickButton(v, "四屏幕2", 4);
            								}
            							}
            						}
            						mCurrentDownEvent = MotionEvent.obtain(event);
            						break;
            					}
            					case MotionEvent.ACTION_MOVE: {// 移动事件
            						int dx = rawX - lastX;
            						int dy = rawY - lastY;
            						// Translation is read from and written to fourLL2, so the
            						// accumulated value survives between moves and is cleared only
            						// on release.
            						int left = (int) (fourLL2.getTranslationX() + dx);
            						int top = (int) (fourLL2.getTranslationY() + dy);
            						isMove = true;
            						if (isWall4Split) {
            							fourLL2.setTranslationX(left);
            							fourLL2.setTranslationY(top);
            							showDelWin = left > 200;
            						}
            						break;
            					}
            					case MotionEvent.ACTION_UP: {// 抬起事件
            						fourLL2.setTranslationX(0);
            						fourLL2.setTranslationY(0);
            						mRewatchPending = true;
            						mPreviousUpEvent = MotionEvent.obtain(event);
            						isMove = false;
            						int videIndex = 0;
            						if (mVideoViews.contains(v)) {
            							videIndex = mVideoViews.indexOf(v);
            						}
            						// A long drag sets switchFlag4_1 and clears the other two
            						// flags of this layout; the reverse pair on any other release
            						// clears only switchFlag4_1.
            						if (!switchFlag4_1 && showDelWin) {
            							oldPosInt = videIndex;
            							newPosInt = mVideoViews.size() - 1;
            							switchFlag4_1 = true;	switchFlag4_2 = false;	switchFlag4_3 = false;
            						} else {
            							oldPosInt = mVideoViews.size() - 1;
            							newPosInt = videIndex;
            							switchFlag4_1 = false;
            						}
            						isDel = false;
            						if (showDelWin) {
            							showDelWin = false;
            							resetVideoWallLayout();
            						}
            						break;
            					}
            					default:
            						break;
            				}
            				lastX = rawX;
            				lastY = rawY;
            				return false;
            			}
            		});
            		
            	    fourVUIView3.setOnLongClickListener(new View.OnLongClickListener() {
            			@Override
            			public boolean onLongClick(View view) {
            				if(isWall4Split && !showDelWin){
            					if (VideoWallView.this.callBackListener != null) {
            						VideoWallView.this.callBackListener.OnLongClickButton(view, "四屏幕长按了3", 4);
            					}
   							}
   							return true;
   						}
   					});
            		
            		fourVUIView3.setOnTouchListener(new View.OnTouchListener() {
            			@Override
            			public boolean onTouch(View v, MotionEvent event) {
            				int rawX = (int) event.getRawX();
            				int rawY = (int) event.getRawY();
            				switch (event.getAction()) {
            					case MotionEvent.ACTION_DOWN: {// 按下事件
            						if (mPreviousUpEvent != null && mCurrentDownEvent != null && isConsideredDoubleTap(mCurrentDownEvent, mPreviousUpEvent, event)) {
            							if (!mDoubleTapEnabled || !Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            								LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            								// The third cell keeps fourLL3 visible and hides
            								// fourLL2, fourLL4 and the other three cells; weight 3
            								// on fourLL when restoring.
            								if (isWall4Split) {
            									params.weight = 1;
            									fourLL.setLayoutParams(params);
            									fourLL2.setVisibility(View.GONE);
            									fourLL4.setVisibility(View.GONE);
            									fourVUIView1.setVisibility(View.GONE);
            									fourVUIView2.setVisibility(View.GONE);
            									fourVUIView4.setVisibility(View.GONE);
            									isWall4Split = false;
            								} else {
            									params.weight = 3;
            									fourLL.setLayoutParams(params);
            									fourLL2.setVisibility(View.VISIBLE);
            									fourLL4.setVisibility(View.VISIBLE);
            									fourVUIView1.setVisibility(View.VISIBLE);
            									fourVUIView2.setVisibility(View.VISIBLE);
            									fourVUIView4.setVisibility(View.VISIBLE);
            									isWall4Split = true;
            								}
            								if (VideoWallView.this.callBackListener != null) {
            									VideoWallView.this.callBackListener.OnClickButton(v, "四屏幕3", 4);
            								}
            							}
            						}
            						mCurrentDownEvent = MotionEvent.obtain(event);
            						break;
            					}
            					case MotionEvent.ACTION_MOVE: {// 移动事件
            						int dx = rawX - lastX;
            						int dy = rawY - lastY;
            						int left = (int) (fourLL3.getTranslationX() + dx);
            						int top = (int) (fourLL3.getTranslationY() + dy);
            						isMove = true;
            						if (isWall4Split) {
            							fourLL3.setTranslationX(left);
            							fourLL3.setTranslationY(top);
            							showDelWin = left > 200;
            						}
            						break;
            					}
            					case MotionEvent.ACTION_UP: {// 抬起事件
            						fourLL3.setTranslationX(0);
            						fourLL3.setTranslationY(0);
            						mRewatchPending = true;
            						mPreviousUpEvent = MotionEvent.obtain(event);
            						isMove = false;
            						// Fallback 1 for the third cell, one above the second cell's
            						// 0.
            						int videIndex = 1;
            						if (mVideoViews.contains(v)) {
            							videIndex = mVideoViews.indexOf(v);
            						}
            						// switchFlag4_2 is set alone among this layout's flags, so
            						// swapVideo swaps once for this layout.
            						if (!switchFlag4_2 && showDelWin) {
            							oldPosInt = videIndex;
            							newPosInt = mVideoViews.size() - 1;
            							switchFlag4_1 = false;	switchFlag4_2 = true;	switchFlag4_3 = false;
            						} else {
            							oldPosInt = mVideoViews.size() - 1;
            							newPosInt = videIndex;
            							switchFlag4_2 = false;
            						}
            						isDel = false;
            						if (showDelWin) {
            							showDelWin = false;
            							resetVideoWallLayout();
            						}
            						break;
            					}
            					default:
            						break;
            				}
            				lastX = rawX;
            				lastY = rawY;
            				return false;
            			}
            		});

            		fourVUIView4.setOnLongClickListener(new View.OnLongClickListener() {
            			@Override
            			public boolean onLongClick(View view) {
            				if(isWall4Split && !showDelWin){
            					if (VideoWallView.this.callBackListener != null) {
            						VideoWallView.this.callBackListener.OnLongClickButton(view, "四屏幕长按了4", 4);
            					}
            				}
            				return true;
            			}
            		});

            		fourVUIView4.setOnTouchListener(new View.OnTouchListener() {
            			@Override
            			public boolean onTouch(View v, MotionEvent event) {
            				int rawX = (int) event.getRawX();
            				int rawY = (int) event.getRawY();
            				switch (event.getAction()) {
            					case MotionEvent.ACTION_DOWN: {// 按下事件
            						if (mPreviousUpEvent != null && mCurrentDownEvent != null && isConsideredDoubleTap(mCurrentDownEvent, mPreviousUpEvent, event)) {
            							if (!mDoubleTapEnabled || !Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            								LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            								// The fourth cell keeps fourLL4 and hides fourLL2,
            								// fourLL3 and the other cells. Listeners of all three
            								// draggable cells write the same isWall4Split, so a
            								// double tap on any of them toggles the shared state.
            								if (isWall4Split) {
            									params.weight = 1;
            									fourLL.setLayoutParams(params);
            									fourLL2.setVisibility(View.GONE);
            									fourLL3.setVisibility(View.GONE);
            									fourVUIView1.setVisibility(View.GONE);
            									fourVUIView3.setVisibility(View.GONE);
            									fourVUIView2.setVisibility(View.GONE);
            									isWall4Split = false;
            								} else {
            									params.weight = 3;
            									fourLL.setLayoutParams(params);
            									fourLL2.setVisibility(View.VISIBLE);
            									fourLL3.setVisibility(View.VISIBLE);
            									fourVUIView1.setVisibility(View.VISIBLE);
            									fourVUIView3.setVisibility(View.VISIBLE);
            									fourVUIView2.setVisibility(View.VISIBLE);
            									isWall4Split = true;
            								}
            								if (VideoWallView.this.callBackListener != null) {
            									VideoWallView.this.callBackListener.OnClickButton(v, "四屏幕4", 4);
            								}
            							}
            						}
            						mCurrentDownEvent = MotionEvent.obtain(event);
            						break;
            					}
            					case MotionEvent.ACTION_MOVE: {// 移动事件
            						int dx = rawX - lastX;
            						int dy = rawY - lastY;
            						// Dragging moves fourLL4 with the same accumulated-translation
            						// rule and 200-pixel limit.
            						int left = (int) (fourLL4.getTranslationX() + dx);
            						int top = (int) (fourLL4.getTranslationY() + dy);
            						isMove = true;
            						if (isWall4Split) {
            							fourLL4.setTranslationX(left);
            							fourLL4.setTranslationY(top);
            							showDelWin = left > 200;
            						}
            						break;
            					}
            					case MotionEvent.ACTION_UP: {// 抬起事件
            						fourLL4.setTranslationX(0);
            						fourLL4.setTranslationY(0);
            						mRewatchPending = true;
            						mPreviousUpEvent = MotionEvent.obtain(event);
            						isMove = false;
            						// Fallback 2, the last of this layout's three draggable cells.
            						int videIndex = 2;
            						if (mVideoViews.contains(v)) {
            							videIndex = mVideoViews.indexOf(v);
            						}
            						// switchFlag4_3 is set and the other two cleared; every other
            						// release clears only switchFlag4_3.
            						if (!switchFlag4_3 && showDelWin) {
            							oldPosInt = videIndex;
            							newPosInt = mVideoViews.size() - 1;
            							switchFlag4_1 = false;	switchFlag4_2 = false;	switchFlag4_3 = true;
            						} else {
            							oldPosInt = mVideoViews.size() - 1;
            							newPosInt = videIndex;
            							switchFlag4_3 = false;
            						}
            						isDel = false;
            						if (showDelWin) {
            							showDelWin = false;
            							resetVideoWallLayout();
            						}
            						break;
            					}
            					default:
            						break;
            				}
            				lastX = rawX;
            				lastY = rawY;
            				return false;
            			}
            		});
            	}
                break;
            }
            	
            // The five-cell layout repeats the pattern with four draggable cells, containers
            // fiveLL2 to fiveLL5, and the four flags switchFlag5_1 to switchFlag5_4.
            case VLO_WALL5_M: {// 五屏幕
            	final LinearLayout fiveLL = findViewById(R.id.five_ll);
            	final LinearLayout fiveLL2 = findViewById(R.id.five_ll2);
            	final LinearLayout fiveLL3 = findViewById(R.id.five_ll3);
            	final LinearLayout fiveLL4 = findViewById(R.id.five_ll4);
            	final LinearLayout fiveLL5 = findViewById(R.id.five_ll5);
            	final VideoUIView fiveVUIView1 = findViewById(R.id.five_vUIView1);
            	final VideoUIView fiveVUIView2 = findViewById(R.id.five_vUIView2);
            	final VideoUIView fiveVUIView3 = findViewById(R.id.five_vUIView3);
            	final VideoUIView fiveVUIView4 = findViewById(R.id.five_vUIView4);
            	final VideoUIView fiveVUIView5 = findViewById(R.id.five_vUIView5);
            	if (fiveVUIView1 != null && fiveVUIView2 != null && fiveVUIView3 != null && fiveVUIView4 != null && fiveVUIView5 != null) {
            		fiveVUIView1.setOnClickListener(
        				new OnClickListener() {
        					public void onClick(View v) {
        						System.arraycopy(mHits, 1, mHits, 0, mHits.length-1);
        						mHits[mHits.length-1] = SystemClock.uptimeMillis(); 
        						// A double click hides fiveLL to fiveLL5 and cells two to five,
        						// leaving the first cell's visibility unchanged; the next double
        						// click shows them again.
        						if (mHits[0] >= (SystemClock.uptimeMillis()-500)) {  
        							if (isWall5Split) {
        								fiveLL.setVisibility(View.GONE);
        								fiveLL2.setVisibility(View.GONE);
        								fiveLL3.setVisibility(View.GONE);
        								fiveLL4.setVisibility(View.GONE);
        								fiveLL5.setVisibility(View.GONE);
        								fiveVUIView2.setVisibility(View.GONE);
        								fiveVUIView3.setVisibility(View.GONE);
        								fiveVUIView4.setVisibility(View.GONE);
    									fiveVUIView5.setVisibility(View.GONE);
    									isWall5Split = false;
        							}else {
        								fiveLL.setVisibility(View.VISIBLE);
        								fiveLL2.setVisibility(View.VISIBLE);
        								fiveLL3.setVisibility(View.VISIBLE);
        								fiveLL4.setVisibility(View.VISIBLE);
        								fiveLL5.setVisibility(View.VISIBLE);
        								fiveVUIView2.setVisibility(View.VISIBLE);
        								fiveVUIView3.setVisibility(View.VISIBLE);
        								fiveVUIView4.setVisibility(View.VISIBLE);
    									fiveVUIView5.setVisibility(View.VISIBLE);
    									isWall5Split = true;
        							}
    							}
        						if (VideoWallView.this.callBackListener != null) {
        							VideoWallView.this.callBackListener.OnClickButton(v, "五屏幕1", 5);
        						}
        					}
        				});
            		
            		fiveVUIView1.setOnLongClickListener(
       					new OnLongClickListener() {				
       						@Override
				            public boolean onLongClick(View v) {
				                // The first cell's long click needs only the split state; the
				                // other cells also require showDelWin to be false.
				                if(isWall5Split){
				                    if (VideoWallView.this.callBackListener != null) {
				                        VideoWallView.this.callBackListener.OnLongClickButton(v, "五屏幕长按了1", 5);
				                    }
				                }
				                return true;
				            }
       					}
       				);
            		
            		fiveVUIView2.setOnLongClickListener(
        					new OnLongClickListener() {				
        						@Override
					            public boolean onLongClick(View v) {
					                if(isWall5Split && !showDelWin){
					                    if (VideoWallView.this.callBackListener != null) {
					                        VideoWallView.this.callBackListener.OnLongClickButton(v, "五屏幕长按了2", 5);
					                    }
					                }
					                return true;
					            }
        					}
            		);
            		
            		// 触屏监听
            		fiveVUIView2.setOnTouchListener(new View.OnTouchListener() {
            			@Override
            			public boolean onTouch(View v, MotionEvent event) {
            				int rawX = (int) event.getRawX();
            				int rawY = (int) event.getRawY();
            				switch (event.getAction()) {
            					case MotionEvent.ACTION_DOWN: {// 按下事件
            						if (mPreviousUpEvent != null && mCurrentDownEvent != null && isConsideredDoubleTap(mCurrentDownEvent, mPreviousUpEvent, event)) {
            							if (!mDoubleTapEnabled || !Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            								LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            								// The second cell keeps fiveLL2 and hides fiveLL3 to
            								// fiveLL5 and every other cell; fiveLL gets weight 1
            								// when enlarging and weight 3 when restoring.
            								if (isWall5Split) {
            									params.weight = 1;
            									fiveLL.setLayoutParams(params);
            									fiveLL3.setVisibility(View.GONE);
            									fiveLL4.setVisibility(View.GONE);
            									fiveLL5.setVisibility(View.GONE);
            									fiveVUIView1.setVisibility(View.GONE);
            									fiveVUIView3.setVisibility(View.GONE);
            									fiveVUIView4.setVisibility(View.GONE);
            									fiveVUIView5.setVisibility(View.GONE);
            									isWall5Split = false;
            								} else {
            									params.weight = 3;
            									fiveLL.setLayoutParams(params);
            									fiveLL3.setVisibility(View.VISIBLE);
            									fiveLL4.setVisibility(View.VISIBLE);
            									fiveLL5.setVisibility(View.VISIBLE);
            									fiveVUIView1.setVisibility(View.VISIBLE);
            									fiveVUIView3.setVisibility(View.VISIBLE);
            									fiveVUIView4.setVisibility(View.VISIBLE);
            									fiveVUIView5.setVisibility(View.VISIBLE);
            									isWall5Split = true;
            								}
            								if (VideoWallView.this.callBackListener != null) {
            									VideoWallView.this.callBackListener.OnClickButton(v, "五屏幕2", 5);
            								}
            							}
            						}
            						mCurrentDownEvent = MotionEvent.obtain(event);
            						break;
            					}
            					case MotionEvent.ACTION_MOVE: {// 移动事件
            						int dx = rawX - lastX;
            						int dy = rawY - lastY;
            						int left = (int) (fiveLL2.getTranslationX() + dx);
            						int top = (int) (fiveLL2.getTranslationY() + dy);
            						isMove = true;
            						if (isWall5Split) {
            							fiveLL2.setTranslationX(left);
            							fiveLL2.setTranslationY(top);
            							showDelWin = left > 200;
            						}
            						break;
            					}
            					case MotionEvent.ACTION_UP: {// 抬起事件
            						fiveLL2.setTranslationX(0);
            						fiveLL2.setTranslationY(0);
            						mRewatchPending = true;
            						mPreviousUpEvent = MotionEvent.obtain(event);
            						isMove = false;
            						int videIndex = 0;
            						if (mVideoViews.contains(v)) {
            							videIndex = mVideoViews.indexOf(v);
            						}
            						// A long drag on the second cell stores its index and the last
            						// index and sets switchFlag5_1 with the other three cleared.
            						// Example: if this cell sits at index 1 of five cells, the
            						// pair is 1 and 4.
            						if (!switchFlag5_1 && showDelWin) {
            							oldPosInt = videIndex;
            							newPosInt = mVideoViews.size() - 1;
            							switchFlag5_1 = true;	switchFlag5_2 = false;	switchFlag5_3 = false;	switchFlag5_4 = false;
            						} else {
            							oldPosInt = mVideoViews.size() - 1;
            							newPosInt = videIndex;
            							switchFlag5_1 = false;
            						}
            						isDel = false;
            						if (showDelWin) {
            							showDelWin = false;
            							resetVideoWallLayout();
            						}
            						break;
            					}
            					default:
            						break;
            				}
            				lastX = rawX;
            				lastY = rawY;
            				return false;
            			}
            		});
            		
            		fiveVUIView3.setOnLongClickListener(
        					new OnLongClickListener() {					
        						@Override
						        public boolean onLongClick(View v) {
						            if(isWall5Split && !showDelWin){
						                if (VideoWallView.this.callBackListener != null) {
						                    VideoWallView.this.callBackListener.OnLongClickButton(v, "五屏幕长按了3", 5);
						                }
						            }
						            return true;
						        }
        					}
            		);
            		
            		fiveVUIView3.setOnTouchListener(new View.OnTouchListener() {
            			@Override
            			public boolean onTouch(View v, MotionEvent event) {
            				int rawX = (int) event.getRawX();
            				int rawY = (int) event.getRawY();
            				switch (event.getAction()) {
            					case MotionEvent.ACTION_DOWN: {// 按下事件
            						if (mPreviousUpEvent != null && mCurrentDownEvent != null && isConsideredDoubleTap(mCurrentDownEvent, mPreviousUpEvent, event)) {
            							if (!mDoubleTapEnabled || !Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            								LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            								// The third cell keeps fiveLL3 and hides fiveLL2,
            								// fiveLL4, fiveLL5 and the other cells.
            								if (isWall5Split) {
            									params.weight = 1;
            									fiveLL.setLayoutParams(params);
            									fiveLL2.setVisibility(View.GONE);
            									fiveLL4.setVisibility(View.GONE);
            									fiveLL5.setVisibility(View.GONE);
            									fiveVUIView1.setVisibility(View.GONE);
            									fiveVUIView2.setVisibility(View.GONE);
            									fiveVUIView4.setVisibility(View.GONE);
            									fiveVUIView5.setVisibility(View.GONE);
            									isWall5Split = false;
            								} else {
            									params.weight = 3;
            									fiveLL.setLayoutParams(params);
            									fiveLL2.setVisibility(View.VISIBLE);
            									fiveLL4.setVisibility(View.VISIBLE);
            									fiveLL5.setVisibility(View.VISIBLE);
            									fiveVUIView1.setVisibility(View.VISIBLE);
            									fiveVUIView2.setVisibility(View.VISIBLE);
            									fiveVUIView4.setVisibility(View.VISIBLE);
            									fiveVUIView5.setVisibility(View.VISIBLE);
            									isWall5Split = true;
            								}
            								if (VideoWallView.this.callBackListener != null) {
            									VideoWallView.this.callBackListener.OnClickButton(v, "五屏幕3", 5);
            								}
            							}
            						}
            						mCurrentDownEvent = MotionEvent.obtain(event);
            						break;
            					}
            					case MotionEvent.ACTION_MOVE: {// 移动事件
            						int dx = rawX - lastX;
            						int dy = rawY - lastY;
            						int left = (int) (fiveLL3.getTranslationX() + dx);
            						int top = (int) (fiveLL3.getTranslationY() + dy);
            						isMove = true;
            						if (isWall5Split) {
            							fiveLL3.setTranslationX(left);
            							fiveLL3.setTranslationY(top);
            							showDelWin = left > 200;
            						}
            						break;
            					}
            					case MotionEvent.ACTION_UP: {// 抬起事件
            						fiveLL3.setTranslationX(0);
            						fiveLL3.setTranslationY(0);
            						mRewatchPending = true;
            						mPreviousUpEvent = MotionEvent.obtain(event);
            						isMove = false;
            						int videIndex = 1;
            						if (mVideoViews.contains(v)) {
            							videIndex = mVideoViews.indexOf(v);
            						}
            						// switchFlag5_2 is set alone among this layout's flags on a
            						// long drag.
            						if (!switchFlag5_2 && showDelWin) {
            							oldPosInt = videIndex;
            							newPosInt = mVideoViews.size() - 1;
            							switchFlag5_1 = false;	switchFlag5_2 = true;	switchFlag5_3 = false;	switchFlag5_4 = false;
            						} else {
            							oldPosInt = mVideoViews.size() - 1;
            							newPosInt = videIndex;
            							switchFlag5_2 = false;
            						}
            						isDel = false;
            						if (showDelWin) {
            							showDelWin = false;
            							resetVideoWallLayout();
            						}
            						break;
            					}
            					default:
            						break;
            				}
            				lastX = rawX;
            				lastY = rawY;
            				return false;
            			}
            		});
            		
            		fiveVUIView4.setOnLongClickListener(
       					new OnLongClickListener() {				
       						@Override
				            public boolean onLongClick(View v) {
				                if(isWall5Split && !showDelWin){
				                    if (VideoWallView.this.callBackListener != null) {
				                        VideoWallView.this.callBackListener.OnLongClickButton(v, "五屏幕长按了4", 5);
				                    }
				                }
				                return true;
				            }
       					}
            		);
            		
            		fiveVUIView4.setOnTouchListener(new View.OnTouchListener() {
            			@Override
            			public boolean onTouch(View v, MotionEvent event) {
            				int rawX = (int) event.getRawX();
            				int rawY = (int) event.getRawY();
            				switch (event.getAction()) {
            					case MotionEvent.ACTION_DOWN: {// 按下事件
            						if (mPreviousUpEvent != null && mCurrentDownEvent != null && isConsideredDoubleTap(mCurrentDownEvent, mPreviousUpEvent, event)) {
            							if (!mDoubleTapEnabled || !Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            								LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            								// The fourth cell keeps fiveLL4 and hides fiveLL2,
            								// fiveLL3, fiveLL5 and the other cells.
            								if (isWall5Split) {
            									params.weight = 1;
            									fiveLL.setLayoutParams(params);
            									fiveLL2.setVisibility(View.GONE);
            									fiveLL3.setVisibility(View.GONE);
            									fiveLL5.setVisibility(View.GONE);
            									fiveVUIView1.setVisibility(View.GONE);
            									fiveVUIView3.setVisibility(View.GONE);
            									fiveVUIView2.setVisibility(View.GONE);
            									fiveVUIView5.setVisibility(View.GONE);
            									isWall5Split = false;
            								} else {
            									params.weight = 3;
            									fiveLL.setLayoutParams(params);
            									fiveLL2.setVisibility(View.VISIBLE);
            									fiveLL3.setVisibility(View.VISIBLE);
            									fiveLL5.setVisibility(View.VISIBLE);
            									fiveVUIView1.setVisibility(View.VISIBLE);
            									fiveVUIView3.setVisibility(View.VISIBLE);
            									fiveVUIView2.setVisibility(View.VISIBLE);
            									fiveVUIView5.setVisibility(View.VISIBLE);
            									isWall5Split = true;
            								}
            								if (VideoWallView.this.callBackListener != null) {
            									VideoWallView.this.callBackListener.OnClickButton(v, "五屏幕4", 5);
            								}
            							}
            						}
            						mCurrentDownEvent = MotionEvent.obtain(event);
            						break;
            					}
            					case MotionEvent.ACTION_MOVE: {// 移动事件
            						int dx = rawX - lastX;
            						int dy = rawY - lastY;
            						int left = (int) (fiveLL4.getTranslationX() + dx);
            						int top = (int) (fiveLL4.getTranslationY() + dy);
            						isMove = true;
            						if (isWall5Split) {
            							fiveLL4.setTranslationX(left);
            							fiveLL4.setTranslationY(top);
            							showDelWin = left > 200;
            						}
            						break;
            					}
            					case MotionEvent.ACTION_UP: {// 抬起事件
            						fiveLL4.setTranslationX(0);
            						fiveLL4.setTranslationY(0);
            						mRewatchPending = true;
            						mPreviousUpEvent = MotionEvent.obtain(event);
            						isMove = false;
            						// Fallback 2 for the fourth cell, used only when the view is
            						// not in mVideoViews.
            						int videIndex = 2;
            						if (mVideoViews.contains(v)) {
            							videIndex = mVideoViews.indexOf(v);
            						}
            						// switchFlag5_3 is set and the rest of this layout's flags
            						// cleared.
            						if (!switchFlag5_3 && showDelWin) {
            							oldPosInt = videIndex;
            							newPosInt = mVideoViews.size() - 1;
            							switchFlag5_1 = false;	switchFlag5_2 = false;	switchFlag5_3 = true;	switchFlag5_4 = false;
            						} else {
            							oldPosInt = mVideoViews.size() - 1;
            							newPosInt = videIndex;
            							switchFlag5_3 = false;
            						}
            						isDel = false;
            						if (showDelWin) {
            							showDelWin = false;
            							resetVideoWallLayout();
            						}
            						break;
            					}
            					default:
            						break;
            				}
            				lastX = rawX;
            				lastY = rawY;
            				return false;
            			}
            		});
            		
            		fiveVUIView5.setOnLongClickListener(
        					new OnLongClickListener() {				
        						@Override
					            public boolean onLongClick(View v) {
					                if(isWall5Split && !showDelWin){
					                    if (VideoWallView.this.callBackListener != null) {
					                        VideoWallView.this.callBackListener.OnLongClickButton(v, "五屏幕长按了5", 5);
					                    }
					                }
					                return true;
					            }
        					}
            		);
            		
            		fiveVUIView5.setOnTouchListener(new View.OnTouchListener() {
            			@Override
            			public boolean onTouch(View v, MotionEvent event) {
            				int rawX = (int) event.getRawX();
            				int rawY = (int) event.getRawY();
            				switch (event.getAction()) {
            					case MotionEvent.ACTION_DOWN: {// 按下事件
            						if (mPreviousUpEvent != null && mCurrentDownEvent != null && isConsideredDoubleTap(mCurrentDownEvent, mPreviousUpEvent, event)) {
            							if (!mDoubleTapEnabled || !Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            								LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            								// The fifth cell keeps fiveLL5 and hides fiveLL2 to
            								// fiveLL4 and the other cells.
            								if (isWall5Split) {
            									params.weight = 1;
            									fiveLL.setLayoutParams(params);
            									fiveLL2.setVisibility(View.GONE);
            									fiveLL3.setVisibility(View.GONE);
            									fiveLL4.setVisibility(View.GONE);
            									fiveVUIView1.setVisibility(View.GONE);
            									fiveVUIView3.setVisibility(View.GONE);
            									fiveVUIView4.setVisibility(View.GONE);
            									fiveVUIView2.setVisibility(View.GONE);
            									isWall5Split = false;
            								} else {
            									params.weight = 3;
            									fiveLL.setLayoutParams(params);
            									fiveLL2.setVisibility(View.VISIBLE);
            									fiveLL3.setVisibility(View.VISIBLE);
            									fiveLL4.setVisibility(View.VISIBLE);
            									fiveVUIView1.setVisibility(View.VISIBLE);
            									fiveVUIView3.setVisibility(View.VISIBLE);
            									fiveVUIView4.setVisibility(View.VISIBLE);
            									fiveVUIView2.setVisibility(View.VISIBLE);
            									isWall5Split = true;
            								}
            								if (VideoWallView.this.callBackListener != null) {
            									VideoWallView.this.callBackListener.OnClickButton(v, "五屏幕5", 5);
            								}
            							}
            						}
            						mCurrentDownEvent = MotionEvent.obtain(event);
            						break;
            					}
            					case MotionEvent.ACTION_MOVE: {// 移动事件
            						int dx = rawX - lastX;
            						int dy = rawY - lastY;
            						int left = (int) (fiveLL5.getTranslationX() + dx);
            						int top = (int) (fiveLL5.getTranslationY() + dy);
            						isMove = true;
            						if (isWall5Split) {
            							fiveLL5.setTranslationX(left);
            							fiveLL5.setTranslationY(top);
            							showDelWin = left > 200;
            						}
            						break;
            					}
            					case MotionEvent.ACTION_UP: {// 抬起事件
            						fiveLL5.setTranslationX(0);
            						fiveLL5.setTranslationY(0);
            						mRewatchPending = true;
            						mPreviousUpEvent = MotionEvent.obtain(event);
            						isMove = false;
            						// Fallback 3, the last of this layout's draggable cells.
            						int videIndex = 3;
            						if (mVideoViews.contains(v)) {
            							videIndex = mVideoViews.indexOf(v);
            						}
            						// A long drag sets switchFlag5_4; a plain release stores the
            						// reverse pair and clears only this flag.
            						if (!switchFlag5_4 && showDelWin) {
            							oldPosInt = videIndex;
            							newPosInt = mVideoViews.size() - 1;
            							switchFlag5_1 = false;	switchFlag5_2 = false;	switchFlag5_3 = false;	switchFlag5_4 = true;
            						} else {
            							oldPosInt = mVideoViews.size() - 1;
            							newPosInt = videIndex;
            							switchFlag5_4 = false;
            						}
            						isDel = false;
            						if (showDelWin) {
            							showDelWin = false;
            							resetVideoWallLayout();
            						}
            						break;
            					}
            					default:
            						break;
            				}
            				lastX = rawX;
            				lastY = rawY;
            				return false;
            			}
            		});
            	}
                break;
            }
                
            // default covers VLO_WALL6_M and any mode not named above, matching the six-cell
            // layout that resetVideoWallLayout inflates for the same modes.
            default: {// 六屏幕
            	final LinearLayout sixLL = findViewById(R.id.six_ll);
            	final LinearLayout sixLL2 = findViewById(R.id.six_ll2);
            	final LinearLayout sixLL3 = findViewById(R.id.six_ll3);
            	final LinearLayout sixLL4 = findViewById(R.id.six_ll4);
            	final LinearLayout sixLL5 = findViewById(R.id.six_ll5);
            	final LinearLayout sixLL6 = findViewById(R.id.six_ll6);
            	final VideoUIView sixVUIView1 = findViewById(R.id.six_vUIView1);
            	final VideoUIView sixVUIView2 = findViewById(R.id.six_vUIView2);
            	final VideoUIView sixVUIView3 = findViewById(R.id.six_vUIView3);
            	final VideoUIView sixVUIView4 = findViewById(R.id.six_vUIView4);
            	final VideoUIView sixVUIView5 = findViewById(R.id.six_vUIView5);
            	final VideoUIView sixVUIView6 = findViewById(R.id.six_vUIView6);
            	if (sixVUIView1 != null && sixVUIView2 != null && sixVUIView3 != null && sixVUIView4 != null && sixVUIView5 != null && sixVUIView6 != null) {
                	sixVUIView1.setOnClickListener(
        				new OnClickListener() {
        					public void onClick(View v) {
        						System.arraycopy(mHits, 1, mHits, 0, mHits.length-1);
        						mHits[mHits.length-1] = SystemClock.uptimeMillis(); 
        						// A double click hides sixLL to sixLL6 and cells two to six, and
        						// the next one shows them; isWall6Split records the state.
        						if (mHits[0] >= (SystemClock.uptimeMillis()-500)) {  
        							if (isWall6Split) {
        								sixLL.setVisibility(View.GONE);
        								sixLL2.setVisibility(View.GONE);
        								sixLL3.setVisibility(View.GONE);
        								sixLL4.setVisibility(View.GONE);
        								sixLL5.setVisibility(View.GONE);
        								sixLL6.setVisibility(View.GONE);
    									sixVUIView2.setVisibility(View.GONE);
    									sixVUIView3.setVisibility(View.GONE);
    									sixVUIView4.setVisibility(View.GONE);
    									sixVUIView5.setVisibility(View.GONE);
    									sixVUIView6.setVisibility(View.GONE);
    									isWall6Split = false;
        							}else {
        								sixLL.setVisibility(View.VISIBLE);
        								sixLL2.setVisibility(View.VISIBLE);
        								sixLL3.setVisibility(View.VISIBLE);
        								sixLL4.setVisibility(View.VISIBLE);
        								sixLL5.setVisibility(View.VISIBLE);
        								sixLL6.setVisibility(View.VISIBLE);
    									sixVUIView2.setVisibility(View.VISIBLE);
    									sixVUIView3.setVisibility(View.VISIBLE);
    									sixVUIView4.setVisibility(View.VISIBLE);
    									sixVUIView5.setVisibility(View.VISIBLE);
    									sixVUIView6.setVisibility(View.VISIBLE);
    									isWall6Split = true;
        							}
    							}
        						if (VideoWallView.this.callBackListener != null) {
        							VideoWallView.this.callBackListener.OnClickButton(v, "六屏幕1", 6);
        						}
        					}
        				});
                	
                	sixVUIView1.setOnLongClickListener(
           					new OnLongClickListener() {				
           						@Override
           						public boolean onLongClick(View v) {
           							// Reported only while all six cells are shown.
           							if(isWall6Split){
           								if (VideoWallView.this.callBackListener != null) {
           									VideoWallView.this.callBackListener.OnLongClickButton(v, "六屏幕长按了1", 6);
           								}
           							}
           							return true;
           						}
           					}
           				);
                	
                	sixVUIView2.setOnLongClickListener(
        					new OnLongClickListener() {				
        						@Override
        						public boolean onLongClick(View v) {
        							if(isWall6Split && !showDelWin){
        								if (VideoWallView.this.callBackListener != null) {
        									VideoWallView.this.callBackListener.OnLongClickButton(v, "六屏幕长按了2", 6);
        								}
        							}
        							return true;
        						}
        					}
                	);
                	
                	// 触屏监听
            		sixVUIView2.setOnTouchListener(new View.OnTouchListener() {
            			@Override
            			public boolean onTouch(View v, MotionEvent event) {
            				int rawX = (int) event.getRawX();
            				int rawY = (int) event.getRawY();
            				switch (event.getAction()) {
            					case MotionEvent.ACTION_DOWN: {// 按下事件
            						if (mPreviousUpEvent != null && mCurrentDownEvent != null && isConsideredDoubleTap(mCurrentDownEvent, mPreviousUpEvent, event)) {
            							if (!mDoubleTapEnabled || !Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            								LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            								// The second cell keeps sixLL2 and hides sixLL3 to
            								// sixLL6 and the other five cells; sixLL gets weight 1
            								// when enlarging and weight 3 when restoring.
            								if (isWall6Split) {
            									params.weight = 1;
            									sixLL.setLayoutParams(params);
            									sixLL3.setVisibility(View.GONE);
            									sixLL4.setVisibility(View.GONE);
            									sixLL5.setVisibility(View.GONE);
            									sixLL6.setVisibility(View.GONE);
            									sixVUIView1.setVisibility(View.GONE);
            									sixVUIView3.setVisibility(View.GONE);
            									sixVUIView4.setVisibility(View.GONE);
            									sixVUIView5.setVisibility(View.GONE);
            									sixVUIView6.setVisibility(View.GONE);
            									isWall6Split = false;
            								} else {
            									params.weight = 3;
            									sixLL.setLayoutParams(params);
            									sixLL3.setVisibility(View.VISIBLE);
            									sixLL4.setVisibility(View.VISIBLE);
            									sixLL5.setVisibility(View.VISIBLE);
            									sixLL6.setVisibility(View.VISIBLE);
            									sixVUIView1.setVisibility(View.VISIBLE);
            									sixVUIView3.setVisibility(View.VISIBLE);
            									sixVUIView4.setVisibility(View.VISIBLE);
            									sixVUIView5.setVisibility(View.VISIBLE);
            									sixVUIView6.setVisibility(View.VISIBLE);
            									isWall6Split = true;
            								}
            								if (VideoWallView.this.callBackListener != null) {
            									VideoWallView.this.callBackListener.OnClickButton(v, "六屏幕2", 6);
            								}
            							}
            						}
            						mCurrentDownEvent = MotionEvent.obtain(event);
            						break;
            					}
            					case MotionEvent.ACTION_MOVE: {// 移动事件
            						int dx = rawX - lastX;
            						int dy = rawY - lastY;
            						int left = (int) (sixLL2.getTranslationX() + dx);
            						int top = (int) (sixLL2.getTranslationY() + dy);
            						isMove = true;
            						if (isWall6Split) {
            							sixLL2.setTranslationX(left);
            							sixLL2.setTranslationY(top);
            							showDelWin = left > 200;
            						}
            						break;
            					}
            					case MotionEvent.ACTION_UP: {// 抬起事件
            						sixLL2.setTranslationX(0);
            						sixLL2.setTranslationY(0);
            						mRewatchPending = true;
            						mPreviousUpEvent = MotionEvent.obtain(event);
            						isMove = false;
            						int videIndex = 0;
            						if (mVideoViews.contains(v)) {
            							videIndex = mVideoViews.indexOf(v);
            						}
            						// A long drag sets switchFlag6_1 and clears the other four
            						// flags of this layout. Example: if this cell is at index 1 of
            						// six cells, the pair is 1 and 5.
            						if (!switchFlag6_1 && showDelWin) {
            							oldPosInt = videIndex;
            							newPosInt = mVideoViews.size() - 1;
            							switchFlag6_1 = true;	switchFlag6_2 = false;	switchFlag6_3 = false;	switchFlag6_4 = false;	switchFlag6_5 = false;
            						} else {
            							oldPosInt = mVideoViews.size() - 1;
            							newPosInt = videIndex;
            							switchFlag6_1 = false;
            						}
            						isDel = false;
            						if (showDelWin) {
            							showDelWin = false;
            							resetVideoWallLayout();
            						}
            						break;
            					}
            					default:
            						break;
            				}
            				lastX = rawX;
            				lastY = rawY;
            				return false;
            			}
            		});
                	
                	sixVUIView3.setOnLongClickListener(
        					new OnLongClickListener() {				
        						@Override
        						public boolean onLongClick(View v) {
        							if(isWall6Split && !showDelWin){
        								if (VideoWallView.this.callBackListener != null) {
        									VideoWallView.this.callBackListener.OnLongClickButton(v, "六屏幕长按了3", 6);
        								}
        							}
        							return true;
        						}
        					}
                	);
                	
            		// 触屏监听
            		sixVUIView3.setOnTouchListener(new View.OnTouchListener() {
            			@Override
            			public boolean onTouch(View v, MotionEvent event) {
            				int rawX = (int) event.getRawX();
            				int rawY = (int) event.getRawY();
            				switch (event.getAction()) {
            					case MotionEvent.ACTION_DOWN: {// 按下事件
            						if (mPreviousUpEvent != null && mCurrentDownEvent != null && isConsideredDoubleTap(mCurrentDownEvent, mPreviousUpEvent, event)) {
            							if (!mDoubleTapEnabled || !Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            								LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            								// The third cell keeps sixLL3 and hides sixLL2,
            								// sixLL4, sixLL5, sixLL6 and the other cells.
            								if (isWall6Split) {
            									params.weight = 1;
            									sixLL.setLayoutParams(params);
            									sixLL2.setVisibility(View.GONE);
            									sixLL4.setVisibility(View.GONE);
            									sixLL5.setVisibility(View.GONE);
            									sixLL6.setVisibility(View.GONE);
            									sixVUIView1.setVisibility(View.GONE);
            									sixVUIView2.setVisibility(View.GONE);
            									sixVUIView4.setVisibility(View.GONE);
            									sixVUIView5.setVisibility(View.GONE);
            									sixVUIView6.setVisibility(View.GONE);
            									isWall6Split = false;
            								} else {
            									params.weight = 3;
            									sixLL.setLayoutParams(params);
            									sixLL2.setVisibility(View.VISIBLE);
            									sixLL4.setVisibility(View.VISIBLE);
            									sixLL5.setVisibility(View.VISIBLE);
            									sixLL6.setVisibility(View.VISIBLE);
            									sixVUIView1.setVisibility(View.VISIBLE);
            									sixVUIView2.setVisibility(View.VISIBLE);
            									sixVUIView4.setVisibility(View.VISIBLE);
            									sixVUIView5.setVisibility(View.VISIBLE);
            									sixVUIView6.setVisibility(View.VISIBLE);
            									isWall6Split = true;
            								}
            								if (VideoWallView.this.callBackListener != null) {
            									VideoWallView.this.callBackListener.OnClickButton(v, "六屏幕3", 6);
            								}
            							}
            						}
            						mCurrentDownEvent = MotionEvent.obtain(event);
            						break;
            					}
            					case MotionEvent.ACTION_MOVE: {// 移动事件
            						int dx = rawX - lastX;
            						int dy = rawY - lastY;
            						int left = (int) (sixLL3.getTranslationX() + dx);
            						int top = (int) (sixLL3.getTranslationY() + dy);
            						isMove = true;
            						if (isWall6Split) {
            							sixLL3.setTranslationX(left);
            							sixLL3.setTranslationY(top);
            							showDelWin = left > 200;
            						}
            						break;
            					}
            					case MotionEvent.ACTION_UP: {// 抬起事件
            						sixLL3.setTranslationX(0);
            						sixLL3.setTranslationY(0);
            						mRewatchPending = true;
            						mPreviousUpEvent = MotionEvent.obtain(event);
            						isMove = false;
            						int videIndex = 1;
            						if (mVideoViews.contains(v)) {
            							videIndex = mVideoViews.indexOf(v);
            						}
            						// switchFlag6_2 is set alone among this layout's five flags.
            						if (!switchFlag6_2 && showDelWin) {
            							oldPosInt = videIndex;
            							newPosInt = mVideoViews.size() - 1;
            							switchFlag6_1 = false;	switchFlag6_2 = true;	switchFlag6_3 = false;	switchFlag6_4 = false;	switchFlag6_5 = false;
            						} else {
            							oldPosInt = mVideoViews.size() - 1;
            							newPosInt = videIndex;
            							switchFlag6_2 = false;
            						}
            						isDel = false;
            						if (showDelWin) {
            							showDelWin = false;
            							resetVideoWallLayout();
            						}
            						break;
            					}
            					default:
            						break;
            				}
            				lastX = rawX;
            				lastY = rawY;
            				return false;
            			}
            		});
            		
            		sixVUIView4.setOnLongClickListener(
        					new OnLongClickListener() {				
        						@Override
        						public boolean onLongClick(View v) {
        							if(isWall6Split && !showDelWin){
        								if (VideoWallView.this.callBackListener != null) {
        									VideoWallView.this.callBackListener.OnLongClickButton(v, "六屏幕长按了4", 6);
        								}
        							}
        							return true;
        						}
        					}
                	);
            		
            		sixVUIView4.setOnTouchListener(new View.OnTouchListener() {
            			@Override
            			public boolean onTouch(View v, MotionEvent event) {
            				int rawX = (int) event.getRawX();
            				int rawY = (int) event.getRawY();
            				switch (event.getAction()) {
            					case MotionEvent.ACTION_DOWN: {// 按下事件
            						if (mPreviousUpEvent != null && mCurrentDownEvent != null && isConsideredDoubleTap(mCurrentDownEvent, mPreviousUpEvent, event)) {
            							if (!mDoubleTapEnabled || !Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            								LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            								// The fourth cell keeps sixLL4 and hides sixLL2,
            								// sixLL3, sixLL5, sixLL6 and the other cells.
            								if (isWall6Split) {
            									params.weight = 1;
            									sixLL.setLayoutParams(params);
            									sixLL2.setVisibility(View.GONE);
            									sixLL3.setVisibility(View.GONE);
            									sixLL5.setVisibility(View.GONE);
            									sixLL6.setVisibility(View.GONE);
            									sixVUIView1.setVisibility(View.GONE);
            									sixVUIView3.setVisibility(View.GONE);
            									sixVUIView2.setVisibility(View.GONE);
            									sixVUIView5.setVisibility(View.GONE);
            									sixVUIView6.setVisibility(View.GONE);
            									isWall6Split = false;
            								} else {
            									params.weight = 3;
            									sixLL.setLayoutParams(params);
            									sixLL2.setVisibility(View.VISIBLE);
            									sixLL3.setVisibility(View.VISIBLE);
            									sixLL5.setVisibility(View.VISIBLE);
            									sixLL6.setVisibility(View.VISIBLE);
            									sixVUIView1.setVisibility(View.VISIBLE);
            									sixVUIView3.setVisibility(View.VISIBLE);
            									sixVUIView2.setVisibility(View.VISIBLE);
            									sixVUIView5.setVisibility(View.VISIBLE);
            									sixVUIView6.setVisibility(View.VISIBLE);
            									isWall6Split = true;
            								}
            								if (VideoWallView.this.callBackListener != null) {
            									VideoWallView.this.callBackListener.OnClickButton(v, "六屏幕4", 6);
            								}
            							}
            						}
            						mCurrentDownEvent = MotionEvent.obtain(event);
            						break;
            					}
            					case MotionEvent.ACTION_MOVE: {// 移动事件
            						int dx = rawX - lastX;
            						int dy = rawY - lastY;
            						int left = (int) (sixLL4.getTranslationX() + dx);
            						int top = (int) (sixLL4.getTranslationY() + dy);
            						isMove = true;
            						if (isWall6Split) {
            							sixLL4.setTranslationX(left);
            							sixLL4.setTranslationY(top);
            							showDelWin = left > 200;
            						}
            						break;
            					}
            					case MotionEvent.ACTION_UP: {// 抬起事件
            						sixLL4.setTranslationX(0);
            						sixLL4.setTranslationY(0);
            						mRewatchPending = true;
            						mPreviousUpEvent = MotionEvent.obtain(event);
            						isMove = false;
            						int videIndex = 2;
            						if (mVideoViews.contains(v)) {
            							videIndex = mVideoViews.indexOf(v);
            						}
            						// switchFlag6_3 is set alone among this layout's flags; a
            						// plain release clears only this one.
            						if (!switchFlag6_3 && showDelWin) {
            							oldPosInt = videIndex;
            							newPosInt = mVideoViews.size() - 1;
            							switchFlag6_1 = false;	switchFlag6_2 = false;	switchFlag6_3 = true;	switchFlag6_4 = false;	switchFlag6_5 = false;
            						} else {
            							oldPosInt = mVideoViews.size() - 1;
            							newPosInt = videIndex;
            							switchFlag6_3 = false;
            						}
            						isDel = false;
            						if (showDelWin) {
            							showDelWin = false;
            							resetVideoWallLayout();
            						}
            						break;
            					}
            					default:
            						break;
            				}
            				lastX = rawX;
            				lastY = rawY;
            				return false;
            			}
            		});
                	
                	sixVUIView5.setOnLongClickListener(
        					new OnLongClickListener() {				
        						@Override
        						public boolean onLongClick(View v) {
        							if(isWall6Split && !showDelWin){
        								if (VideoWallView.this.callBackListener != null) {
        									VideoWallView.this.callBackListener.OnLongClickButton(v, "六屏幕长按了5", 6);
        								}
        							}
        							return true;
        						}
        					}
                	);
                	
        			// 触屏监听
        			sixVUIView5.setOnTouchListener(new View.OnTouchListener() {
            			@Override
            			public boolean onTouch(View v, MotionEvent event) {
            				int rawX = (int) event.getRawX();
            				int rawY = (int) event.getRawY();
            				switch (event.getAction()) {
            					case MotionEvent.ACTION_DOWN: {// 按下事件
            						if (mPreviousUpEvent != null && mCurrentDownEvent != null && isConsideredDoubleTap(mCurrentDownEvent, mPreviousUpEvent, event)) {
            							if (!mDoubleTapEnabled || !Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            								LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            								// The fifth cell keeps sixLL5 and hides sixLL2 to
            								// sixLL4, sixLL6 and the other cells.
            								if (isWall6Split) {
            									params.weight = 1;
            									sixLL.setLayoutParams(params);
            									sixLL2.setVisibility(View.GONE);
            									sixLL3.setVisibility(View.GONE);
            									sixLL4.setVisibility(View.GONE);
            									sixLL6.setVisibility(View.GONE);
            									sixVUIView1.setVisibility(View.GONE);
            									sixVUIView3.setVisibility(View.GONE);
            									sixVUIView4.setVisibility(View.GONE);
            									sixVUIView2.setVisibility(View.GONE);
            									sixVUIView6.setVisibility(View.GONE);
            									isWall6Split = false;
            								} else {
            									params.weight = 3;
            									sixLL.setLayoutParams(params);
            									sixLL2.setVisibility(View.VISIBLE);
            									sixLL3.setVisibility(View.VISIBLE);
            									sixLL4.setVisibility(View.VISIBLE);
            									sixLL6.setVisibility(View.VISIBLE);
            									sixVUIView1.setVisibility(View.VISIBLE);
            									sixVUIView3.setVisibility(View.VISIBLE);
            									sixVUIView4.setVisibility(View.VISIBLE);
            									sixVUIView2.setVisibility(View.VISIBLE);
            									sixVUIView6.setVisibility(View.VISIBLE);
            									isWall6Split = true;
            								}
            								if (VideoWallView.this.callBackListener != null) {
            									VideoWallView.this.callBackListener.OnClickButton(v, "六屏幕5", 6);
            								}
            							}
            						}
            						mCurrentDownEvent = MotionEvent.obtain(event);
            						break;
            					}
            					case MotionEvent.ACTION_MOVE: {// 移动事件
            						int dx = rawX - lastX;
            						int dy = rawY - lastY;
            						int left = (int) (sixLL5.getTranslationX() + dx);
            						int top = (int) (sixLL5.getTranslationY() + dy);
            						isMove = true;
            						if (isWall6Split) {
            							sixLL5.setTranslationX(left);
            							sixLL5.setTranslationY(top);
            							showDelWin = left > 200;
            						}
            						break;
            					}
            					case MotionEvent.ACTION_UP: {// 抬起事件
            						sixLL5.setTranslationX(0);
            						sixLL5.setTranslationY(0);
            						mRewatchPending = true;
            						mPreviousUpEvent = MotionEvent.obtain(event);
            						isMove = false;
            						int videIndex = 3;
            						if (mVideoViews.contains(v)) {
            							videIndex = mVideoViews.indexOf(v);
            						}
            						// switchFlag6_4 is set alone among this layout's flags on a
            						// long drag.
            						if (!switchFlag6_4 && showDelWin) {
            							oldPosInt = videIndex;
            							newPosInt = mVideoViews.size() - 1;
            							switchFlag6_1 = false;	switchFlag6_2 = false;	switchFlag6_3 = false;	switchFlag6_4 = true;	switchFlag6_5 = false;
            						} else {
            							oldPosInt = mVideoViews.size() - 1;
            							newPosInt = videIndex;
            							switchFlag6_4 = false;
            						}
            						isDel = false;
            						if (showDelWin) {
            							showDelWin = false;
            							resetVideoWallLayout();
            						}
            						break;
            					}
            					default:
            						break;
            				}
            				lastX = rawX;
            				lastY = rawY;
            				return false;
            			}
            		});
                	
                	sixVUIView6.setOnLongClickListener(
        					new OnLongClickListener() {				
        						@Override
        						public boolean onLongClick(View v) {
        							if(isWall6Split && !showDelWin){
        								if (VideoWallView.this.callBackListener != null) {
        									VideoWallView.this.callBackListener.OnLongClickButton(v, "六屏幕长按了6", 6);
        								}
        							}
        							return true;
        						}
        					}
                	);

                	sixVUIView6.setOnTouchListener(new View.OnTouchListener() {
            			@Override
            			public boolean onTouch(View v, MotionEvent event) {
            				int rawX = (int) event.getRawX();
            				int rawY = (int) event.getRawY();
            				switch (event.getAction()) {
            					case MotionEvent.ACTION_DOWN: {// 按下事件
            						if (mPreviousUpEvent != null && mCurrentDownEvent != null && isConsideredDoubleTap(mCurrentDownEvent, mPreviousUpEvent, event)) {
            							if (!mDoubleTapEnabled || !Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            								LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            								// The sixth cell keeps sixLL6 and hides sixLL2 to
            								// sixLL5 and the other cells.
            								if (isWall6Split) {
            									params.weight = 1;
            									sixLL.setLayoutParams(params);
            									sixLL2.setVisibility(View.GONE);
            									sixLL3.setVisibility(View.GONE);
            									sixLL4.setVisibility(View.GONE);
            									sixLL5.setVisibility(View.GONE);
            									sixVUIView1.setVisibility(View.GONE);
            									sixVUIView3.setVisibility(View.GONE);
            									sixVUIView4.setVisibility(View.GONE);
            									sixVUIView5.setVisibility(View.GONE);
            									sixVUIView2.setVisibility(View.GONE);
            									isWall6Split = false;
            								} else {
            									params.weight = 3;
            									sixLL.setLayoutParams(params);
            									sixLL2.setVisibility(View.VISIBLE);
            									sixLL3.setVisibility(View.VISIBLE);
            									sixLL4.setVisibility(View.VISIBLE);
            									sixLL5.setVisibility(View.VISIBLE);
            									sixVUIView1.setVisibility(View.VISIBLE);
            									sixVUIView3.setVisibility(View.VISIBLE);
            									sixVUIView4.setVisibility(View.VISIBLE);
            									sixVUIView5.setVisibility(View.VISIBLE);
            									sixVUIView2.setVisibility(View.VISIBLE);
            									isWall6Split = true;
            								}
            								if (VideoWallView.this.callBackListener != null) {
            									VideoWallView.this.callBackListener.OnClickButton(v, "六屏幕6", 6);
            								}
            							}
            						}
            						mCurrentDownEvent = MotionEvent.obtain(event);
            						break;
            					}
            					case MotionEvent.ACTION_MOVE: {// 移动事件
            						int dx = rawX - lastX;
            						int dy = rawY - lastY;
            						int left = (int) (sixLL6.getTranslationX() + dx);
            						int top = (int) (sixLL6.getTranslationY() + dy);
            						isMove = true;
            						if (isWall6Split) {
            							sixLL6.setTranslationX(left);
            							sixLL6.setTranslationY(top);
            							showDelWin = left > 200;
            						}
            						break;
            					}
            					case MotionEvent.ACTION_UP: {// 抬起事件
            						sixLL6.setTranslationX(0);
            						sixLL6.setTranslationY(0);
            						mRewatchPending = true;
            						mPreviousUpEvent = MotionEvent.obtain(event);
            						isMove = false;
            						// Fallback 4, the last of the five draggable cells in this
            						// layout.
            						int videIndex = 4;
            						if (mVideoViews.contains(v)) {
            							videIndex = mVideoViews.indexOf(v);
            						}
            						// switchFlag6_5 is set with the other four cleared, so the
            						// rebuild swaps the stream at this cell's index with the last
            						// one.
            						if (!switchFlag6_5 && showDelWin) {
            							oldPosInt = videIndex;
            							newPosInt = mVideoViews.size() - 1;
            							switchFlag6_1 = false;	switchFlag6_2 = false;	switchFlag6_3 = false;	switchFlag6_4 = false;	switchFlag6_5 = true;
            						} else {
            							oldPosInt = mVideoViews.size() - 1;
            							newPosInt = videIndex;
            							switchFlag6_5 = false;
            						}
            						isDel = false;
            						if (showDelWin) {
            							showDelWin = false;
            							resetVideoWallLayout();
            						}
            						break;
            					}
            					default:
            						break;
            				}
            				lastX = rawX;
            				lastY = rawY;
            				return false;
            			}
            		});
            	}
                break;
            }
		}// end switch
    }
	
	/**
	 * 初始化视频区域的布局
	 */
	private void resetVideoWallLayout() {
		// Chooses the layout from mVideoWallMode with the same grouping as callBackButton, so the
		// listeners attached at the end belong to the layout inflated here.
		int layoutResourceId;
		switch (mVideoWallMode) {
            case VLO_WALL1_M:
            	layoutResourceId = R.layout.layout_videowall;
            	break;
            	
			case VLO_1v1_M:
            case VLO_WALL2:// 双屏幕
            	layoutResourceId = R.layout.layout_videowall_2;
                break;
                
            case VLO_WALL13_M:// 三屏幕
                layoutResourceId = R.layout.layout_videowall_3;
                break;

            case VLO_WALL4:// 四屏幕
                layoutResourceId = R.layout.layout_videowall_4;
                break;
                
            case VLO_WALL5_M:// 五屏幕
            	layoutResourceId = R.layout.layout_videowall_5;
            	break;
            	
			default:// 六屏幕
    			layoutResourceId = R.layout.layout_videowall_6;
    			break;
		} // end switch
		// The list is emptied before the old tree is removed, so watchVideos and
		// getUnWatchVideoView below see only the new cells; streams set on the old cells reach the
		// new ones only through watchVideos.
		mVideoViews.clear();
		removeAllViews();
		// The new views start in the normal arrangement.
		isWall2Split = isWall3Split = isWall4Split = isWall5Split = isWall6Split = true;
		// The layout is inflated with a null parent. Its size comes from the MATCH_PARENT params
		// in addView.
		View view = LayoutInflater.from(getContext()).inflate(layoutResourceId, null);
		addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// Cells are collected before watchVideos and callBackButton, which work on mVideoViews and
		// on the new tree.
		addVideoViewToList(view);
		// Streams are reassigned only when a caller has set mRewatchPending. The flag is cleared after
		// watchVideos, so the next plain reset does not re-watch.
		if (mRewatchPending) {
			// watchVideos can change the mode and call this method again before the outer call
			// clears mRewatchPending. The inner call then sees the flag still set, re-watches once on
			// the newer layout, and clears it.
			watchVideos();
			mRewatchPending = false;
		}
		// Reads mVideoWallMode after any re-watch, so if watchVideos switched the mode and a
		// nested reset already attached listeners for the newer layout, this call attaches
		// listeners for that newer layout a second time, replacing the first set.
		callBackButton(mVideoWallMode);
	}
	
	/**
	 * Depth-first walk that records each VideoUIView in child order. It descends only into
	 * LinearLayout containers, so a cell inside another kind of ViewGroup is not recorded, and it
	 * does not look inside a VideoUIView.
	 */
	private void addVideoViewToList(View view) {
        if (view instanceof VideoUIView) {
            mVideoViews.add((VideoUIView) view);
        } else if (view instanceof LinearLayout) {
            ViewGroup parentView = (ViewGroup) view;
            int childCount = parentView.getChildCount();
            for (int i = 0; i < childCount; i++) {
                addVideoViewToList(parentView.getChildAt(i));
            }
        }
    }
	
	// 获得视频区域模式
    public VIDEO_WALL_MODE getVideoWallMode() {
        return mVideoWallMode;
    }

    // 设置视频区域模式
    private void setVideoWallMode(VIDEO_WALL_MODE mode) {
        // Normalizes the requested mode: VLO_1v1_M becomes VLO_WALL2, and any mode not listed
        // becomes VLO_WALL6_M. Example: VLO_1v1_M while the wall is VLO_WALL2 normalizes to
        // VLO_WALL2 and returns at the equality test, so nothing is rebuilt.
        switch (mode) {
            case VLO_WALL1_M:
                mode = VIDEO_WALL_MODE.VLO_WALL1_M;
                break;
            case VLO_1v1_M:
            case VLO_WALL2:
                mode = VIDEO_WALL_MODE.VLO_WALL2;
                break;
            case VLO_WALL13_M:
                mode = VIDEO_WALL_MODE.VLO_WALL13_M;
                break;
            case VLO_WALL4:
                mode = VIDEO_WALL_MODE.VLO_WALL4;
                break;
            case VLO_WALL5_M:
                mode = VIDEO_WALL_MODE.VLO_WALL5_M;
                break;
            default:
                mode = VIDEO_WALL_MODE.VLO_WALL6_M;
                break;
        }
        // An unchanged mode keeps the current tree, its listeners and its stream assignments.
        if(mVideoWallMode == mode) {
            return;
        }
        
        // Stored before the reset so resetVideoWallLayout and callBackButton pick the new layout.
        mVideoWallMode = mode;
        
        // The layout is rebuilt only while a re-watch is pending, or when no long-click filter has
        // been applied (longClickInt of -1). Otherwise only the stored mode changes, and the old
        // views stay until the next reset.
        if (mRewatchPending || longClickInt == -1) {
            resetVideoWallLayout();
        }
    }

    /**
	 * CloudRoom视频会议事件回调
     */
    private CRMeetingCallback mCRMeetingCallback = new CRMeetingCallback(){
        @Override
    	public void userEnterMeeting(String roomPeerID) {
        	
        }
    	
    	@Override
		public void userLeftMeeting(String roomPeerID) {
			
		}
    	
    	/**
         * 通知是否进入视频会议 
         */
    	@Override
		public void enterMeetingRslt(CRVIDEOSDK_ERR_DEF errCode) {
        	// On a successful entry the wall takes the SDK's mode through setVideoWallMode, so its
        	// normalizing and rebuild rules apply; any other result changes nothing here.
        	if (CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_NOERR == errCode) {
        		setVideoWallMode(QualerexVideoMeeting.getInstance().getVideoWallMode());
			}
        }
    	
    	/**
         * 通知视频设备发生变化
         */
    	@Override
		public void videoDevChanged(String roomPeerID) {
			// Any device change rebuilds the full assignment; the peer id is not used.
			watchVideos();
		}
    	
    	/**
         * 通知视频状态发生变化
         */
    	@Override
		public void videoStatusChanged(String roomPeerID, VSTATUS videoStatusOld, VSTATUS videoStatusNew) {
			// Status changes rebuild the same way, whatever the old and new status.
			watchVideos();
		}
    	
    	/**
         * 通知视频墙模式
         */
    	@Override
		public void notifyVideoWallMode(VIDEO_WALL_MODE videoWallMode) {
			
		}
    	
    	/**
         * 通知默认视频切换
         */
    	@Override
		public void defVideoChanged(String roomPeerID, short defVideoNoNew) {
			
		}
    	
    };
	 
    /**
     * Rebuilds which stream each video view shows. Every SDK video notification, each layout reset
     * made while mRewatchPending is set, and each long-click filter change ends up here. The steps run
     * in this order: pick the candidate list, pick a wall mode from its size, keep the current
     * assignments, then fill the empty views.
     */
    private void watchVideos() {
        // This list is changed in place below by the swaps, the filtering and the removal of kept
        // streams.
        ArrayList<UsrVideoId> watchableVideos = QualerexVideoMeeting.getInstance().getWatchableVideos();
        // Created here as well, because unRegister sets the list to null; an empty list filters
        // nothing.
        if(mFilteredVideoIds == null){
        	 mFilteredVideoIds = new ArrayList();
        }
        // isDel is true only when the call comes from applyLongClickFilter. In that case the recorded
        // swap is applied to the raw, unsorted SDK list. Then the filtered ids are removed.
        if(isDel){
        	// The size check skips the swap on an empty list. In this path the recorded pair
        	// indexes the SDK's list before filtering and sorting.
        	if(watchableVideos.size() > 0 )
        		swap(watchableVideos, oldPosInt, newPosInt);
        	watchableVideos.removeAll(mFilteredVideoIds);
        }else{
        	// Here filtering comes before sorting and swapping, so the recorded pair indexes the
        	// filtered, sorted list.
        	watchableVideos.removeAll(mFilteredVideoIds);
        	Collections.sort(watchableVideos,new UsrVideoIdSortUtils());
        	swapVideo(watchableVideos);
        }
        // Counts 1 to 6 choose the layout with that many cells; a count of 0 or more than 6 keeps
        // the initial VLO_WALL1_M. Example: seven watchable streams pick the one-cell layout, so
        // once that layout is inflated the fill step below has only its cells, and the other
        // streams stay unwatched.
        int watchableSize = watchableVideos.size();
        VIDEO_WALL_MODE videoWallMode = VIDEO_WALL_MODE.VLO_WALL1_M;
        switch (watchableSize) {
            case 1:
            	videoWallMode = VIDEO_WALL_MODE.VLO_WALL1_M;
            	break;
            case 2:
            	videoWallMode = VIDEO_WALL_MODE.VLO_WALL2;
                break;
            case 3:
            	videoWallMode =VIDEO_WALL_MODE.VLO_WALL13_M;
                break;
            case 4:
            	videoWallMode = VIDEO_WALL_MODE.VLO_WALL4;
                break;
            case 5:
            	videoWallMode = VIDEO_WALL_MODE.VLO_WALL5_M;
                break;
            case 6:
            	videoWallMode = VIDEO_WALL_MODE.VLO_WALL6_M;
                break;
            default:
            	break;
        }
        // 视频数量变化时切换视频墙模式
        if (mVideoWallMode != videoWallMode) {
        	// setVideoWallMode may re-inflate mVideoViews, and with mRewatchPending set the reset
        	// runs a nested watchVideos that sends its own list to the SDK; this call then
        	// continues with the list it already built and sends again. The SDK is told the new
        	// mode even when setVideoWallMode skipped the rebuild.
        	setVideoWallMode(videoWallMode);
        	QualerexVideoMeeting.getInstance().setVideoWallMode(videoWallMode);
        }
        
        // Kept streams are collected first, so a cell keeps showing its stream across rebuilds and
        // only emptied cells receive new ones.
        ArrayList<UsrVideoId> watchVideos = new ArrayList<UsrVideoId>();
        // Walks the cells current after any mode change above, which may be a freshly inflated
        // set.
        for (VideoUIView videoView : mVideoViews) {
        	UsrVideoId usrVideoId = videoView.getUsrVideoId();
            if (watchableVideos.contains(usrVideoId)) {// 可播放的视频里包含正在观看的视频
            	// Removing the kept stream from the candidates stops the fill loop from giving it
            	// to a second cell; if two cells held the same stream and it appears once in the
            	// list, the second cell finds it gone and is emptied.
            	watchableVideos.remove(usrVideoId);
            	watchVideos.add(usrVideoId);
            } else {
            	// A cell whose stream is no longer watchable, or has been filtered out, is emptied
            	// so the fill loop can reuse it.
            	videoView.setUsrVideoId(null);
            }
        }
        
        // Remaining candidates go to empty cells in mVideoViews order; once no cell is empty the
        // loop stops and the remaining streams are not watched.
        for (UsrVideoId usrVideoId : watchableVideos) {
            VideoUIView videoView = getUnWatchVideoView();
            if (videoView == null) {
                break;
            }
            watchVideos.add(usrVideoId);
            videoView.setUsrVideoId(usrVideoId);
        }
        // The SDK receives the streams now placed in cells, kept ones first and newly placed ones
        // after.
        QualerexVideoMeeting.getInstance().watchVideos(watchVideos);
    }

    /**
     * Returns the first cell in list order without a stream, or null when every cell has one; the
     * fill loop calls it once per candidate.
     */
    private VideoUIView getUnWatchVideoView() {
        for (VideoUIView videoView : mVideoViews) {
            UsrVideoId usrVideoId = videoView.getUsrVideoId();
            if (usrVideoId == null) {
                return videoView;
            }
        }
        return null;
    }
	
	private boolean mDoubleTapEnabled = false;

	/**
	 * The latest press on any draggable cell, null until the first press; together with
	 * mPreviousUpEvent it must be set before a double tap can be detected.
	 */
	private MotionEvent mCurrentDownEvent;

	/**
	 * The latest release on any draggable cell, null until the first release.
	 */
	private MotionEvent mPreviousUpEvent;

	/**
	 * Longest gap in milliseconds from a release to the next press for a double tap, compared with
	 * MotionEvent event times.
	 */
	private final int DOUBLE_TAP_TIMEOUT = 200;

	/**
	 * Determines whether this is a double tap or not
	 */
	private boolean isConsideredDoubleTap(MotionEvent firstDown, MotionEvent firstUp,MotionEvent secondDown) {
		// 第一次抬起到第二次按下的间隔不能超过双击阈值
		if (secondDown.getEventTime() - firstUp.getEventTime() <= DOUBLE_TAP_TIMEOUT) {
			// 两次点击位置之间的距离需小于 100 像素
			int deltaX = (int) firstUp.getX() - (int) secondDown.getX();
			// getX and getY are relative to the view that received each event, so presses on two
			// different cells are compared by their positions inside each cell. The squared
			// distance is tested against 10000, which is 100 pixels squared. Example: a release at
			// 50, 60 and a press at 110, 140 give deltas of -60 and -80, and 3600 plus 6400 is
			// 10000, which is not below the limit, so it is not a double tap.
			int deltaY = (int) firstUp.getY() - (int) secondDown.getY();
			return (deltaX * deltaX + deltaY * deltaY < 10000);
		}
		return false;
	}
	
	/**
     * 前后交换
     */
    private <T> void swap(List<T> dataSource, int oldPosition, int newPosition) {
        // A null list throws; a position greater than the size returns with the list unchanged. A
        // position equal to the size, or a negative one, passes this test, and Collections.swap
        // then throws IndexOutOfBoundsException, which is caught and logged. Example: with three
        // items, oldPosition 3 reaches Collections.swap and is logged, while oldPosition 4 returns
        // here.
        if (dataSource == null) {
            throw new IllegalStateException("The list can not be empty...");
        } else if (oldPosition > dataSource.size() || newPosition > dataSource.size()) {
            return;
        }
        try {
            Collections.swap(dataSource, oldPosition, newPosition);
        } catch (IndexOutOfBoundsException e) {
            // Only the message is logged; the list is left as it was and the caller carries on.
            LogUtil.log("--------------", e.getMessage() + "数组角标越界了");
        }
    }
    
    /**
     * The flags of every mode are checked, not only those of the current mode. clearSwitchFlags
     * clears only the current mode's flags, so a flag left over from an earlier layout still
     * applies its swap here.
     */
    private void swapVideo(List watchableVideosList){
        // Each set flag swaps the same pair again, so an even number of set flags leaves the
        // sorted order and an odd number leaves one swap. Example: switchFlag2 left set from the
        // two-cell layout plus switchFlag4_1 set now give two swaps of oldPosInt and newPosInt,
        // which cancel out.
        if(switchFlag2) {
        	swap(watchableVideosList, oldPosInt, newPosInt);
        }
        if(switchFlag3_1) {
        	swap(watchableVideosList, oldPosInt, newPosInt);
        }
        if(switchFlag3_2) {
        	swap(watchableVideosList, oldPosInt, newPosInt);
        }
        if(switchFlag4_1) {
        	swap(watchableVideosList, oldPosInt, newPosInt);
        }
        if(switchFlag4_2) {
        	swap(watchableVideosList, oldPosInt, newPosInt);
        }
        if(switchFlag4_3) {
        	swap(watchableVideosList, oldPosInt, newPosInt);
        }
        if(switchFlag5_1) {
        	swap(watchableVideosList, oldPosInt, newPosInt);
        }
        if(switchFlag5_2) {
            swap(watchableVideosList, oldPosInt, newPosInt);
        }
        if(switchFlag5_3) {
            swap(watchableVideosList, oldPosInt, newPosInt);
        }
        if(switchFlag5_4) {
            swap(watchableVideosList, oldPosInt, newPosInt);
        }
        if(switchFlag6_1) {
            swap(watchableVideosList, oldPosInt, newPosInt);
        }
        if(switchFlag6_2) {
            swap(watchableVideosList, oldPosInt, newPosInt);
        }
        if(switchFlag6_3) {
            swap(watchableVideosList, oldPosInt, newPosInt);
        }
        if(switchFlag6_4) {
            swap(watchableVideosList, oldPosInt, newPosInt);
        }
        if(switchFlag6_5) {
            swap(watchableVideosList, oldPosInt, newPosInt);
        }
    }
    
  	/**
  	 * 接受视频窗口长按事件，过滤或恢复视频
  	 */
  	public void applyLongClickFilter(View v, int longClickIndex) {
  		longClickInt = longClickIndex;// 点击要过滤的视频正在播放的容器索引
  		// mRewatchPending lets setVideoWallMode re-inflate, and lets resetVideoWallLayout re-watch,
  		// during the watchVideos call below.
  		mRewatchPending = true;
        // isDel makes watchVideos take the swap-then-filter path for this rebuild only.
        isDel = true;
        if (mFilteredVideoIds == null) {
            mFilteredVideoIds = new ArrayList();
        }
  		// Only whether the index is -1 matters here: -1 clears every filter, and any other value
  		// adds the stream currently shown by v, so v must then be a VideoUIView or the cast throws
  		// ClassCastException. Adding a stream twice does no harm, since removeAll drops every
  		// matching element.
  		if(longClickIndex != -1){
  			VideoUIView vidView = (VideoUIView) v;
  			mFilteredVideoIds.add(vidView.getUsrVideoId());// 加入到过滤视频数据
        }else{
            // Clearing lets every stream back into the candidates on this rebuild.
            mFilteredVideoIds.clear();
        }
  		// The current layout's flags are cleared first, so later rebuilds on the sort path no
  		// longer apply this layout's pending swap; this rebuild itself swaps oldPosInt and
  		// newPosInt once through the isDel path.
  		clearSwitchFlags();
  		// While isDel is true, a nested watchVideos started by a mode change also takes the
  		// swap-then-filter path.
  		watchVideos();
  		// Cleared right after, so SDK-driven rebuilds go back to the sort path.
  		isDel = false;
  	}
  	
  	private void clearSwitchFlags(){
  		// Reads the mode at call time, so only the flags of the layout shown now are cleared;
  		// VLO_WALL1_M has no flags and falls to default.
  		switch (getVideoWallMode()) {
        case VLO_1v1_M:
        case VLO_WALL2:
        	switchFlag2 = false;
        	break;
        case VLO_WALL13_M:
        	switchFlag3_1 = false; 
        	switchFlag3_2 = false;
        	break;
        case VLO_WALL4:
        	switchFlag4_1 = false; 
        	switchFlag4_2 = false;
        	switchFlag4_3 = false;
        	break;
        case VLO_WALL5_M:
        	switchFlag5_1 = false; 
        	switchFlag5_2 = false;
        	switchFlag5_3 = false;
        	switchFlag5_4 = false;
        	break;
        case VLO_WALL6_M:
        	switchFlag6_1 = false; 
        	switchFlag6_2 = false;
        	switchFlag6_3 = false;
        	switchFlag6_4 = false;
        	switchFlag6_5 = false;
        	break;
		default:
        	break;
	}
  	}
    
  	/** 
	* 视频窗口点击、长按事件回调
	*/
  	public interface OnClickCallBackListener {  
  		/**
  		 * viewCount carries the number of views in the layout that sent the event, from 1 to 6. It
  		 * is not a view index.
  		 */
  		public void OnLongClickButton(View v, String name, int viewCount);
  		public void OnTouchClickButton(View v, String name, int viewCount);
  		/**
  		 * Reached from every click on a cell with a click listener, which is the single cell, the
  		 * second cell of the two-cell layout and the first cell of the larger layouts, and from
  		 * double taps detected by the touch listeners; name labels the layout and cell.
  		 */
  		public void OnClickButton(View v, String name, int viewCount);
  	}

  	/**
  	 * Must be called to undo the registration made in the constructor. After this, the filter list
  	 * is null until watchVideos or applyLongClickFilter recreates it, and all filtered ids are
  	 * forgotten.
  	 */
  	public void unRegister(){
  		// Passes the same callback object the constructor registered.
  		QualerexVideoMeeting.getInstance().unregisterCallback(mCRMeetingCallback);
  		mFilteredVideoIds = null;
  	}
  	
}
