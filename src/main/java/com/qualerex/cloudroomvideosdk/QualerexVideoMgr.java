/*
 * Exposes the account, call and data-channel operations of the native library as a singleton. Most
 * requests come in two overloads: the shorter one forwards to the native one with an empty extDat.
 * Results do not come back from these methods directly. The native side reports them to the single
 * dispatcher given to setCallback, which is MgrCallback, and application listeners attach to that
 * dispatcher through registerCallback or setMgrCallBack. Several listeners can therefore observe
 * the same request.
 */
package com.qualerex.cloudroomvideosdk;

import com.qualerex.cloudroomvideosdk.model.CRVIDEOSDK_ERR_DEF;
import com.qualerex.cloudroomvideosdk.model.INVITE_STATUS;
import com.qualerex.cloudroomvideosdk.model.LoginDat;
import com.qualerex.cloudroomvideosdk.model.MeetInfo;
import com.qualerex.cloudroomvideosdk.model.UserStatus;

import java.util.ArrayList;

/**
 * Process-wide singleton wrapping the native manager; every request reports its outcome through
 * QualerexVideoMgrCallback, and extDat is passed back unchanged in the matching callback.
 */
public class QualerexVideoMgr {
    /**
     * getInstance synchronizes on this string object to guard lazy creation of the instance.
     */
    private static String TAG = "QualerexMgr";

    private static QualerexVideoMgr mInstance = null;
    private QualerexVideoMgr()
    {

    }
    /**
     * The first call creates the instance, and every later call returns that same object.
     */
    public static QualerexVideoMgr getInstance() {
        synchronized (TAG) {
            if (mInstance == null) {
                mInstance = new QualerexVideoMgr();
            }
        }
        return mInstance;
    }

    /**
     * Request results arrive either as a Success/Fail pair or as a single Rslt method whose
     * CRVIDEOSDK_ERR_DEF tells the outcome. Methods named notify report pushed events rather than
     * answers to a request.
     */
    public interface QualerexVideoMgrCallback {
        //event
        //登录相关事件
        public void loginSuccess(String userID, String extDat);
        public void loginFail(CRVIDEOSDK_ERR_DEF err, String extDat);
        /**
         * Carries only an error code, with no extDat, because it is not an answer to any request.
         */
        public void lineOff(CRVIDEOSDK_ERR_DEF code);

        //设置会场免扰状态
        public void setDNDStatusSuccess(String extDat);
        public void setDNDStatusFail(CRVIDEOSDK_ERR_DEF err, String extDat);

        //获取用户状态
        public void getUserStatusRslt(CRVIDEOSDK_ERR_DEF err, ArrayList<UserStatus> userStatuses, String extDat);
        public void notifyUserStatus(UserStatus userStatus);

        //创建远程视频会场
        public void createMeetingSuccess(MeetInfo meetInfo, String extDat);
        public void createMeetingFail(CRVIDEOSDK_ERR_DEF err, String extDat);
        public void destroyMeetingRslt(CRVIDEOSDK_ERR_DEF err, String extDat);
        //查询可用会场
        public void getMeetingSuccess(ArrayList<MeetInfo> meetInfos, String extDat);
        public void getMeetingFailed(CRVIDEOSDK_ERR_DEF err, String extDat);

        //呼叫
        public void callSuccess(String callID, String extDat);
        public void callFail(String userID, CRVIDEOSDK_ERR_DEF err, String extDat);
        //有电话呼入
        public void notifyCallIn(String callID, MeetInfo meetInfo, String userID, String extDat);
        //接受呼叫
        public void acceptCallSuccess(String callID, String extDat);
        public void acceptCallFail(String callID, CRVIDEOSDK_ERR_DEF err, String extDat);
        //拒绝呼叫
        public void rejectCallSuccess(String callID, String extDat);
        public void rejectCallFail(String callID, CRVIDEOSDK_ERR_DEF err, String extDat);
        //挂断呼叫
        public void hangupCallSuccess(String callID, String extDat);
        public void hangupCallFail(String callID, CRVIDEOSDK_ERR_DEF err, String extDat);
        //拒接推送
        public void notifyCallRejected(String callID, CRVIDEOSDK_ERR_DEF err, String extDat);
        //接受推送
        public void notifyCallAccepted(String callID, MeetInfo meetInfo, String extDat);
        //挂断推送
        public void notifyCallHungup(String callID, String extDat);
        //开启用户状态推送
        public void startStatusPushRslt(CRVIDEOSDK_ERR_DEF err, String extDat);

        //多方通话
        public void callMorePartyRslt(String callIdx, CRVIDEOSDK_ERR_DEF err, String extDat);
        /**
         * Gives a per-user INVITE_STATUS for a multi-party call and carries no extDat.
         */
        public void notifyCallMorePartyStatus(String userID, INVITE_STATUS status);
        public void cancelCallMorePartyRslt(String userID, CRVIDEOSDK_ERR_DEF err, String extDat);

        //停止推送用户状态
        public void stopStatusPushRslt(CRVIDEOSDK_ERR_DEF err, String extDat);

