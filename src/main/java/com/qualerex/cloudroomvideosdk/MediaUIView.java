/*
 * Shows frames of a shared media file for whichever user is playing it, using the YUV program set
 * up by both constructors. A meeting callback is registered while the view is attached and removed
 * on detach. Its start and stop events clear the view and set or reset the tracked user. Each data
 * event schedules a fetch of that user's latest frame on mMainHandler. getDrawingImg supplies an
 * RGB image for the same user whenever one is ready.
 */
package com.qualerex.cloudroomvideosdk;

import android.content.Context;
import android.util.AttributeSet;

import com.qualerex.cloudroomvideosdk.model.MEDIA_STOP_REASON;
import com.qualerex.cloudroomvideosdk.model.MediaFrame;
import com.qualerex.cloudroomvideosdk.model.ScreenShareImg;
import com.qualerex.cloudroomvideosdk.model.Size;

public class MediaUIView extends CRGLView {
    private static final String TAG = "MediaUIView";

    private String mMediaUserID = null;

    /**
     * A single reusable task holds the user whose frame to fetch. A frame with a null or empty
     * buffer is skipped, so update is only called with pixel data.
     */
    private class MediaDataRunnable implements Runnable
    {
        public String userID = null;

        public void run() {
            MediaFrame frame = QualerexVideoMeeting.getInstance().getMediaImg(userID);
            boolean hasMediaData = (frame != null && frame.buf != null && frame.buf.length> 0);
            if(hasMediaData)
            {
                MediaUIView.this.update(frame.buf, frame.w, frame.h);
            }
        }
    }
    private CRMeetingCallback mCallback = new CRMeetingCallback() {
        private MediaDataRunnable mMediaDataRunnable = new MediaDataRunnable();
        //会议媒体文件数据事件通知
        public void notifyMediaStart(String userid) {
            MediaUIView.this.clear();
            mMediaUserID = userid;
        }
        public void notifyMediaStop(String userid, MEDIA_STOP_REASON reason) {
            MediaUIView.this.clear();
            mMediaUserID = null;
        }
        public void notifyMediaData(String userid, int curPos) {
            // Removing before posting keeps at most one fetch queued. If three data events arrive
            // before the handler runs, only one fetch happens, and it uses the last userid.
            mMediaDataRunnable.userID = userid;
            mMainHandler.removeCallbacks(mMediaDataRunnable);
            mMainHandler.post(mMediaDataRunnable);
        }
        public void notifyMediaOpened(int totalTime, Size picSZ) {

        }

        public void notifyMediaPause(String userid, boolean bPause) {

        }

        public void notifyPlayPosSetted(int setPTS) {

        }
    };

    public MediaUIView(Context context) {
        super(context);
        super.init(CRProgram.PROGRAM_TYPE.YUV);
    }

    public MediaUIView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.init(CRProgram.PROGRAM_TYPE.YUV);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        QualerexVideoMeeting.getInstance().registerCallback(mCallback);
    }
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        QualerexVideoMeeting.getInstance().unregisterCallback(mCallback);
    }

    @Override
    public void clear()
    {
        // Clearing is deferred to mMainHandler, so it runs in order with any frame fetches already
        // queued there.
        mMainHandler.post(mClearRunnable);
    }

    @Override
    protected ScreenShareImg getDrawingImg(){
        // The field is read once, so the null check and the lookup use the same user even if a
        // stop event resets the field in the meantime. Null is returned when no user is playing or
        // when no RGB data is available.
        String userid = mMediaUserID;
        boolean hasData = false;
        ScreenShareImg rgbImg = null;
        if(userid != null){
            rgbImg = new ScreenShareImg();
            hasData = QualerexVideoMeeting.getInstance().getMediaRGBImg(userid, rgbImg);
        }
        //无数据则不显示
        if(!hasData){
            rgbImg = null;
        }
        return rgbImg;
    }
}
