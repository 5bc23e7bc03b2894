/*
 * Shows decoded shared-screen frames scaled to fit the parent without distortion, and lets the
 * local user draw pen marks on them. The outer layout only hosts an inner View that does the work;
 * that view registers a meeting callback while attached to a window. Frame notifications post a
 * runnable that fetches the decoded image, builds a Bitmap, and re-lays out the view when the
 * frame size changes. Mark notifications replace, extend or clear the list of mark records drawn
 * over the frame. Touch input collects points in frame coordinates; on finger up they are packed
 * into a pen mark record, sent through the meeting and kept locally.
 */
package com.qualerex.cloudroomvideosdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.qualerex.cloudroomvideosdk.model.CRVIDEOSDK_ERR_DEF;
import com.qualerex.cloudroomvideosdk.model.SDK_LOG_LEVEL_DEF;
import com.qualerex.cloudroomvideosdk.model.ScreenMarkData;
import com.qualerex.cloudroomvideosdk.model.ScreenShareImg;
import com.qualerex.cloudroomvideosdk.model.Size;
import com.qualerex.tool.AndroidTool;

import java.util.ArrayList;

@SuppressLint({"ClickableViewAccessibility", "DrawAllocation"})
public class ScreenShareUIView extends LinearLayout {
	private static final String TAG = "ScreenShareUIView";
	// The ordinal is stored as the first byte of each mark sequence and drawMark indexes values()
	// with that byte, so the order of these constants is part of the encoding.
	private enum JobType {
		JS_NULL,			// 空
		JS_PEN,			    // 画笔
		JS_BOLDPEN,		    // 加粗画笔
		JS_LINE,			// 直线
		JS_ARROWLINE,	    // 箭头直线
		JS_RECT,			// 矩形
		JobType_BUTT
	};

	public ScreenShareUIView(Context context) {
		super(context);
		initScreenShareView();
	}

