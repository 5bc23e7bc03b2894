package com.qualerex.cloudroomvideosdk;

import android.content.Context;
import android.util.AttributeSet;

import com.qualerex.cloudroomvideosdk.model.ScreenShareImg;
import com.qualerex.cloudroomvideosdk.model.UsrVideoId;

/**
 * GL view that shows the video of the UsrVideoId set on it while attached to a window, redrawn on
 * each video-data event of that video.
 */
public class VideoUIView extends CRGLView {
    private static final String TAG = "VideoUIView";

    private UsrVideoId mUsrVideoId = null;

    /**
     * One reused instance: removing it before reposting coalesces bursts of frame events into one
     * pending redraw.
     */
    private Runnable mVideoDataRunnable = new Runnable() {
        @Override
        public void run() {
            invalidate();
        }
    };

    private CRMeetingCallback mCallback = new CRMeetingCallback() {
        @Override
        public void notifyVideoData(UsrVideoId usrVidID, long timeStamp) {
            // The null test comes first, so a null id from the engine never matches. equals lets a
            // different but equal UsrVideoId object count as well, while events for other videos
            // are ignored.
            if (usrVidID != null && usrVidID.equals(mUsrVideoId)) {
                mMainHandler.removeCallbacks(mVideoDataRunnable);
                mMainHandler.post(mVideoDataRunnable);
            }
        }
    };

    public VideoUIView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.init(CRProgram.PROGRAM_TYPE.YUV);
    }

    public UsrVideoId getUsrVideoId() {
        return mUsrVideoId;
    }

    /**
     * Shows another video, or none for null; the old picture is cleared at once so it is never
     * shown under the new id.
     */
    public void setUsrVideoId(UsrVideoId usrVideoId) {
        // Null-safe equality, so setting the id already shown, including null twice, is a no-op
        // and does not clear the current picture.
        if (usrVideoId == null ? mUsrVideoId == null : usrVideoId.equals(mUsrVideoId)) {
            return;
        }
        mUsrVideoId = usrVideoId;
        clear();
    }

    /**
     * Events are received only while attached, so a detached view neither fetches nor draws
     * frames.
     */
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
    protected ScreenShareImg getDrawingImg() {
        // Read once into a local because the id can be changed meanwhile.
        UsrVideoId id = mUsrVideoId;
        // With no id set, nothing is drawn.
        if (id == null) {
            return null;
        }
        ScreenShareImg rgbImg = new ScreenShareImg();
        //无数据则不显示
        if (!QualerexVideoMeeting.getInstance().getVideoRGBImg(id, rgbImg)) {
            return null;
        }
        return rgbImg;
    }
}
