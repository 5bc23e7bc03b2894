/*
 * Wraps the Zoom SDK in one shared instance. init starts SDK initialization with this object as
 * the listener, and onZoomSDKInitializeResult records the outcome, registers this object for
 * meeting and authentication events on success, and forwards the result to the caller's listener.
 * joinMeeting and startMeeting act only after initialization has succeeded: they store the
 * caller's callback and a MeetingHistory, apply the settings-screen choices from the "local_cache"
 * preferences, and call the SDK. Meeting events then update the in-meeting flag and complete the
 * stored callback once, on connect or on connect failure.
 */
package com.dratalia.ydkc.meeting.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.util.Log;
import android.widget.Toast;

import com.dratalia.ydkc.meeting.setting.Constants;
import com.dratalia.ydkc.storage.bean.MeetingHistory;
import com.dratalia.ydkc.utils.LogUtil;
import com.quavofen.MainApplication;

import us.zoom.sdk.JoinMeetingOptions;
import us.zoom.sdk.MeetingService;
import us.zoom.sdk.MeetingServiceListener;
import us.zoom.sdk.MeetingSettingsHelper;
import us.zoom.sdk.StartMeetingOptions;
import us.zoom.sdk.ZoomSDK;
import us.zoom.sdk.ZoomSDKAuthenticationListener;
import us.zoom.sdk.ZoomSDKInitializeListener;

public class ZoomSdkHelper implements ZoomSDKInitializeListener, MeetingServiceListener, ZoomSDKAuthenticationListener {

    private static final String TAG = ".ZoomSdkHelper";
    /**
     * Set only in onZoomSDKInitializeResult; join, start and the authentication-listener
     * registration all check it.
     */
    private boolean isInitialized = false;
    /**
     * True only while the most recent meeting event was 2 (connected).
     */
    private boolean inMeeting = false;

    /**
     * Created eagerly when the class loads, so getInstance returns the same object on every call.
     */
    private static final ZoomSdkHelper ourInstance = new ZoomSdkHelper();
    private ZoomSDKInitializeListener initializeListener;

    public static ZoomSdkHelper getInstance() {
        return ourInstance;
    }

    private ZoomSdkHelper() {
    }

    /**
     * 初始化
     */
    public void init(String appkey, String appSecret, String domain, ZoomSDKInitializeListener initializeListener) {
        // A null listener keeps any listener set by an earlier call, so the three-argument init
        // does not clear it.
        if (initializeListener != null) {
            this.initializeListener = initializeListener;
        }
        // The result comes back asynchronously through this object's onZoomSDKInitializeResult,
        // not as a return value.
        ZoomSDK.getInstance().initialize(MainApplication.getInstance(), appkey, appSecret, domain, this);
    }

    /**
     * 初始化
     */
    public void init(String appkey, String appSecret, String domain) {
        init(appkey, appSecret, domain, null);
    }

    /**
     * The callback and history of the pending join or start; one slot only, so a second request
     * before the first completes replaces both and the first caller is not called back.
     */
    private JoinMeeting joinMeetingCallback;
    private MeetingHistory joinMeetingHistory;

    /**
     * 加入会议
     */
    public void joinMeeting(Context ctx, String meeting_no, String display_name, JoinMeetingOptions options, JoinMeeting callback) {
        String pwd = "";
        // Before initialization succeeds this returns without calling the SDK, and the callback is
        // not stored or invoked.
        if (isInitialized) {
            MeetingService meetingService = ZoomSDK.getInstance().getMeetingService();
            joinMeetingCallback = callback;
            // Throws NumberFormatException for a null, empty or non-numeric meeting number before
            // the SDK is called; the parsed value goes into the history handed to the callback.
            long meetingNumber = Long.parseLong(meeting_no);
            joinMeetingHistory = new MeetingHistory(meetingNumber, display_name);
            // Writes into the caller's options object, so options passed in are changed by the
            // call.
            options.no_driving_mode = applyStoredSettings(ctx);
            int ret = meetingService.joinMeeting(ctx, meeting_no, display_name, pwd, options);
            LogUtil.e(TAG, " isInitialized：" + isInitialized + "ret：" + ret + "meetingNumber：" + meetingNumber);
        }
    }

    public void joinMeeting(Context ctx, String meeting_no, String display_name, JoinMeeting callback) {
        joinMeeting(ctx, meeting_no, display_name, getDefaultOption(), callback);
    }

    /**
     * 启动即时会议
     */
    public void startMeeting(Context ctx, String sid, String token, String confno, String display_name, StartMeetingOptions options, JoinMeeting callback) {
        // Same gate as joinMeeting: nothing happens and no callback is stored until initialization
        // has succeeded.
        if (isInitialized) {
            MeetingService meetingService = ZoomSDK.getInstance().getMeetingService();
            joinMeetingCallback = callback;
            // Long.parseLong throws NumberFormatException for a non-numeric confno, after the
            // callback has already replaced any pending one but before the SDK is called.
            joinMeetingHistory = new MeetingHistory(Long.parseLong(confno), display_name);
            options.no_driving_mode = applyStoredSettings(ctx);
            int ret = meetingService.startMeeting(ctx, sid, token, 99, confno, display_name, options);
            LogUtil.e(TAG, " isInitialized：" + isInitialized + "ret：" + ret);
        }
    }

    public void startMeeting(Context ctx, String sid, String token, String confno, String display_name, JoinMeeting callback) {
        startMeeting(ctx, sid, token, confno, display_name, getStartOption(), callback);
    }

