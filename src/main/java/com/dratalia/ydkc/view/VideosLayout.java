/*
 * Splits the screen into a column of small draggable video tiles on the left and a large video on
 * the right. A full-screen mode hides the column. The leftVideoCount attribute (default -1, capped
 * at five) sets how many tiles initLayout builds. With -1 it builds nothing, with 0 it goes
 * straight to full screen, and with 1 to 5 it sizes the column from the device size and adds a
 * background item to ll_left and a MovableVideoView to rl_videos for each tile. Full screen means
 * ll_left is hidden. Taps on the right video pass through a double-tap detector: a single tap goes
 * to the tap listener and a double tap toggles full screen.
 */
package com.dratalia.ydkc.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dratalia.ydkc.op.DoubleTapTouchListener;
import com.dratalia.ydkc.utils.DensityUtil;
import com.dratalia.ydkc.utils.DeviceUtils;
import com.dratalia.ydkc.utils.LogUtil;
import com.quavofen.R;

import info.emm.sdk.VideoView;

import java.util.HashMap;
import java.util.Map;

public class VideosLayout extends FrameLayout {
    public static final String TAG = ".VideosLayout";
    private View root;
    private RelativeLayout rl_videos;
    private FrameLayout fl_right;
    private LinearLayout ll_left;
    private Map<Integer, VideoView> leftMap = new HashMap<>();
    private View.OnClickListener mOnClickListener;
    private VideoView rightSurfaceView;
    /**
     * Handed to each tile as it is created, so it must be set before initLayout. Tiles built from
     * the constructor's attribute count get null.
     */
    private MovableVideoView.ActionUpOverHalf mActionUpOverHalf;

    private static final int MAX_COUNT = 5;

    public LinearLayout getLeftLayerView(){
    return ll_left;
    }

    public RelativeLayout getLeftvideos(){
        return rl_videos;
    }