        //UserDataChannel
        public void sendCmdRlst(String sendID, CRVIDEOSDK_ERR_DEF err, String extDat);
        public void notifyCmdData(String userID, String cmd);
        public void sendBufferRlst(String sendID, CRVIDEOSDK_ERR_DEF err, String extDat);
        public void notifyBufferData(String userID, String data);
        public void sendFileRlst(String sendID, String fileName, CRVIDEOSDK_ERR_DEF err, String extDat);
        public void notifyFileData(String userID, String fileName, String data);
        /**
         * Reports partial progress as finishedSize of totalSize for the transfer named by sendID,
         * without an extDat.
         */
        public void sendProgress(String sendID, int finishedSize, int totalSize, String fileName);
        public void notifyCancelSend(String sendID);
        public void cancelSendRlst(String sendID, CRVIDEOSDK_ERR_DEF err, String extDat);
    }

    //替换当前设置的回调
    private QualerexVideoMgrCallback mCallback = null;
    /**
     * Swaps the single current listener. Setting A and then B unregisters A and registers B.
     * Setting null afterwards removes B and adds nothing. Passing the same object again
     * unregisters it and then registers it once more.
     */
    public void setMgrCallBack(QualerexVideoMgrCallback callback)
    {
        if(mCallback != null){
            unregisterCallback(mCallback);
        }
        if(callback != null){
            registerCallback(callback);
        }
        mCallback = callback;
    }

    //设置观察者接口，增加此接口，继续并存使用
    public void registerCallback(QualerexVideoMgrCallback callback){
        MgrCallback.getInstance().registerCallback(callback);
    }
    //释放观察者接口
    public void unregisterCallback(QualerexVideoMgrCallback callback){
        MgrCallback.getInstance().unregisterCallback(callback);
    }

    /**
     * Package-private native hook. QualerexVideoSDK.init passes MgrCallback.getInstance() here so
     * that native results reach the listener list.
     */
    native void setCallback(QualerexVideoMgrCallback callback);

    //method
    //登录

    public void login(LoginDat loginDat) {
        // The callback for this overload therefore receives an empty extDat.
        this.login(loginDat, "");
    }
    public native void login(LoginDat loginDat, String extDat);

    //注销
    public native void logout(); //no callback

    //设置会场免扰状态
    public void setDNDStatus(int DNDStatus) {
        this.setDNDStatus(DNDStatus, "");
    }
    public native void setDNDStatus(int DNDStatus, String extDat);

    //获取用户状态
    public void getUserStatus() {
        this.getUserStatus("");
    }
    public native void getUserStatus(String extDat);

    //开启用户状态推送
    public void startUserStatusNotify() {
        this.startUserStatusNotify("");
    }
    public native void startUserStatusNotify(String extDat);

    //停止推送用户状态
    public void stopUserStatusNotify()
    {
        this.stopUserStatusNotify("");
    }
    public native void stopUserStatusNotify(String extDat);

    //创建远程视频会场
    public void createMeeting(String meetSubject, boolean createPswd) {
        this.createMeeting(meetSubject, createPswd, "");
    }
    public native void createMeeting(String meetSubject, boolean createPswd, String extDat);

    //销毁远程视频会场
    public void destroyMeeting(int meetID) {
        this.destroyMeeting(meetID, "");
    }
    public native void destroyMeeting(int meetID, String extDat);

    //查询可用会场
    public void getMeetings() {
        this.getMeetings("");
    }
    public native void getMeetings(String extDat);

    //呼叫
    public String call(String calledUserID, MeetInfo meetInfo, String userExtDat) {
        // Returns whatever string the native call returns, unchanged.
        return this.call(calledUserID, meetInfo, userExtDat, "");
    }
    public native String call(String calledUserID, MeetInfo meetInfo, String userExtDat, String extDat);

    //多方通话呼叫
    public native String callMoreParty(String callID,MeetInfo meetInfo,String userExtDat,String extDat);
    //多方通话 取消呼叫
    public native void cancelCallMoreParty(String callID, String userID, String extDat);

    //接听呼叫
    public void acceptCall(String callID, MeetInfo meetInfo, String usrExtDat) {
        this.acceptCall(callID, meetInfo, usrExtDat,"");
    }
    public native void acceptCall(String callID, MeetInfo meetInfo, String usrExtDat,String extDat);
    /**
     * Both usrExtDat and extDat are sent as empty strings. Only extDat is documented as coming
     * back in the callback.
     */
    public void acceptCall(String callID, MeetInfo meetInfo) {
        this.acceptCall(callID, meetInfo, "","");
    }

    //拒绝呼叫
    public void rejectCall(String callID, String usrExtDat) {
        this.rejectCall(callID, usrExtDat,"");
    }
    public native void rejectCall(String callID, String usrExtDat,String extDat);
    /**
     * Sends empty strings for both extra-data arguments.
     */
    public void rejectCall(String callID) {
        this.rejectCall(callID, "","");
    }

    //挂断呼叫
    public void hangupCall(String callID, String usrExtDat) {
        this.hangupCall(callID, usrExtDat,"");
    }
    public native void hangupCall(String callID, String usrExtDat,String extDat);
    /**
     * Sends empty strings for both extra-data arguments.
     */
    public void hangupCall(String callID) {
        this.hangupCall(callID, "","");
    }

    //UserDataChannel
    public native String sendCmd(String userID, String data);
    public native String sendBuffer(String userID, String data);
    public native String sendFile(String userID, String filePath);
    /**
     * Cancels by the fileName string passed in, not by a sendID.
     */
    public native void cancelSend(String fileName);
}
