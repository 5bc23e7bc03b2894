/*
 * Stand-in for the Qualerex video SDK's native engine: the natives of QualerexVideoMeeting
 * (enter and leave, videos and their frames, wall mode, mic and speaker, IM, media, screen share,
 * marks). Answers go to the callback setCallback handed over. The state and the far side's calls
 * are in QualerexEngine.
 */
package com.qualerex.cloudroomvideosdk;

import com.qualerex.cloudroomvideosdk.model.MediaFrame;
import com.qualerex.cloudroomvideosdk.model.ScreenMarkData;
import com.qualerex.cloudroomvideosdk.model.ScreenShareImg;
import com.qualerex.cloudroomvideosdk.model.UsrVideoId;
import com.qualerex.cloudroomvideosdk.model.VIDEO_WALL_MODE;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.internal.DoNotInstrument;

import java.util.ArrayList;

@DoNotInstrument
@Implements(QualerexVideoMeeting.class)
public class ShadowQualerexVideoMeeting {
    /** Size of the plain frames cameras send. */
    static final int VIDEO_W = 32;
    static final int VIDEO_H = 18;

    @Implementation
    protected void setCallback(QualerexVideoMeeting.QualerexVideoCallback callback) {
        QualerexEngine.state().meetingCallback = callback;
    }

    @Implementation
    protected void enterMeeting(int meetingID, String nickName, String meetingPassWord, String roomName) {
        QualerexEngine.enterMeeting(meetingID);
    }

    @Implementation
    protected void exitMeeting() {
        QualerexEngine.leaveCurrent();
    }

    @Implementation
    protected String getMyUserID() {
        return QualerexEngine.myUserID();
    }

    @Implementation
    protected void getWatchableVideos(ArrayList<UsrVideoId> watchableVideos) {
        watchableVideos.addAll(QualerexEngine.watchable());
    }

    @Implementation
    protected void watchVideos(ArrayList<UsrVideoId> ids) {
        QualerexEngine.watchVideos(ids);
    }

    /** The last frame of a watched camera that is on, as ARGB pixels. */
    @Implementation
    protected boolean getVideoRGBImg(UsrVideoId usrVideoID, ScreenShareImg frame) {
        QualerexEngine.State s = QualerexEngine.state();
        QualerexEngine.Camera c = QualerexEngine.camera(s.current, usrVideoID);
        if (c == null || !c.on || !s.watched.contains(usrVideoID)) {
            return false;
        }
        frame.rgbWidth = VIDEO_W;
        frame.rgbHeight = VIDEO_H;
        frame.rgbDat = QualerexEngine.solid(c.color, VIDEO_W, VIDEO_H);
        return true;
    }

    @Implementation
    protected int getVideoWallModeInt() {
        QualerexEngine.Meeting m = QualerexEngine.state().current;
        return m == null ? VIDEO_WALL_MODE.VLO_WALL1_M.ordinal() : m.wallMode.ordinal();
    }

    @Implementation
    protected void setVideoWallMode(VIDEO_WALL_MODE videoWallMode) {
        QualerexEngine.setWallMode(videoWallMode);
    }

    @Implementation
    protected void openMic(String userID) {
        QualerexEngine.setMic(userID, true);
    }

    @Implementation
    protected void closeMic(String userID) {
        QualerexEngine.setMic(userID, false);
    }

    @Implementation
    protected int getAudioStatusInt(String userID) {
        return QualerexEngine.micStatus(userID).ordinal();
    }

    @Implementation
    protected boolean setSpeakerOut(boolean isOutSpeaker) {
        QualerexEngine.state().speakerOut = isOutSpeaker;
        return true;
    }

    @Implementation
    protected boolean getSpeakerOut() {
        return QualerexEngine.state().speakerOut;
    }

    @Implementation
    protected String sendIMmsg(String text, String toUserID, String extData) {
        return QualerexEngine.sendIMmsg(text, extData);
    }

    /** The current frame of the media a member plays, as an I420 frame. */
    @Implementation
    protected boolean getMediaImg(String userID, MediaFrame videoImg) {
        QualerexEngine.Meeting m = QualerexEngine.state().current;
        if (m == null || m.mediaUser == null || !m.mediaUser.equals(userID)) {
            return false;
        }
        videoImg.buf = QualerexEngine.solidYuv(QualerexEngine.MEDIA_COLOR, m.mediaW, m.mediaH);
        videoImg.w = m.mediaW;
        videoImg.h = m.mediaH;
        videoImg.fmt = 0;
        videoImg.frameTime = m.mediaPos;
        return true;
    }

    @Implementation
    protected boolean getMediaRGBImg(String mediaID, ScreenShareImg frame) {
        QualerexEngine.Meeting m = QualerexEngine.state().current;
        if (m == null || m.mediaUser == null || !m.mediaUser.equals(mediaID)) {
            return false;
        }
        frame.rgbWidth = m.mediaW;
        frame.rgbHeight = m.mediaH;
        frame.rgbDat = QualerexEngine.solid(QualerexEngine.MEDIA_COLOR, m.mediaW, m.mediaH);
        return true;
    }

    @Implementation
    protected boolean getShareScreenDecodeImg(ScreenShareImg frame) {
        QualerexEngine.Meeting m = QualerexEngine.state().current;
        if (m == null || m.sharer == null) {
            return false;
        }
        frame.rgbWidth = m.shareW;
        frame.rgbHeight = m.shareH;
        frame.rgbDat = QualerexEngine.solid(QualerexEngine.SCREEN_COLOR, m.shareW, m.shareH);
        return true;
    }

    @Implementation
    protected boolean isMarkedState() {
        QualerexEngine.Meeting m = QualerexEngine.state().current;
        return m != null && m.markStarted;
    }

    @Implementation
    protected boolean isEnableOtherMark() {
        QualerexEngine.Meeting m = QualerexEngine.state().current;
        return m != null && m.markEnabled;
    }

    @Implementation
    protected void sendMarkData(ScreenMarkData data) {
        QualerexEngine.sendMarkFromApp(data);
    }

    @Implementation
    protected void getAllMarkData() {
        QualerexEngine.getAllMarks();
    }
}
