/*
 * Process-wide singleton that registers callbacks on the video SDK's manager and meeting
 * singletons and mirrors their events into fields: logged-in user ID, in-meeting flag, meeting
 * entry time and received IM messages. Callers read those fields through getters. It also runs a
 * self-rescheduling check every 10 seconds on its Handler and fires a callback once the app has
 * stayed out of the foreground for over 3 minutes. Toasts are posted through the same Handler.
 * setContext must be called before enterMeeting, getErrStr or any showToast variant, because they
 * all dereference mContext.
 */
package com.dratalia.ydkc.op.yw;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import cn.jpush.reactnativejpush.ExampleUtil;

import com.qualerex.cloudroomvideosdk.CRMeetingCallback;
import com.qualerex.cloudroomvideosdk.CRMgrCallback;
import com.qualerex.cloudroomvideosdk.QualerexVideoMeeting;
import com.qualerex.cloudroomvideosdk.QualerexVideoMgr;
import com.qualerex.cloudroomvideosdk.model.CRVIDEOSDK_ERR_DEF;
import com.qualerex.tool.AndroidTool;
import com.dratalia.ydkc.op.yw.common.IMmsg;
import com.quavofen.MainApplication;
import com.quavofen.R;

import java.util.ArrayList;

/**
 * Implements Handler.Callback so the Handler built in the constructor routes its messages back
 * into handleMessage here.
 */
@SuppressLint("HandlerLeak")
public class YWSDKHelper implements Handler.Callback {

    private static final String TAG = "YWSDKHelper";

    /**
     * Message code for the periodic foreground check; handleMessage dispatches on no other code.
     */
    private static final int MSG_CHECK_BACKGROUND = 10001;

    /**
     * Created lazily by getInstance, so the constructor and its callback registration run once per
     * process.
     */
    private static YWSDKHelper mInstance = null;

    private Handler mMainHandler;
    /**
     * 0 means the app was last seen in the foreground or the timer was reset; otherwise it is the
     * wall-clock millis of the first check that found the app in the background.
     */
    private long mBackgroundTime;
    private CheckBackgroundCallback mCheckBackgroundCallback;
    /**
     * Set by enterMeetingRslt and cleared by meetingDropped, meetingStopped and
     * stopCheckBackground.
     */
    private boolean mBInMeeting;
    /**
     * Holds the ID from loginSuccess; it is null before login, after loginFail and after lineOff.
     */
    private String mLoginUserID;

    /**
     * Millis of the last successful meeting entry; set back to 0 when a call is hung up from
     * either side.
     */
    private long mEnterTime;

    /**
     * IM messages received since the last enterMeetingRslt; getIMmsgList returns this live list,
     * not a copy.
     */
    private ArrayList<IMmsg> mIMmsgList;

    public interface CheckBackgroundCallback {
        void backgroundLongTime();
    }

    private YWSDKHelper() {
        // Handler(Callback) binds to the Looper of the constructing thread, so the first
        // getInstance call must come from a thread that has one.
        mMainHandler = new Handler(this);
        mBackgroundTime = 0;
        mCheckBackgroundCallback = null;

        mBInMeeting = false;
        mLoginUserID = null;
        mEnterTime = 0;

        mIMmsgList = new ArrayList<IMmsg>();


        //注册登录和会议的回调
        QualerexVideoMgr.getInstance().registerCallback(mMgrCallback);
        // These callbacks are the only code that writes the login, meeting and IM state.
        QualerexVideoMeeting.getInstance().registerCallback(mMeetingCallback);
    }