    public VideosLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrAndLyaout(context, attrs);

    }

    public VideoView getRightSurfaceView() {
        return rightSurfaceView;
    }
    public VideosLayout(Context context) {
        this(context, null);
    }

    public VideosLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initAttrAndLyaout(Context ctx, AttributeSet attrs) {
        TypedArray ta = ctx.obtainStyledAttributes(attrs, R.styleable.VideosLayout);
        int leftCount = ta.getInteger(R.styleable.VideosLayout_leftVideoCount,-1);
        ta.recycle();
        initLayout(ctx, leftCount);
    }

    public void initLayout(Context ctx, int leftCount) {
        leftCount = Math.min(leftCount,MAX_COUNT);
        // The layout is inflated and its views looked up only on the first call, and later calls
        // reuse them.
        if(root==null) {
            root = View.inflate(ctx, R.layout.layout_videos, this);
            ll_left = root.findViewById(R.id.ll_left);
            rl_videos = root.findViewById(R.id.rl_videos);
            fl_right = root.findViewById(R.id.fl_right);
            rightSurfaceView = findViewById(R.id.videoView_right);
            rightSurfaceView.setOnTouchListener(new DoubleTapTouchListener(getContext(),new SimpleTapTouchListener()));
        }
        // Only the map is cleared here. Views from an earlier call stay in ll_left and rl_videos
        // until uninitLayout removes them.
        if(!leftMap.isEmpty()){
            leftMap.clear();
        }
        initleftbgAndVideos(leftCount);
    }

    private void initleftbgAndVideos(int leftCount) {
        LogUtil.log("test","leftcount:"+leftCount);
        if(leftCount==-1)return;
        int innerMaring = DensityUtil.dip2px(getContext(),2);
        LinearLayout.LayoutParams leftParms = (LinearLayout.LayoutParams) ll_left.getLayoutParams();
        LinearLayout.LayoutParams fl_right_params = (LinearLayout.LayoutParams) fl_right.getLayoutParams();
        if(leftCount==0){
            switchFullScreen(true);
            return;
        }else {
            // Undoes the full screen a build with no left videos left behind.
            switchFullScreen(false);
        }

        int pxOf5dp = DensityUtil.dip2px(getContext(),5);

        boolean isFourUp = leftCount>=4;
        int totalWidth = DeviceUtils.getDeviceWidth(getContext())-getPaddingLeft()-getPaddingRight();
        int totalHeight = DeviceUtils.getDeviceHeight(getContext())-getPaddingTop()-getPaddingBottom();
        // Fewer than four tiles split the height as if there were three, so one to three tiles
        // share one row height. Four or five tiles share the full height. Example on a 1920x1080
        // screen with no padding, where 2 dp = 4 px and 5 dp = 10 px: three tiles give (1080 - 8)
        // / 3 = 357, and five give (1080 - 16) / 5 = 212.
        int rawColoumHeight = (totalHeight-(leftCount-1)*innerMaring)/(isFourUp?leftCount:3);//每一列的高度
        int leftWidth = 0;
        // The width is the row height less 5 dp on each side, scaled to the aspect ratio, plus the
        // 10 px added back. For three tiles: (357 - 20) * 4/3 = 449.3, cut to 449, plus 20 gives
        // 469.
        if(leftCount>=4){
            // 4个及以上按16:9
            leftWidth = (int) ((rawColoumHeight-pxOf5dp*2) * (16 *1.0/9))+pxOf5dp*2;
        }else{
            // 少于4个按4:3
            leftWidth = (int) ((rawColoumHeight-pxOf5dp*2)*(4*1.0/3))+pxOf5dp*2;
        }
        int rightWidth = totalWidth-leftWidth; //去掉leftwiddth

        LogUtil.log("test","totalHeight "+totalHeight+",rawColoumHeight "+rawColoumHeight);
        LogUtil.log("test","totalWidth "+totalWidth+",leftWidth "+leftWidth+",rightWidth "+rightWidth);

        leftParms.width = leftWidth;
        leftParms.height = ViewGroup.LayoutParams.MATCH_PARENT;
        // The right frame takes the rest less one gap: 1920 - 469 - 4 = 1447 in the example.
        fl_right_params.width =totalWidth-leftWidth-innerMaring;
        for (int i = 0; i < leftCount; i++) {
            View view = View.inflate(getContext(), R.layout.item_left_bg, null);
            LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(leftWidth, rawColoumHeight);
            // One tile fills the whole height, and two split it into halves less 5 dp.
            if(leftCount==1){
                itemParams.height = totalHeight;
            }else   if(leftCount==2){
                itemParams.height = (totalHeight-pxOf5dp)/2;
            }
            boolean isLast = i==(leftCount-1);
            itemParams.setMargins(0,0,0,isLast?0: innerMaring);
            ll_left.addView(view,itemParams);
            MovableVideoView videoView = new MovableVideoView(getContext());
            videoView.setCustomClickListener(new MovableVideoView.CustomClickListener() {
                @Override
                public void onDoubleClick(View v) {
                    LogUtil.d(TAG,"onDoubleClick");
                }

                @Override
                public void onClick(View v) {
                    LogUtil.d(TAG,"onClick");
                }
            });
            videoView.setActionUpOverHalf(mActionUpOverHalf);
            // The video sits 5 dp inside its background item on each side, giving 449 x 337 for
            // three tiles.
            int videoHeight = rawColoumHeight-pxOf5dp*2;
            int videoWidth = leftWidth-pxOf5dp*2;
            LogUtil.log("test","videoHeight "+videoHeight+",videoWidth "+videoWidth);
            leftMap.put(i,videoView);
            rl_videos.addView(videoView);
            // By default tiles stack one row plus one gap apart, giving tops of 0, 361 and 722 for
            // three tiles.
            int mairginTop = i*(rawColoumHeight+innerMaring);
            // Two tiles are centred in the top and bottom halves. Example: the row height is (1080
            // - 4) / 3 = 358, the video height is 338, and the tops are (540 - 338) / 2 = 101 and
            // 540 + 101 = 641.
            if(leftCount==2){
                if(i==0) {
                    mairginTop = ((totalHeight/2) - videoHeight)/2;
                }else{
                    mairginTop = (totalHeight/2)+((totalHeight/2)- videoHeight)/2;
                }
            }else if(leftCount==1){
                // A single tile starts one row height down, which is 360 in the example.
                mairginTop = rawColoumHeight/leftCount;
            }
            // The height loses one more gap, and the left margin is 5 dp. This first placement
            // becomes the tile's home position, which it returns to after each drag.
            videoView.setSize(videoWidth, videoHeight-innerMaring,mairginTop, pxOf5dp);

        }
    }
    @Deprecated
    public void rightFullScreen(){
        fl_right.setPadding(0,0,0,0);
        fl_right.setBackgroundResource(R.drawable.zm_transparent);
        LinearLayout.LayoutParams fl_right_params = (LinearLayout.LayoutParams) fl_right.getLayoutParams();
        fl_right_params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        fl_right_params.width = ViewGroup.LayoutParams.MATCH_PARENT;

    }

    public void uninitLayout() {
        ll_left.removeAllViews();
        rl_videos.removeAllViews();
    }

    public void setActionUpOverHalf(MovableVideoView.ActionUpOverHalf mActionUpOverHalf) {
        this.mActionUpOverHalf = mActionUpOverHalf;
    }

    public void switchFullScreen(boolean fullScreen) {
        hideOrShowAllLeft(fullScreen);
        rl_videos.setVisibility(fullScreen ? GONE : VISIBLE);
        ll_left.setVisibility(fullScreen ? GONE : VISIBLE);
        // Full screen drops the right frame's 5 dp padding and white border, and leaving full
        // screen restores them.
        if (fullScreen) {
            fl_right.setPadding(0, 0, 0, 0);
            fl_right.setBackgroundResource(R.drawable.zm_transparent);
        } else {
            int px = DensityUtil.dip2px(getContext(), 5);
            fl_right.setPadding(px, px, px, px);
            fl_right.setBackgroundResource(R.drawable.border_white_shade);
        }
    }

    public void hideOrShowAllLeft(boolean hide) {
        int count = rl_videos.getChildCount();
        for (int i = 0; i < count; i++) {
            final View childAt = rl_videos.getChildAt(i);
            childAt.setVisibility(hide ? GONE : VISIBLE);
        }
    }

    public void reAddTop(VideoView centerVideo, boolean top) {
        centerVideo.setZOrderOnTop(top);
        centerVideo.setZOrderMediaOverlay(top);
        // Removing and re-adding makes the video the last child of rl_videos, so it is drawn after
        // the other tiles.
        rl_videos.removeView(centerVideo);
        rl_videos.addView(centerVideo);
    }
    public boolean  leftIsVisiable(){
        return ll_left.getVisibility()==VISIBLE;
    }

    public void hideAllProgress() {
        int count = ll_left.getChildCount();
        for(int i =0;i<count;i++){
            final View childAt = ll_left.getChildAt(i);
            // Every ll_left child must hold a progressBar view, because the lookup result is used
            // without a null check.
            childAt.findViewById(R.id.progressBar).setVisibility(GONE);
        }
        View progressBar_big = findViewById(R.id.progressBar_big);
        if(progressBar_big!=null){
            progressBar_big.setVisibility(GONE);
        }

    }

    public void setRightSurfaceViewTapLister(OnClickListener lister){
        this.mOnClickListener = lister;
    }

    public boolean quitFullScreen() {
        // Returns true only if full screen was on and has now been turned off.
        boolean quited = !leftIsVisiable();
        if(quited){
            switchFullScreen(false);
        }
        return quited;
    }
    public class SimpleTapTouchListener implements GestureDetector.OnDoubleTapListener {
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            if(mOnClickListener!=null){
                mOnClickListener.onClick(rightSurfaceView);
            }
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            toggleFullScreen();
            return true;
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {
            return true;
        }
    }

    public void toggleFullScreen() {
        boolean visiable = leftIsVisiable();
        if(visiable){
            // While in full screen the right video is marked as not drawing itself. It is marked
            // as drawing again when the split view returns.
            rightSurfaceView.setWillNotDraw(true);
            switchFullScreen(true);
        }else{
            rightSurfaceView.setWillNotDraw(false);
            switchFullScreen(false);
        }
    }

    public void toggleLeftFullScreen() {
       // Acts only when fl_right is not visible, and then restores the split view.
       boolean visiable = fl_right.getVisibility() == VISIBLE;
       if(!visiable) {
           rightSurfaceView.setWillNotDraw(false);
           switchFullScreen(false);
       }
    }

    public void showLeftScreen() {
        rightSurfaceView.setWillNotDraw(false);
        switchFullScreen(false);
    }
}