	public ScreenShareUIView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initScreenShareView();
	}

	public ScreenShareUIView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initScreenShareView();
	}

	// The inner view starts out matching this layout; updateShowSize later lays it out as a
	// centred rectangle inside it.
	private void initScreenShareView() {
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		ScreenShareView ssv = new ScreenShareView(getContext());
		addView(ssv, lp);
	}
	
	private class ScreenShareView extends View {
	    private Handler	mMainHandler = new Handler();
	    /**
	     * Finished marks drawn over the frame in arrival order, beneath the stroke in progress.
	     */
	    private ArrayList<ScreenMarkData> mAllMarkDatas = new ArrayList<ScreenMarkData>();
        /**
         * Post-incremented for each locally created mark.
         */
        private short mUseridSN = 0;
        /**
         * Points of the stroke in progress, stored in frame pixels rather than view pixels.
         */
        private ArrayList<PointF> mMarkingPath = new ArrayList<PointF>();
		private boolean mMarkEnable = false;
	    private boolean mMarkStarted = false;
	    private boolean mScreenShareStarted = false;
	    private Bitmap mScreenBitMap = null;
	    /**
	     * View pixels per frame pixel; stays 1 until a frame has been laid out.
	     */
	    private float mShowScale = 1;
	    private Paint mPaint = null;
	    /**
	     * When true, onDraw skips the background, the frame and the stored marks and draws only
	     * the stroke in progress.
	     */
	    private boolean mBRedrawMarking = false;
        /**
         * Adds anti-aliasing and bitmap filtering to every draw on the canvas, smoothing the
         * scaled frame.
         */
        private PaintFlagsDrawFilter mPaintFlagsDrawFilter = new PaintFlagsDrawFilter(
                0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		public ScreenShareView(Context context) {
			super(context);
	        init();
		}

		public ScreenShareView(Context context, AttributeSet attrs) {
			super(context, attrs);
	        init();
		}

		public ScreenShareView(Context context, AttributeSet attrs, int defStyle) {
			super(context, attrs, defStyle);
	        init();
		}

		/**
		 * STROKE style makes paths draw as outlines 1dp wide rather than filled shapes.
		 */
		private void init()
		{
	        mPaint = new Paint();
	        mPaint.setStyle(Style.STROKE);
	        mPaint.setAntiAlias(true);
	        mPaint.setStrokeWidth(AndroidTool.dip2px(getContext(), 1));
		}
		
		@SuppressLint("ClickableViewAccessibility")
        private void setMarkEnable(boolean markEnable)
		{
			mMarkEnable = markEnable;
			
			if(mMarkEnable)
				this.setOnTouchListener(mOnTouchListener);
			else
				this.setOnTouchListener(null);
		}
		
		@Override
		protected void onAttachedToWindow() {
			super.onAttachedToWindow();
			// Registering on attach and unregistering on detach means events stop reaching a view
			// that has been removed from its window.
			QualerexVideoMeeting.getInstance().registerCallback(mCallback);
		}

		@Override
		protected void onDetachedFromWindow() {
			super.onDetachedFromWindow();
			QualerexVideoMeeting.getInstance().unregisterCallback(mCallback);
		}
		
	    /**
	     * The first frame, or a frame of a new size, recomputes scale and layout. While marking is
	     * active it also requests all marks, which arrive through sendAllMarkData and replace the
	     * list.
	     */
	    private void setScreenImage(Bitmap bitmap)
	    {
	    	boolean bLayout = false;
	    	if(mScreenBitMap == null)
	    		bLayout = true;
	    	else
	    	{
	    		int w = bitmap.getWidth();
	    		int h = bitmap.getHeight();
	    		if(w != mScreenBitMap.getWidth() || h != mScreenBitMap.getHeight())
	    			bLayout = true;	
	    	}
	    	
	    	mScreenBitMap = bitmap;
	    	
	    	if(bLayout)
	    	{
	    		updateShowSize();
	        	if(QualerexVideoMeeting.getInstance().isMarkedState())
	        		QualerexVideoMeeting.getInstance().getAllMarkData();
	    	}
	    	
	    	ScreenShareView.this.postInvalidate();
	    }
	    
	    @Override
	    protected void onDraw(Canvas canvas) 
	    {
	    	if(! mBRedrawMarking)
	    		canvas.drawColor(Color.BLACK);
	    	
	    	canvas.setDrawFilter(mPaintFlagsDrawFilter);
	    	if(mScreenBitMap != null)
	    	{
			    if(!mBRedrawMarking)
			    {
		    		Rect src = new Rect(0, 0, mScreenBitMap.getWidth(), mScreenBitMap.getHeight());
		    		Rect show = new Rect(0, 0, getWidth(), getHeight());
		    		canvas.drawBitmap(mScreenBitMap, src, show, null);
			    }
		    	
		    	if(mMarkStarted)
		    	{
				    if(! mBRedrawMarking)
				    	drawAllMark(canvas);
			    	drawMarkingPath(canvas);
		    	}
	    	}
	        super.onDraw(canvas);
	    }
	    
	    /**
	     * Smooths the stroke with quadratic segments, each using the previous point as control and
	     * the midpoint as end. At scale 1, points (0,0),(10,0),(10,10) give moveTo(0,0),
	     * quadTo(0,0,5,0), quadTo(10,0,10,5), so the drawn curve stops at the last midpoint.
	     */
	    private void drawMarkingPath(Canvas canvas)
	    {
	    	if(canvas == null)
	    		return;
	    	if(mMarkingPath.size() <= 1)
	    		return;
	    	mPaint.setColor(Color.RED);
	    	
	    	Path p = new Path();
            PointF firstP = null, pointFFrom = null;
            float xFrom = 0, yFrom = 0;
            float xTo = 0, yTo = 0;
	    	for(PointF pf : mMarkingPath)
	    	{
                xTo = posCover(mShowScale, pf.x);
                yTo = posCover(mShowScale, pf.y);
	    		if(firstP == null)
	    		{
	    			firstP = pf;
                    pointFFrom = firstP;
                    p.moveTo(xTo, yTo);
	    		}
	    		else
	    		{
	                xFrom = posCover(mShowScale, pointFFrom.x);
                    yFrom = posCover(mShowScale, pointFFrom.y);
                    p.quadTo(xFrom, yFrom, (xFrom + xTo) / 2, (yFrom + yTo) / 2);
					pointFFrom = pf;
	    		}
	    	}
	    	canvas.drawPath(p, mPaint);
	    }
	    
	    /**
	     * Converts a frame coordinate to a view coordinate.
	     */
	    private float posCover(float scale, float pos)
	    {
	    	return (pos * scale);
	    }
	    
	    /**
	     * Point n's x is the two-byte value at offset 3+4n, after one type byte and two count
	     * bytes; for point 2 that is offset 11, and y is at 13.
	     */
	    private float mousePosX(byte[] mkSeq, int nPos){
	    	return posCover(mShowScale, byteArray2Short(mkSeq, nPos * 4 + 3));
	    }
	    
	    private float mousePosY(byte[] mkSeq, int nPos){
	    	return posCover(mShowScale, byteArray2Short(mkSeq, nPos * 4 + 5));
	    }

        /**
         * Big-endian: the first byte is the high byte, so bytes 0x01, 0x2C give 300.
         */
        private short byteArray2Short(byte[] data, int uiOffset){
            short nVal = 0;
            short nTmp = (short) (data[uiOffset] & 0xFF);
            nVal |= nTmp << 8;
            nTmp = (short) (data[uiOffset + 1] & 0xFF);
            nVal |= nTmp;

            return nVal;
        }
	    
	    private void drawAllMark(Canvas canvas)
	    {
		    for(ScreenMarkData mkData: mAllMarkDatas)
		    	drawMark(canvas, mkData);
	    }
	    
	    /**
	     * The first byte selects the job type by ordinal; an empty sequence or an out-of-range
	     * byte draws nothing. Only JS_PEN has drawing code, so other types are ignored.
	     */
	    private void drawMark(Canvas canvas, ScreenMarkData mkData)
	    {
	    	if(canvas == null)
	    		return;
	    	if(mkData == null || mkData.mousePosSeq == null || mkData.mousePosSeq.length < 1)
	    		return;
	    	JobType[] jobTypes = JobType.values();
	    	int styleIndex = mkData.mousePosSeq[0];
	    	if(styleIndex < 0 || styleIndex >= jobTypes.length)
	    		return;
	    	JobType useStyle = jobTypes[styleIndex];
	    	mPaint.setColor(mkData.color);
	    	switch(useStyle)
	    	{
	    	case JS_PEN:
			    drawPenMark(canvas, mPaint, mkData);
	    		break;
	    	default:
	    		break;
	    	}
	    }
	    
	    private void drawPenMark(Canvas canvas, Paint paint, ScreenMarkData mkData) {
			    if(mkData.mousePosSeq.length < 3)
				    return;
			    // Bytes 1 and 2 hold the point count that the sender declared.
			    short nPixelNum = byteArray2Short(mkData.mousePosSeq, 1);

			    if(nPixelNum <= 1)
				    return;

			    // Clamps the declared count to the complete four-byte points actually present; a
			    // 15-byte record gives (15-3)/4 = 3, whatever count it declares.
			    int nAvailable = (mkData.mousePosSeq.length - 3) / 4;
			    if(nPixelNum > nAvailable)
				    nPixelNum = (short) nAvailable;
			    if(nPixelNum <= 1)
				    return;

			    float fX0 = -1.0f, fY0 = -1.0f;
			    float fX1 = -1.0f, fY1 = -1.0f;
			    Path pathTemp = new Path();

			    // The last point (i = nPixelNum-1) gets the closing quad, so the stroke ends on it.
			    for(int i = 0; i < nPixelNum; ++i) {
				    fX0 = mousePosX(mkData.mousePosSeq, i);
				    fY0 = mousePosY(mkData.mousePosSeq, i);

					if (i == 0) {
					    pathTemp.moveTo(fX0,fY0);
					    fX1 = fX0;
					    fY1 = fY0;
					} else {
					    // Same midpoint smoothing as drawMarkingPath, but using the stored points
					    // converted to view pixels.
					    pathTemp.quadTo(fX1,fY1, (fX1 + fX0) / 2, (fY1 + fY0) / 2);
					    if (i >= nPixelNum - 1) {
					        pathTemp.quadTo((fX1 + fX0) / 2, (fY1 + fY0) / 2, fX0,fY0);
					    }
					    fX1 = fX0;
					    fY1 = fY0;
					}

			    }

				canvas.drawPath(pathTemp, paint);
		    }
	    
		private CRMeetingCallback mCallback = new CRMeetingCallback(){
			// A frame is accepted only when the pixel array has one int per pixel, e.g. a 4x3
			// frame needs exactly 12 entries.
			private Runnable mScreenShareDataRunnable = new Runnable() {
				@Override
				public void run() {					
		    		ScreenShareImg screenShareImg = QualerexVideoMeeting.getInstance().getShareScreenDecodeImg();
		    		if(screenShareImg != null && screenShareImg.rgbDat.length > 0 && 
		    				screenShareImg.rgbDat.length == screenShareImg.rgbWidth * screenShareImg.rgbHeight)
		    		{	
		    			final Bitmap bm = Bitmap.createBitmap(screenShareImg.rgbDat, screenShareImg.rgbWidth, screenShareImg.rgbHeight, Config.ARGB_8888);
		    			ScreenShareView.this.setScreenImage(bm);
		    		}
				}};

			@Override
			public void enterMeetingRslt(CRVIDEOSDK_ERR_DEF result) {
				if(result == CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_NOERR)
				{	
					ScreenShareView.this.setMarkEnable(QualerexVideoMeeting.getInstance().isEnableOtherMark());
					QualerexVideoSDK.getInstance().writeLog(SDK_LOG_LEVEL_DEF.SDKLEVEL_DEBUG, "enableOtherMark " + mMarkEnable);
				}
			};
			
			@Override
			public void notifyScreenShareStarted() {
				ScreenShareView.this.setMarkEnable(QualerexVideoMeeting.getInstance().isEnableOtherMark());
				// Dropping the old frame shows only the background until new data arrives; the
				// null bitmap also makes the next setScreenImage redo the layout.
				mScreenShareStarted = true;
				ScreenShareView.this.mScreenBitMap = null;
				ScreenShareView.this.postInvalidate();
			};
			
			@Override
			public void notifyScreenShareStopped() {
                mScreenShareStarted = false;
				ScreenShareView.this.mScreenBitMap = null;
				ScreenShareView.this.postInvalidate();
			};
			
			@Override
			public void notifyScreenShareData(String userID, Rect rcChanged, Size sizeFrame) {
		    	// Removing any pending runnable before posting collapses a burst of notifications
		    	// into one fetch of the latest decoded image; the arguments are not used.
		    	mMainHandler.removeCallbacks(mScreenShareDataRunnable);
		    	mMainHandler.post(mScreenShareDataRunnable);		    	
			};
			
			@Override
			public void notifyScreenMarkStarted() {
				mMarkStarted = true;
				ScreenShareView.this.setMarkEnable(QualerexVideoMeeting.getInstance().isEnableOtherMark());
				// A new marking session starts with no stored marks.
				mAllMarkDatas.clear();
				ScreenShareView.this.postInvalidate();
			};
			
			@Override
			public void notifyScreenMarkStopped() {
                mMarkStarted = false;
				// Stopping marking also drops the current frame, leaving only the background until
				// the next frame.
				ScreenShareView.this.mScreenBitMap = null;
				ScreenShareView.this.mAllMarkDatas.clear();
				ScreenShareView.this.postInvalidate();
			};
			
			@Override
			public void enableOtherMark(boolean enabled) {				
				ScreenShareView.this.setMarkEnable(enabled);
			};
			
			@Override
			public void sendMarkData(ScreenMarkData markData) {
				mAllMarkDatas.add(markData);
				ScreenShareView.this.postInvalidate();
			};
			
			@Override
			public void sendAllMarkData(ArrayList<ScreenMarkData> markDatas) {
				// The full set replaces the local list, including marks added locally.
				mAllMarkDatas.clear();
				mAllMarkDatas.addAll(markDatas);
				ScreenShareView.this.postInvalidate();
			};
			
			@Override
			public void clearAllMarks() {
				mAllMarkDatas.clear();
				ScreenShareView.this.postInvalidate();
			};
			
		};
		
		private View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// Returning true below consumes every event while marking is enabled.
				if(!mMarkEnable)
					return false;
				float x = event.getX();
				float y = event.getY();

			    if(event.getAction() == MotionEvent.ACTION_DOWN) {
			    	mMarkingPath.clear();
					// Dividing by the scale stores frame coordinates, so the mark lines up at any
					// display scale; a new press discards any leftover points.
					mMarkingPath.add(new PointF(x / mShowScale, y / mShowScale));
			    } else if(event.getAction() == MotionEvent.ACTION_MOVE) {
					mMarkingPath.add(new PointF(x / mShowScale, y / mShowScale));
			    	mBRedrawMarking = true;
			    	ScreenShareView.this.invalidate();
			    	mBRedrawMarking = false;
			    } else if(event.getAction() == MotionEvent.ACTION_UP) {
					mMarkingPath.add(new PointF(x / mShowScale, y / mShowScale));
					
					// On release the stroke becomes a finished mark record.
					ScreenMarkData mkDat = new ScreenMarkData();
					mkDat.userID = QualerexVideoMeeting.getInstance().getMyUserID();
					mkDat.color = Color.RED;
					mkDat.useridSN = mUseridSN++;
					int nCount = mMarkingPath.size();
				    // Layout: byte 0 job type, bytes 1-2 point count high byte first, then x high,
				    // x low, y high, y low per point; two points give 11 bytes.
				    byte[] arrMkDat = new byte[3+nCount*4];
				    arrMkDat[0] =(byte) JobType.JS_PEN.ordinal();
				    arrMkDat[2] =(byte) (nCount & 0xFF);
					arrMkDat[1] =(byte) ((nCount >> 8) & 0xFF);

					int	coord = 0;
                    for(int j = 0; j < mMarkingPath.size(); j++) {
                        PointF point = mMarkingPath.get(j);
                        // Coordinates are truncated to int and only their low 16 bits are stored.
                        coord = (int)point.x;
                        arrMkDat[3+j*4] = (byte)((coord >> 8) & 0xff);
                        arrMkDat[4+j*4] = (byte)(coord & 0xff);
                        coord = (int)point.y;
                        arrMkDat[5+j*4] = (byte)((coord >> 8) & 0xff);
                        arrMkDat[6+j*4] = (byte)(coord & 0xff);
                    }
					mkDat.mousePosSeq = arrMkDat;
					
					// The mark is kept locally as well as sent, so it stays visible without
					// waiting for an echo; then the stroke buffer is emptied.
					QualerexVideoMeeting.getInstance().sendMarkData(mkDat);
					mAllMarkDatas.add(mkDat);
					mMarkingPath.clear();
					ScreenShareView.this.postInvalidate();
			    }
				return true;
			}
	    };

        /**
         * Set while this view lays itself out, so onLayout does not call updateShowSize again.
         */
        private boolean mUserLayout = false;
        /**
         * The scale is the smaller of the width and height ratios, centred in the parent. Parent
         * 1080x1920 with frame 1280x720 gives rw 0.84375 and rh 2.67, so the scale is 0.84375,
         * size 1080x607, and top offset (1920-607)/2 = 656.
         */
        private void updateShowSize()
	    {
	    	if(mScreenBitMap != null)
	    	{	    		
	    		mShowScale = 1;
	    	    View pview = (View) ScreenShareView.this.getParent();
	    		
	    		int pWidth = pview.getWidth();
	    		int pHeight = pview.getHeight();
	    		
	    		float rw = (float)pWidth / mScreenBitMap.getWidth();
	    		float rh = (float)pHeight / mScreenBitMap.getHeight();
	    		
	    		int w, h;
	    		if(rw == rh)
	    		{
	    			// Equal ratios fill the parent; a view shrunk by an earlier frame is laid out
	    			// again below.
	    			mShowScale = rw;
	    			w = pWidth;
	    			h = pHeight;
	    		}
	    		else if(rw > rh)
	    		{
	    			mShowScale = rh;
	    			w = (int)(mScreenBitMap.getWidth() * mShowScale);
	    			h = pHeight;
	    			
	    		}else{
	    			mShowScale = rw;
	    			w = pWidth;
	    			h = (int)(mScreenBitMap.getHeight() * mShowScale);
	    		}

	    		// Calls layout directly, outside the parent's layout pass, and only when the size
	    		// differs, so repeated frames of the same size cause no re-layout.
	    		if(w != getWidth() || h != getHeight())
	    		{
		    		int l = (pWidth - w) /2;
		    		int t = (pHeight - h) / 2;
	                mUserLayout = true;
		    		this.layout(l, t, l+w, t+h);
	                mUserLayout = false;
		    		Log.d(TAG, "updateShowSize width:" + w + " height:" + h + " mShowScale:" + mShowScale);
	    		}
	    	}
	    }

	    @Override
	    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
	    	super.onSizeChanged(w, h, oldw, oldh);
	    	updateShowSize();
	    }
	    
	    @Override
	    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
	    	super.onLayout(changed, left, top, right, bottom);
	    	if(changed && !mUserLayout)
	    		updateShowSize();
	    }
	}
}