    public static YWSDKHelper getInstance() {
        // String literals are interned, so every call locks the same monitor object.
        synchronized ("YWSDKHelper") {
            if (null == mInstance) {
                mInstance = new YWSDKHelper();
            }
        }
        return mInstance;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_CHECK_BACKGROUND: {
                checkBackground();
            }
            break;
        }
        // Returning false lets the Handler fall through to its own handleMessage after this
        // callback.
        return false;
    }

    /**
     * Clears the background timer and schedules the first check 10 seconds later; each check then
     * schedules the next.
     */
    public void startCheckBackground(CheckBackgroundCallback callback) {
        mBackgroundTime = 0;
        mCheckBackgroundCallback = callback;
        mMainHandler.sendEmptyMessageDelayed(MSG_CHECK_BACKGROUND, 10 * 1000);
    }

    public void stopCheckBackground() {
        mBackgroundTime = 0;
        // Removing the pending message ends the self-rescheduling loop in checkBackground.
        mMainHandler.removeMessages(MSG_CHECK_BACKGROUND);
        mCheckBackgroundCallback = null;

        //stopcheckbackground的时候，代表会议也关闭了
        mBInMeeting = false;
    }

    private void checkBackground() {
        // Dropping any queued check before queueing the next keeps at most one check pending, so
        // the 10-second cadence does not multiply.
        mMainHandler.removeMessages(MSG_CHECK_BACKGROUND);
        mMainHandler.sendEmptyMessageDelayed(MSG_CHECK_BACKGROUND, 10 * 1000);
        Context context = MainApplication.getInstance().getApplicationContext();
        boolean forground = AndroidTool.isAppForground(context, context.getPackageName());
        if (forground) {
            mBackgroundTime = 0;
        } else {
            // The first background sighting only records the time, so the callback cannot fire on
            // the same check that detects the background.
            if (0 == mBackgroundTime) {
                mBackgroundTime = System.currentTimeMillis();
            } else {
                long now = System.currentTimeMillis();
                //3分钟
                if ((now - mBackgroundTime) > 3 * 60 * 1000) {
                    // Resetting to 0 means another full 3-minute wait after a fresh sighting is
                    // needed before the callback fires again.
                    mBackgroundTime = 0;
                    if (null != mCheckBackgroundCallback) {
                        mCheckBackgroundCallback.backgroundLongTime();
                    }
                }
            }
        }
    }

    public String getLoginUserID() {
        return mLoginUserID;
    }

    public boolean isInMeeting() {
        return mBInMeeting;
    }

    public long getEnterTime() {
        return mEnterTime;
    }

    public ArrayList<IMmsg> getIMmsgList() {
        return mIMmsgList;
    }

    public void enterMeeting(int meetid, String meetingPsw, String nickname) {
        // The device ID is the value from ExampleUtil.getImei with "@AndroidYS" appended. It is
        // passed to the SDK together with the nickname.
        String imei = ExampleUtil.getImei(mContext, nickname);
        String deviceID = imei + "@AndroidYS";
        QualerexVideoMeeting.getInstance().enterMeeting(meetid, meetingPsw, deviceID, nickname);
    }

    /**
     * Every listed code, like the default branch, resolves to R.string.CRVIDEOSDK_UNKNOW_ERR, so
     * any non-null input returns that one string. A null errCode throws NullPointerException at
     * the enum switch.
     */
    public String getErrStr(CRVIDEOSDK_ERR_DEF errCode) {
        int resid = R.string.CRVIDEOSDK_UNKNOW_ERR;
        switch (errCode) {
            case CRVIDEOSDK_OUTOF_MEM:
                resid = R.string.CRVIDEOSDK_UNKNOW_ERR;
                break;
            case CRVIDEOSDK_INNER_ERR:
                resid = R.string.CRVIDEOSDK_UNKNOW_ERR;
                break;
            case CRVIDEOSDK_MISMATCHCLIENTVER:
                resid = R.string.CRVIDEOSDK_UNKNOW_ERR;
                break;
            case CRVIDEOSDK_MEETPARAM_ERR:
                resid = R.string.CRVIDEOSDK_UNKNOW_ERR;
                break;
            case CRVIDEOSDK_ERR_DATA:
                resid = R.string.CRVIDEOSDK_UNKNOW_ERR;
                break;
            case CRVIDEOSDK_ANCTPSWD_ERR:
                resid = R.string.CRVIDEOSDK_UNKNOW_ERR;
                break;
            case CRVIDEOSDK_LOGINSTATE_ERROR:
                resid = R.string.CRVIDEOSDK_UNKNOW_ERR;
                break;
            case CRVIDEOSDK_USER_BEEN_KICKOUT:
                resid = R.string.CRVIDEOSDK_UNKNOW_ERR;
                break;
            case CRVIDEOSDK_SERVER_EXCEPTION:
                resid = R.string.CRVIDEOSDK_UNKNOW_ERR;
                break;
            case CRVIDEOSDK_NETWORK_INITFAILED:
                resid = R.string.CRVIDEOSDK_UNKNOW_ERR;
                break;
            case CRVIDEOSDK_NO_SERVERINFO:
                resid = R.string.CRVIDEOSDK_UNKNOW_ERR;
                break;
            case CRVIDEOSDK_NOSERVER_RSP:
                resid = R.string.CRVIDEOSDK_UNKNOW_ERR;
                break;
            case CRVIDEOSDK_CREATE_CONN_FAILED:
                resid = R.string.CRVIDEOSDK_UNKNOW_ERR;
                break;
            case CRVIDEOSDK_SOCKETEXCEPTION:
                resid = R.string.CRVIDEOSDK_UNKNOW_ERR;
                break;
            case CRVIDEOSDK_SOCKETTIMEOUT:
                resid = R.string.CRVIDEOSDK_UNKNOW_ERR;
                break;
            case CRVIDEOSDK_FORCEDCLOSECONNECTION:
                resid = R.string.CRVIDEOSDK_UNKNOW_ERR;
                break;
            case CRVIDEOSDK_CONNECTIONLOST:
                resid = R.string.CRVIDEOSDK_UNKNOW_ERR;
                break;
            case CRVIDEOSDK_QUE_ID_INVALID:
                resid = R.string.CRVIDEOSDK_UNKNOW_ERR;
                break;
            case CRVIDEOSDK_QUE_NOUSER:
                resid = R.string.CRVIDEOSDK_UNKNOW_ERR;
                break;
            case CRVIDEOSDK_QUE_USER_CANCELLED:
                resid = R.string.CRVIDEOSDK_UNKNOW_ERR;
                break;
            case CRVIDEOSDK_QUE_SERVICE_NOT_START:
                resid = R.string.CRVIDEOSDK_UNKNOW_ERR;
                break;
            case CRVIDEOSDK_ALREADY_OTHERQUE:
                resid = R.string.CRVIDEOSDK_UNKNOW_ERR;
                break;
            case CRVIDEOSDK_INVALID_CALLID:
                resid = R.string.CRVIDEOSDK_UNKNOW_ERR;
                break;
            case CRVIDEOSDK_ERR_CALL_EXIST:
                resid = R.string.CRVIDEOSDK_UNKNOW_ERR;
                break;
            case CRVIDEOSDK_ERR_BUSY:
                resid = R.string.CRVIDEOSDK_UNKNOW_ERR;
                break;
            case CRVIDEOSDK_ERR_OFFLINE:
                resid = R.string.CRVIDEOSDK_UNKNOW_ERR;
                break;
            case CRVIDEOSDK_ERR_NOANSWER:
                resid = R.string.CRVIDEOSDK_UNKNOW_ERR;
                break;
            case CRVIDEOSDK_ERR_USER_NOT_FOUND:
                resid = R.string.CRVIDEOSDK_UNKNOW_ERR;
                break;
            case CRVIDEOSDK_ERR_REFUSE:
                resid = R.string.CRVIDEOSDK_UNKNOW_ERR;
                break;
            case CRVIDEOSDK_MEETNOTEXIST:
                resid = R.string.CRVIDEOSDK_UNKNOW_ERR;
                break;
            case CRVIDEOSDK_AUTHERROR:
                resid = R.string.CRVIDEOSDK_UNKNOW_ERR;
                break;
            case CRVIDEOSDK_MEMBEROVERFLOWERROR:
                resid = R.string.CRVIDEOSDK_UNKNOW_ERR;
                break;
            case CRVIDEOSDK_RESOURCEALLOCATEERROR:
                resid = R.string.CRVIDEOSDK_UNKNOW_ERR;
                break;
            case CRVIDEOSDK_MEETROOMLOCKED:
                resid = R.string.CRVIDEOSDK_UNKNOW_ERR;
                break;
            case CRVIDEOSDK_CATCH_SCREEN_ERR:
                resid = R.string.CRVIDEOSDK_UNKNOW_ERR;
                break;
            case CRVIDEOSDK_RECORD_MAX:
                resid = R.string.CRVIDEOSDK_UNKNOW_ERR;
                break;
            case CRVIDEOSDK_RECORD_NO_DISK:
                resid = R.string.CRVIDEOSDK_UNKNOW_ERR;
                break;
            default:
                break;
        }
        return mContext.getString(resid);
    }

    /**
     * Null until setContext is called.
     */
    private Context mContext = null;

    public void setContext(Context context) {
        mContext = context;
    }

    /**
     * Keeps the most recent toast so the next one can cancel it and messages do not queue up.
     */
    private Toast mToast = null;

    public void showToast(final String txt) {
        // Null or empty text is ignored, and nothing is posted.
        if (!TextUtils.isEmpty(txt)) {
            // Posting runs the toast work on the Handler's thread, and mToast is touched only
            // inside these runnables. Exceptions are printed rather than propagated.
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (null != mToast) {
                            mToast.cancel();
                        }
                        mToast = Toast.makeText(mContext, txt, Toast.LENGTH_LONG);
                        mToast.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    public void showToast(int resId) {
        showToast(mContext.getString(resId));
    }

    public void showToast(String txt, CRVIDEOSDK_ERR_DEF CR_err) {
        // Produces text such as "Login failed ( <error text> )", where the bracketed part comes
        // from getErrStr.
        showToast(String.format("%s ( %s )", txt, YWSDKHelper.getInstance().getErrStr(CR_err)));
    }

    public void showToast(int resID, CRVIDEOSDK_ERR_DEF CR_err) {
        showToast(mContext.getString(resID), CR_err);
    }


    /**
     * Login state: success stores the user ID, and failure or going offline clears it. Both
     * call-hangup notifications zero mEnterTime.
     */
    private CRMgrCallback mMgrCallback = new CRMgrCallback() {
        @Override
        public void loginFail(CRVIDEOSDK_ERR_DEF error, String useExtDat) {
            mLoginUserID = null;
        }

        @Override
        public void loginSuccess(String userID, String userExt) {
            mLoginUserID = userID;
        }

        @Override
        public void lineOff(CRVIDEOSDK_ERR_DEF error) {
            mLoginUserID = null;
        }

        @Override
        public void notifyCallHungup(String callID, String useExtDat) {
            mEnterTime = 0;
        }

        @Override
        public void hangupCallSuccess(String callID, String useExtDat) {
            mEnterTime = 0;
        }
    };

    private CRMeetingCallback mMeetingCallback = new CRMeetingCallback() {
        @Override
        public void enterMeetingRslt(CRVIDEOSDK_ERR_DEF error) {
            // The list is cleared on every entry result, success or failure, so messages never
            // carry over between meetings.
            mIMmsgList.clear();
            if (error == CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_NOERR) {
                mBInMeeting = true;
                mEnterTime = System.currentTimeMillis();
            } else {
                mBInMeeting = false;
            }
        }

        @Override
        public void meetingDropped() {
            mBInMeeting = false;
        }

        @Override
        public void meetingStopped() {
            mBInMeeting = false;
        }

        @Override
        public void notifyIMmsg(String fromUserID, String txt, int sendTime) {
            IMmsg imMsg = new IMmsg();
            imMsg.fromUserID = fromUserID;
            imMsg.text = txt;
            // Converts seconds to milliseconds. The cast comes first so the multiplication is done
            // in long: 3,000,000 seconds times 1000 is 3,000,000,000, which is past the int
            // maximum of 2,147,483,647.
            imMsg.sendTime = ((long) sendTime) * 1000;
            mIMmsgList.add(imMsg);
        }
    };

}