    /**
     * Hands the options stored by the settings screen to the SDK's meeting settings; returns
     * whether driving mode stays off, for the meeting options.
     */
    private boolean applyStoredSettings(Context ctx) {
        // Reads the same preferences file that SettingsActivity writes; missing keys default to
        // false.
        SharedPreferences sp = ctx.getSharedPreferences("local_cache", Context.MODE_PRIVATE);
        MeetingSettingsHelper settings = ZoomSDK.getInstance().getMeetingSettingsHelper();
        settings.setAutoConnectVoIPWhenJoinMeeting(sp.getBoolean(Constants.CHK_AUTO_CONNECT_VOIP, false));
        settings.setMuteMyMicrophoneWhenJoinMeeting(sp.getBoolean(Constants.CHK_AUTO_MUTE_MIC, false));
        settings.setTurnOffMyVideoWhenJoinMeeting(sp.getBoolean(Constants.CHK_NOT_OPEN_CAMERA, false));
        // Inverted because the option says "no driving mode": with driving mode checked, true is
        // read and false is returned, so no_driving_mode is false.
        return !sp.getBoolean(Constants.CHK_ENABLE_DRIVING_MODE, false);
    }

    /**
     * Called only from the successful branch of onZoomSDKInitializeResult, where isInitialized is
     * already true, so the authentication listener is added there too.
     */
    private void registerMeetingServiceListener() {
        ZoomSDK mZoomSDK = ZoomSDK.getInstance();

        MeetingService meetingService = mZoomSDK.getMeetingService();
        if (meetingService != null) {
            meetingService.addListener(this);
        }
        if (isInitialized) {
            mZoomSDK.addAuthenticationListener(this);
        }
    }

    /**
     * 会议中退出回调
     */
    public interface LeaveMeeting {
        void onLeaveMeeting(boolean isSuccess);
    }

    /**
     * 加入会议回调
     */
    public interface JoinMeeting<T> {
        /**
         * T is the type of the data passed back; this class passes the MeetingHistory built when
         * the join or start began.
         */
        void onJoinMeeting(T data, boolean isSuccess);
    }

    @Override
    public void onZoomSDKLoginResult(long result) {

    }

    @Override
    public void onZoomSDKLogoutResult(long result) {

    }

    public boolean isInMeeting() {
        return inMeeting;
    }

    /**
     * YDKC use
     */
    @NonNull
    public JoinMeetingOptions getDefaultOption() {
        // Join options that turn off phone dial-in, dial-out and inviting; joinMeeting then also
        // sets the driving-mode flag on them.
        JoinMeetingOptions std_o = new JoinMeetingOptions();
        std_o.no_dial_in_via_phone = true;
        std_o.no_dial_out_to_phone = true;
        std_o.no_invite = true;
        std_o.custom_meeting_id = " ";
        return std_o;
    }

    /**
     * 即时 会议选项
     */
    @NonNull
    public StartMeetingOptions getStartOption() {
        // The same phone and invite restrictions as getDefaultOption, without the custom meeting
        // id.
        StartMeetingOptions std_o = new StartMeetingOptions();
        std_o.no_invite = true;
        std_o.no_dial_in_via_phone = true;
        std_o.no_dial_out_to_phone = true;
        return std_o;
    }

    @Override
    public void onZoomSDKInitializeResult(int errorCode, int internalErrorCode) {
        LogUtil.e(TAG, " onZoomSDKInitializeResult errorCode " + errorCode);
        // A non-zero error code is a failure: the flag is cleared, the codes are logged, and a
        // network hint is shown as a toast on the application context.
        if (errorCode != 0) {
            isInitialized = false;
            String errorMessage = "请检查您的网络. Error: " + errorCode + ", internalErrorCode=" + internalErrorCode;

            LogUtil.w(TAG, errorMessage);

            Toast.makeText(MainApplication.getInstance(), "请检查您的网络", Toast.LENGTH_LONG).show();

        } else {
            isInitialized = true;

            registerMeetingServiceListener();

        }
        // The caller's listener hears both success and failure, after this object has updated its
        // own state and listeners.
        if (initializeListener != null) {
            initializeListener.onZoomSDKInitializeResult(errorCode, internalErrorCode);
        }
    }

    @Override
    public void onMeetingEvent(int meetingEvent, int errorCode, int internalErrorCode) {
        Log.d(TAG, "meetingEvent:" + meetingEvent + ",errorCode:" + errorCode + ",internalErrorCode:" + internalErrorCode);
        // 0: disconnected, 2: connected, 3: connect failed
        if (leaveMeetingCallback != null && meetingEvent == 0) {
            leaveMeetingCallback.onLeaveMeeting(true);
        }
        // Any event other than 2, including a failed connect, clears the flag.
        inMeeting = meetingEvent == 2;
        // On connect or connect failure the join callback gets the joined meeting's history and
        // the outcome, and is then cleared.
        if (joinMeetingCallback != null) {
            // Events other than 2 and 3 leave the callback pending for a later event.
            if (meetingEvent == 2) {
                joinMeetingCallback.onJoinMeeting(joinMeetingHistory, true);
                joinMeetingCallback = null;
            } else if (meetingEvent == 3) {
                joinMeetingCallback.onJoinMeeting(joinMeetingHistory, false);
                joinMeetingCallback = null;
            }
        }
    }

    private LeaveMeeting leaveMeetingCallback;

}
