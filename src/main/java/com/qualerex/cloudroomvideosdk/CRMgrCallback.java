/*
 * Every method of QualerexVideoMgr.QualerexVideoMgrCallback gets an empty body here, so a subclass
 * overrides only the events it handles and inherits no-ops for the rest. No state is held and
 * nothing is returned, so the order in which these methods are called puts no demands on this
 * class.
 */
package com.qualerex.cloudroomvideosdk;

import com.qualerex.cloudroomvideosdk.model.CRVIDEOSDK_ERR_DEF;
import com.qualerex.cloudroomvideosdk.model.INVITE_STATUS;
import com.qualerex.cloudroomvideosdk.model.MeetInfo;
import com.qualerex.cloudroomvideosdk.model.UserStatus;

import java.util.ArrayList;

/**
 * 登录、呼叫事件监听适配器类，继承该类，只需要重写其中需要处理的函数
 */
public class CRMgrCallback implements QualerexVideoMgr.QualerexVideoMgrCallback {
    /**
     * Without an override, the user ID passed here is dropped and kept nowhere in this class.
     */
    @Override
    public void loginSuccess(String userID, String extDat) {
    }

    @Override
    public void loginFail(CRVIDEOSDK_ERR_DEF err, String extDat) {
    }

    /**
     * lineOff is ignored by default like the rest, so a subclass that must react to it has to
     * override it.
     */
    @Override
    public void lineOff(CRVIDEOSDK_ERR_DEF code) {
    }

    @Override
    public void setDNDStatusSuccess(String extDat) {
    }

    @Override
    public void setDNDStatusFail(CRVIDEOSDK_ERR_DEF err, String extDat) {
    }

    /**
     * The list argument is received and left untouched; this class neither keeps nor changes it.
     */
    @Override
    public void getUserStatusRslt(CRVIDEOSDK_ERR_DEF err, ArrayList<UserStatus> userStatuses, String extDat) {
    }

    @Override
    public void notifyUserStatus(UserStatus userStatus) {
    }

    @Override
    public void createMeetingSuccess(MeetInfo meetInfo, String extDat) {
    }

    @Override
    public void createMeetingFail(CRVIDEOSDK_ERR_DEF err, String extDat) {
    }

    @Override
    public void destroyMeetingRslt(CRVIDEOSDK_ERR_DEF err, String extDat) {
    }

    @Override
    public void getMeetingSuccess(ArrayList<MeetInfo> meetInfos, String extDat) {
    }

    @Override
    public void getMeetingFailed(CRVIDEOSDK_ERR_DEF err, String extDat) {
    }

    /**
     * Success and failure arrive as separate methods, so a subclass that overrides one of a pair
     * but not the other silently ignores the other outcome.
     */
    @Override
    public void callSuccess(String callID, String extDat) {
    }

    @Override
    public void callFail(String userID, CRVIDEOSDK_ERR_DEF err, String extDat) {
    }

    @Override
    public void notifyCallIn(String callID, MeetInfo meetInfo, String userID, String extDat) {
    }

    @Override
    public void acceptCallSuccess(String callID, String extDat) {
    }

    @Override
    public void acceptCallFail(String callID, CRVIDEOSDK_ERR_DEF err, String extDat) {
    }

    @Override
    public void rejectCallSuccess(String callID, String extDat) {
    }

    @Override
    public void rejectCallFail(String callID, CRVIDEOSDK_ERR_DEF err, String extDat) {
    }

    @Override
    public void hangupCallSuccess(String callID, String extDat) {
    }

    @Override
    public void hangupCallFail(String callID, CRVIDEOSDK_ERR_DEF err, String extDat) {
    }

    @Override
    public void notifyCallRejected(String callID, CRVIDEOSDK_ERR_DEF err, String extDat) {
    }

    @Override
    public void notifyCallAccepted(String callID, MeetInfo meetInfo, String extDat) {
    }

    @Override
    public void notifyCallHungup(String callID, String extDat) {
    }

    /**
     * The result handlers here take the error value but do nothing with it, so a failure goes
     * unreported unless a subclass overrides the method.
     */
    @Override
    public void startStatusPushRslt(CRVIDEOSDK_ERR_DEF err, String extDat) {
    }

    @Override
    public void callMorePartyRslt(String callIdx, CRVIDEOSDK_ERR_DEF err, String extDat) {
    }

    @Override
    public void notifyCallMorePartyStatus(String userID, INVITE_STATUS status) {
    }

    @Override
    public void cancelCallMorePartyRslt(String userID, CRVIDEOSDK_ERR_DEF err, String extDat) {
    }

    @Override
    public void stopStatusPushRslt(CRVIDEOSDK_ERR_DEF err, String extDat) {
    }

    @Override
    public void sendCmdRlst(String sendID, CRVIDEOSDK_ERR_DEF err, String extDat) {
    }

    /**
     * Incoming data is dropped by default, and no argument is checked for null because none is
     * read.
     */
    @Override
    public void notifyCmdData(String userID, String cmd) {
    }

    @Override
    public void sendBufferRlst(String sendID, CRVIDEOSDK_ERR_DEF err, String extDat) {
    }

    @Override
    public void notifyBufferData(String userID, String data) {
    }

    @Override
    public void sendFileRlst(String sendID, String fileName, CRVIDEOSDK_ERR_DEF err, String extDat) {
    }

    @Override
    public void notifyFileData(String userID, String fileName, String data) {
    }

    /**
     * The finished and total sizes arrive as ints and the default does nothing with them, so any
     * progress display must come from an override.
     */
    @Override
    public void sendProgress(String sendID, int finishedSize, int totalSize, String fileName) {
    }

    @Override
    public void notifyCancelSend(String sendID) {
    }

    /**
     * This is the last of the interface's methods. Because each one has a body here, a subclass
     * compiles even when it overrides none.
     */
    @Override
    public void cancelSendRlst(String sendID, CRVIDEOSDK_ERR_DEF err, String extDat) {
    }
}
