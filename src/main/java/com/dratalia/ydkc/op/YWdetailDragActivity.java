/*
 * Runs one video meeting screen: it logs in to the video SDK, enters the meeting whose id comes
 * from the launching intent, and shows one of three full-screen pages (video wall, shared media,
 * screen share) chosen from the SDK's start and stop notifications. Control flows in a fixed
 * order: onCreate registers the login callback and calls doLogin, loginSuccess registers the
 * meeting callback and enters the meeting, and a successful enterMeetingRslt mutes the local mic,
 * routes audio to the speaker and starts watching headset plugs. The top and bottom option bars
 * share one handler message that hides them five seconds after the last showOption call. The
 * bottom direction and zoom buttons send camera-control JSON as IM messages: a short tap sends a
 * single step command, while holding past one second sends a start command once and a stop command
 * on release. Long-pressing a video wall tile can hide that tile's stream, and the picture button
 * restores it.
 */
package com.dratalia.ydkc.op;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qualerex.cloudroomvideosdk.CRMeetingCallback;
import com.qualerex.cloudroomvideosdk.CRMgrCallback;
import com.qualerex.cloudroomvideosdk.QualerexVideoMeeting;
import com.qualerex.cloudroomvideosdk.QualerexVideoMgr;
import com.qualerex.cloudroomvideosdk.QualerexVideoSDK;
import com.qualerex.cloudroomvideosdk.MediaUIView;
import com.qualerex.cloudroomvideosdk.ScreenShareUIView;
import com.qualerex.cloudroomvideosdk.model.ASTATUS;
import com.qualerex.cloudroomvideosdk.model.CRVIDEOSDK_ERR_DEF;
import com.qualerex.cloudroomvideosdk.model.LoginDat;
import com.qualerex.cloudroomvideosdk.model.MEDIA_STOP_REASON;
import com.qualerex.cloudroomvideosdk.model.VSTATUS;
import com.dratalia.ydkc.SplashActivity;
import com.dratalia.ydkc.op.yw.VideoWallView;
import com.dratalia.ydkc.op.yw.YWSDKHelper;
import com.dratalia.ydkc.op.yw.utils.UITool;
import com.dratalia.ydkc.utils.ContextUtils;
import com.dratalia.ydkc.utils.DialogUtils;
import com.dratalia.ydkc.utils.DialogUtils.OnCloseListener;
import com.dratalia.ydkc.utils.MD5Util;
import com.dratalia.ydkc.utils.SPUtils;
import com.dratalia.ydkc.view.BaseActivity;
import com.quavofen.MainApplication;
import com.quavofen.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 音视会议界面
 */

@SuppressLint({"NewApi", "HandlerLeak", "ClickableViewAccessibility", "DefaultLocale"})
public class YWdetailDragActivity extends BaseActivity implements View.OnTouchListener, Handler.Callback {
    // Log tag, used only by the headset receiver's debug output.
    private static final String TAG = "YWdetailDragActivity";
    public static final String KEY_SERVER = "server";
    public static final String KEY_ACCOUNT = "account";
    // These keys are read from the default shared preferences by doLogin; KEY_PSWD is also the
    // intent extra key that loginSuccess reads for the meeting password.
    public static final String KEY_PSWD = "password";
    // Fallback login values used by doLogin when the matching preference has never been written.
    public static final String DEFAULT_SERVER = "www.qualerex.com";
    public static final String DEFAULT_ACCOUNT = "demo@qualerex.com";
    // The default password is held as an MD5 digest of the literal, computed once when the class
    // is initialised, and doLogin passes that digest as the auth password.
    public static final String DEFAULT_PSWD = MD5Util.MD5("YOUR_DEFAULT_PASSWORD");
    // Intent extra keys: YW_ID must hold a decimal meeting id string because loginSuccess parses
    // it with Integer.parseInt, and YW_NAME supplies the nickname, the title text and the display
    // name used when entering the meeting.
    public static final String YW_ID = "ywMeetingId";
    public static final String YW_TO_ID = "ywTouserId";
    public static final String YW_NAME = "ywMettingName";
    // Message id for the delayed auto-hide of the option bars; showOption and hideOption both
    // remove any pending copy before acting.
    private static final int MSG_HIDE_OPTION = 1002;
    // Page indices for mMainPager; they must match the order in which onCreate adds the three
    // views to mMainPagerViewList.
    private static final int PAGER_VIDEOWALL = 0;
    private static final int PAGER_MEDIA = 1;
    private static final int PAGER_SCREENSHGARE = 2;
    // Network quality icons from index 0 to 4; netStateChanged maps the SDK level onto this range
    // and clamps it.
    private static final int[] NET_STATE_RESID = {R.drawable.netstate_1, R.drawable.netstate_2, R.drawable.netstate_3,
            R.drawable.netstate_4, R.drawable.netstate_5};
    // One JSON object is reused for every camera-control message: onCreate sets action and
    // platform once, and each button event overwrites only controlcommand before the object is
    // serialised and sent.
    private JSONObject controlJson = new JSONObject();
    // Filled and sent once in onCreate to report this operator as online.
    private JSONObject roomJson = new JSONObject();
    private View mOPtionBottomBar = null;
    private View mOPtionTopBar = null;
    private ViewPager mMainPager = null;
    // The list order defines the page positions returned to the adapter.
    private ArrayList<View> mMainPagerViewList = new ArrayList<View>();
    private VideoWallView videoWallView = null;
    private ImageView mMicBtn = null;
    private ImageView mNetStateIV = null;
    private ImageView mIvPic = null;
    private RelativeLayout guide;
    private ImageView guide1, guide2;
    private View maskTop, maskBottom;
    private TextView titleTV;
    private LinearLayout bottombar;
    private TextView bottomUp, bottomBottom, bottomLeft, bottomRight, bottomEnlarge, bottomNarrow, bottomReset;
    // Step of the first-run guide: 1 shows the first guide image, and after the first tap on
    // guide2 it becomes 2 so the next tap closes the guide.
    private int guideInt = 1;
    // Display name from the intent; doLogin falls back to a fixed nickname when it is null.
    private String name;
    // One flag per hold-able button: true means the continuous start command for the current press
    // has not yet been sent. ACTION_MOVE sends it once and clears the flag, and a release after
    // more than 1000 ms sets it true again.
    private boolean UP_FLAG, BOTTOM_FLAG, LEFT_FLAG, RIGHT_FLAG, ENLARGE_FLAG, NARROW_FLAG;
    // Set by the SDK media and screen share notifications; updateMainPager reads both to choose
    // the visible page.
    private boolean mBMediaStarted = false;
    private boolean mBScreenShareStarted = false;
    // True while no tile has been hidden through the long-press dialog; LongClickDialog sets it
    // false and a tap on iv_pic restores it.
    private boolean PIC_OPEN = true;
    // Holds the opposite of bar visibility: showOption sets it false and hideOption sets it true,
    // so a tap on the video wall shows the bars when it is true and hides them when it is false.
    private boolean BAR_SHOW = true;
    // Login result callbacks, registered in onCreate just before doLogin and unregistered in
    // onDestroy.
    private CRMgrCallback mLoginCallback = new CRMgrCallback() {

        @Override
        public void loginFail(CRVIDEOSDK_ERR_DEF sdkErr, String cookie) {
            // A toast is shown for every failure, but only the login-state error logs out and
            // closes the screen; other errors leave the activity open with no meeting.
            Toast.makeText(getBaseContext(), "登录失败", Toast.LENGTH_SHORT).show();
            if (CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_LOGINSTATE_ERROR == sdkErr) {
                QualerexVideoMgr.getInstance().logout();
                finish();
            }
        }

        @Override
        public void loginSuccess(String usrID, String cookie) {
            // The meeting callback is registered before enterMeeting so that enterMeetingRslt and
            // the later media notifications reach this activity.
            QualerexVideoMeeting.getInstance().registerCallback(mMeetingCallback);
            // The helper calls backgroundLongTime when the app has stayed in the background too
            // long, and that leaves the meeting the same way the exit dialog does; onDestroy stops
            // this check.
            YWSDKHelper.getInstance().startCheckBackground(new YWSDKHelper.CheckBackgroundCallback() {
                @Override
                public void backgroundLongTime() {
                    exitMeeting();
                }
            });
            // A missing or non-numeric YW_ID extra makes parseInt throw NumberFormatException
            // here, which ends this callback before enterMeeting is called.
            int meetingId = Integer.parseInt(getIntent().getStringExtra(YW_ID));
            // The progress dialog appears only for a positive id, and it is posted through
            // mMainHandler so it runs on the thread that created the handler; enterMeeting below
            // is still called for any id.
            if (meetingId > 0) {
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        showEntering();
                    }
                });
            }

            String pswd = getIntent().getStringExtra(KEY_PSWD);
            YWSDKHelper.getInstance().enterMeeting(meetingId, pswd, name);
        }

        @Override
        public void lineOff(CRVIDEOSDK_ERR_DEF sdkErr) {
            // Only the login-state error is treated as a drop: the user is told, logged out and
            // the screen closes; other errors are ignored.
            if (CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_LOGINSTATE_ERROR == sdkErr) {
                Toast.makeText(YWdetailDragActivity.this, "掉线", Toast.LENGTH_SHORT).show();
                QualerexVideoMgr.getInstance().logout();
                finish();
            }
        }
    };
    private CRMeetingCallback mMeetingCallback = new CRMeetingCallback() {

        @Override
        public void videoStatusChanged(String userID, VSTATUS oldStatus, VSTATUS newStatus) {
        }

        @Override
        public void micEnergyUpdate(String userID, int oldLevel, int newLevel) {
            String myUserID = QualerexVideoMeeting.getInstance().getMyUserID();
            if (myUserID.equals(userID)) {
            }
        }

        @Override
        public void enterMeetingRslt(CRVIDEOSDK_ERR_DEF code) {
            // The entering dialog is hidden whatever the result, so it cannot stay on screen after
            // a failure.
            UITool.hideProcessDialog(YWdetailDragActivity.this);
            if (code != CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_NOERR) {
                // A failed entry logs out, leaves the meeting and finishes the activity through
                // exitMeeting.
                Toast.makeText(getBaseContext(), R.string.enter_fail, Toast.LENGTH_LONG).show();
                exitMeeting();
            } else {
                // On success: refresh the meeting list, mute the local mic and turn on the
                // speaker, start listening for headset plugs, then show the bars and their
                // five-second auto-hide.
                QualerexVideoMgr.getInstance().getMeetings();
                onEnterMeeting();
                watchHeadset();
                Toast.makeText(getBaseContext(), R.string.enter_success, Toast.LENGTH_LONG).show();
                showOption();
            }
        }

        @Override
        public void meetingStopped() {
            // The host ending the meeting and the connection dropping both close this screen after
            // their own toast.
            YWSDKHelper.getInstance().showToast(R.string.meet_stopped);
            exitMeeting();
        }

        @Override
        public void meetingDropped() {
            YWSDKHelper.getInstance().showToast(R.string.meet_dropped);
            exitMeeting();
        }

        @Override
        public void audioStatusChanged(String userID, ASTATUS oldStatus, ASTATUS newStatus) {
        }

        @Override
        public void videoDevChanged(String userID) {
        }

        @Override
        public void netStateChanged(int level) {
            int resid;
            // Integer division halves the level and rounds toward zero, then the index is clamped
            // to the icon array. For example level 4 gives (4+1)/2 = 2, level 9 gives 5 which is
            // clamped to 4, and level -3 gives -1 which is clamped to 0.
            int stateIndex = (level + 1) / 2;
            if (stateIndex < 0) {
                resid = NET_STATE_RESID[0];
            } else if (stateIndex >= NET_STATE_RESID.length) {
                resid = NET_STATE_RESID[NET_STATE_RESID.length - 1];
            } else {
                resid = NET_STATE_RESID[stateIndex];
            }
            mNetStateIV.setImageResource(resid);
        }

        @Override
        public void notifyMediaStart(String mediaUserid) {
            // Starting shared media hides the bars and switches to the media page unless a screen
            // share is running, which keeps priority in updateMainPager.
            mBMediaStarted = true;
            mediaStateChanged();
        }

        @Override
        public void notifyMediaStop(String mediaUserid, MEDIA_STOP_REASON reason) {
            // Stopping media shows the bars again and returns to the video wall, or stays on
            // screen share if that is still running.
            mBMediaStarted = false;
            mediaStateChanged();
        }

        @Override
        public void notifyScreenShareStarted() {
            // Screen share start and stop each show a toast and then pick the page again; screen
            // share outranks media.
            mBScreenShareStarted = true;
            screenshareStateChanged();
        }

        @Override
        public void notifyScreenShareStopped() {
            mBScreenShareStarted = false;
            screenshareStateChanged();
        }
    };
    // Handler created on the activity's thread; its Callback is this activity, so delayed messages
    // end up in handleMessage.
    public Handler mMainHandler = new Handler(this);
    // Serves the three fixed views from mMainPagerViewList: instantiateItem adds the view at that
    // position to the pager container with full size and returns the view itself as the page key,
    // and isViewFromObject matches by identity.
    private PagerAdapter mMainPagerAdapter = new PagerAdapter() {
        public boolean isViewFromObject(View view, Object object) {
            return (view == object);
        }

        public int getCount() {
            return mMainPagerViewList.size();
        }

        public void destroyItem(ViewGroup container, int position, Object object) {
            // The view is only detached from the pager here; it stays in the list, so the same
            // instance is attached again when the page comes back.
            container.removeView(mMainPagerViewList.get(position));
        }

        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(mMainPagerViewList.get(position), new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT));
            return mMainPagerViewList.get(position);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE tells the pager to treat every page as changed whenever the adapter's
            // data set changes, so all pages are rebuilt.
            return POSITION_NONE;
        }
    };
    // Non-null only while the receiver is registered; watchHeadset and unwatchHeadset use this to
    // register and unregister it at most once.
    private HeadsetReceiver mHeadsetReceiver = null;

    @Override
    @SuppressLint("ClickableViewAccessibility")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // All hold flags start armed, so the first long hold on any button can send its start
        // command.
        UP_FLAG = true;
        BOTTOM_FLAG = true;
        LEFT_FLAG = true;
        RIGHT_FLAG = true;
        ENLARGE_FLAG = true;
        NARROW_FLAG = true;

        // Id of the operator, used only in the online-status message below.
        String titleuserId = getIntent().getStringExtra(YW_TO_ID);
        name = getIntent().getStringExtra(YW_NAME);
        try {
            // Fixed part of every camera-control message; JSONException on these puts is only
            // printed.
            controlJson.put("action", "cameracontrol");
            controlJson.put("platform", "androidYp");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Window features must be requested before setContentView, otherwise Android throws an
        // exception, so these two calls have to stay above it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Hardware volume keys adjust the voice-call stream used for meeting audio instead of the
        // ringer or media stream.
        setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
        setContentView(R.layout.activity_ywdetail_drag);

        // 初始化主视图
        mMainPager = findViewById(R.id.vp_main);
        // The order of the three adds sets pages 0, 1 and 2 to the video wall, shared media and
        // screen share views, matching the PAGER_ constants.
        videoWallView = new VideoWallView(this);
        MediaUIView mediaUIView = new MediaUIView(this);
        ScreenShareUIView screenshareUIView = new ScreenShareUIView(this);
        mMainPagerViewList.add(videoWallView);
        mMainPagerViewList.add(mediaUIView);
        mMainPagerViewList.add(screenshareUIView);
        mMainPager.setAdapter(mMainPagerAdapter);
        // Both state flags are still false here, so the pager starts on the video wall page.
        updateMainPager();

        // 功能操作栏
        mOPtionBottomBar = findViewById(R.id.view_option_bottombar);
        mOPtionTopBar = findViewById(R.id.view_option_topbar);
        mMicBtn = findViewById(R.id.btn_mic);
        mNetStateIV = findViewById(R.id.iv_network_state);
        mIvPic = findViewById(R.id.iv_pic);
        guide = findViewById(R.id.guide);
        guide1 = findViewById(R.id.guide1);
        guide2 = findViewById(R.id.guide2);
        maskTop = findViewById(R.id.mask_top);
        maskBottom = findViewById(R.id.mask_bottom);
        titleTV = findViewById(R.id.tv_title);
        bottombar = findViewById(R.id.bottom_bar);
        bottombar.setVisibility(View.VISIBLE);
        bottomUp = findViewById(R.id.bottom_up);
        bottomBottom = findViewById(R.id.bottom_bottom);
        bottomLeft = findViewById(R.id.bottom_left);
        bottomRight = findViewById(R.id.bottom_right);
        bottomEnlarge = findViewById(R.id.bottom_enlarge);
        bottomNarrow = findViewById(R.id.bottom_narrow);
        bottomReset = findViewById(R.id.bottom_reset);
        // All seven control buttons share onTouch, which looks at the view id and the press
        // duration to choose the command.
        bottomUp.setOnTouchListener(this);
        bottomBottom.setOnTouchListener(this);
        bottomLeft.setOnTouchListener(this);
        bottomRight.setOnTouchListener(this);
        bottomEnlarge.setOnTouchListener(this);
        bottomNarrow.setOnTouchListener(this);
        bottomReset.setOnTouchListener(this);
        // firstStart uses the guide, mask, mic, picture and title views, so it must run after they
        // are looked up.
        firstStart();
        View mainView = getWindow().getDecorView();
        // The decor view also routes touches to onTouch; no control id matches it, so a drag
        // anywhere only calls showOption to show the bars and restart their timer.
        mainView.setOnTouchListener(this);
        showOption();

        // 通知上线状态
        int flag = getIntent().getIntExtra("falg", 0);
        if (flag == 1) {
            try {
                roomJson.put("operat_id", titleuserId);
                roomJson.put("terminal_alias", name);
                roomJson.put("opOnlineStatus", "1");
                MainApplication.getEventEmitterManager().myEventEmitterManager.sendUrlMsgRestart(roomJson.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // 长短按事件监听
        videoWallView.setCallBackListener(new VideoWallView.OnClickCallBackListener() {
            @Override
            public void OnTouchClickButton(View v, String name, int viewCount) {

            }

            @Override
            public void OnLongClickButton(View v, String name, int viewCount) {
                // The view count is the number of tiles in the current layout, and the name
                // identifies which tile was pressed.
                switch (viewCount) {
                    case 1:
                        oneLongScreen(name);
                        break;
                    case 2:
                        twoLongScreen(v, name);
                        break;
                    case 3:
                        threeLongScreen(v, name);
                        break;

                    case 4:
                        fourLongScreen(v, name);
                        break;
                    case 5:
                        fiveLongScreen(v, name);
                        break;
                    case 6:
                        sixLongScreen(v, name);
                        break;
                }
            }

            @Override
            public void OnClickButton(View v, String name, int viewCount) {
                // One tap shows the bars with their five-second auto-hide, the next tap hides
                // them.
                if (BAR_SHOW) {
                    showOption();
                    BAR_SHOW = false;
                } else {
                    hideOption();
                    BAR_SHOW = true;
                }


            }
        });
        // 执行登陆
        QualerexVideoMgr.getInstance().registerCallback(mLoginCallback);
        doLogin();
    }

    private void doLogin() {
        // Server, account and password come from the default preferences, using the class defaults
        // for any key not yet stored.
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);

        String server = pref.getString(KEY_SERVER, DEFAULT_SERVER);
        String account = pref.getString(KEY_ACCOUNT, DEFAULT_ACCOUNT);
        String pswd = pref.getString(KEY_PSWD, DEFAULT_PSWD);

        // The same nickname is passed as both nickName and privAcnt; a null intent name becomes
        // the fixed fallback.
        String nickName = name != null ? name : "未命名";
        doLogin(server, account, pswd, nickName, nickName);
    }

    private void doLogin(String srvAddr, String authAcnt, String authPswd, String nickName, String privAcnt) {
        // The server address is set on the SDK before the login data is sent, so the login goes to
        // that server.
        QualerexVideoSDK.getInstance().setServerAddr(srvAddr);
        LoginDat logindat = new LoginDat();
        logindat.nickName = nickName;
        logindat.privAcnt = privAcnt;
        logindat.authAcnt = authAcnt;
        logindat.authPswd = authPswd;
        QualerexVideoMgr.getInstance().login(logindat);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_HIDE_OPTION:
                hideOption();
                BAR_SHOW = true;
                break;

            default:
                break;
        }
        return false;
    }

    // Confirm-exit dialog used by the exit button and the back key; both answers dismiss it, and
    // only a confirm calls exitMeeting.
    private void showExitDialog() {
        DialogUtils dialog = new DialogUtils(this, R.style.dialog, "是否确认退出？", new OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                if (confirm) {
                    dialog.dismiss();
                    exitMeeting();
                } else {
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }

    private void exitMeeting() {
        // Clears the shared launch URI on SplashActivity, then logs out, leaves the meeting and
        // finishes; onDestroy runs its own cleanup afterwards.
        SplashActivity.uriData = null;
        QualerexVideoMgr.getInstance().logout();
        QualerexVideoMeeting.getInstance().exitMeeting();
        finish();
    }

    private void showEntering() {
        UITool.showProcessDialog(this, getString(R.string.entering));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        QualerexVideoMgr.getInstance().unregisterCallback(mLoginCallback);
        unwatchHeadset();
        QualerexVideoMeeting.getInstance().exitMeeting();
        QualerexVideoMeeting.getInstance().unregisterCallback(mMeetingCallback);
        if (videoWallView != null) {
            videoWallView.unRegister();
        }
        YWSDKHelper.getInstance().stopCheckBackground();
    }

    private void onEnterMeeting() {
        // Entering always starts with the local mic closed and audio on the speaker, which matches
        // the grey mic icon set when the guide is skipped or closed.
        String userID = QualerexVideoMeeting.getInstance().getMyUserID();
        QualerexVideoMeeting.getInstance().closeMic(userID);
        QualerexVideoMeeting.getInstance().setSpeakerOut(true);
    }

    private void mediaStateChanged() {
        // Media start hides the bars and media stop shows them, and then the page is chosen again.
        if (mBMediaStarted) {
            hideOption();
        } else {
            showOption();
        }
        updateMainPager();
    }

    private void screenshareStateChanged() {
        YWSDKHelper.getInstance().showToast((mBScreenShareStarted ? R.string.screenshare_started : R.string.screenshare_stopped));
        updateMainPager();
    }

    private void updateMainPager() {
        // Page priority is screen share, then media, then video wall; for example, when both flags
        // are true the screen share page is shown. The switch is done without a scroll animation.
        if (mBScreenShareStarted) {
            mMainPager.setCurrentItem(PAGER_SCREENSHGARE, false);
        } else {
            if (mBMediaStarted) {
                mMainPager.setCurrentItem(PAGER_MEDIA, false);
            } else {
                mMainPager.setCurrentItem(PAGER_VIDEOWALL, false);
            }
        }
    }

    // Click handler for the guide, picture, exit and mic views, chosen by view id; any other id
    // does nothing.
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.guide2:
                // First tap: switch the guide background and images and place them by right and
                // bottom margins, then move to step 2. Second tap: close the guide and reset the
                // bars, pager, masks, icons and title the same way firstStart does on later
                // launches.
                if (guideInt == 1) {
                    guide.setBackgroundResource(R.drawable.guide2);
                    guide1.setImageResource(R.drawable.huifu_pic1);
                    guide2.setImageResource(R.drawable.huifu_pic2);


                    RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

                    layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                    // setMargins takes pixels, so these offsets do not scale with screen density.
                    layoutParams1.setMargins(0, 200, 210, 0);
                    guide1.setLayoutParams(layoutParams1);


                    layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                    layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                    layoutParams2.setMargins(0, 0, 550, 200);
                    guide2.setLayoutParams(layoutParams2);

                    guideInt = 2;
                } else {
                    showOption();
                    mMainPager.setVisibility(View.VISIBLE);
                    guide.setVisibility(View.GONE);
                    maskTop.setVisibility(View.GONE);
                    maskBottom.setVisibility(View.GONE);
                    mMicBtn.setImageResource(R.drawable.mirco);
                    mIvPic.setImageResource(R.drawable.mirco_pic_gray);
                    titleTV.setText(name);

                }
                break;

            case R.id.iv_pic:
                // When no tile is hidden only a hint is shown; otherwise the icon goes back to
                // grey and the filter is called with -1, which this screen passes to restore
                // tiles.
                if (PIC_OPEN) {
                    Toast.makeText(this, "暂无关闭的图像，您可以长按关闭某一路小图像", Toast.LENGTH_LONG).show();
                } else {
                    mIvPic.setImageResource(R.drawable.mirco_pic_gray);
                    PIC_OPEN = true;
                    if (videoWallView != null) {

                        videoWallView.applyLongClickFilter(v, -1);

                    }
                }
                break;
            case R.id.btn_exit_meeting:
                showExitDialog();
                break;
            case R.id.btn_mic:
                updateMicBtn();
                break;
            default:
                break;
        }
    }

    private void updateMicBtn() {
        // The mic toggles from the SDK's current audio status; an opening mic counts as open, so a
        // tap while it is opening closes it.
        String userID = QualerexVideoMeeting.getInstance().getMyUserID();
        ASTATUS status = QualerexVideoMeeting.getInstance().getAudioStatus(userID);
        if (status == ASTATUS.AOPEN || status == ASTATUS.AOPENING) {
            QualerexVideoMeeting.getInstance().closeMic(userID);
            mMicBtn.setImageResource(R.drawable.mirco);
        } else {
            QualerexVideoMeeting.getInstance().openMic(userID);
            mMicBtn.setImageResource(R.drawable.mirco_yellow);
        }
    }

    private class HeadsetReceiver extends BroadcastReceiver {
        /**
         * Receives headset plug broadcasts while registered and switches speaker output to match.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.d(TAG, "HeadsetReceiver : " + action);
            if (intent.hasExtra("state")) {
                int state = intent.getIntExtra("state", 0);
                Log.d(TAG, "HeadsetReceiver state:" + state);
                // 无耳机时state为0
                // 插入耳机时state为1
                boolean bSpeakerOut = state == 1 ? false : true;
                QualerexVideoMeeting.getInstance().setSpeakerOut(bSpeakerOut);
                bSpeakerOut = QualerexVideoMeeting.getInstance().getSpeakerOut();
                Log.d(TAG, "setSpeakerOut:" + bSpeakerOut);
            }
        }
    }

    private void watchHeadset() {
        // The null check keeps the receiver from being registered twice if the meeting result
        // arrives more than once.
        if (mHeadsetReceiver == null) {
            mHeadsetReceiver = new HeadsetReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_HEADSET_PLUG);
            registerReceiver(mHeadsetReceiver, filter);
        }
    }

    private void unwatchHeadset() {
        // Clearing the field after unregistering keeps a second call from unregistering again,
        // which would throw IllegalArgumentException.
        if (mHeadsetReceiver != null) {
            unregisterReceiver(mHeadsetReceiver);
            mHeadsetReceiver = null;
        }
    }

    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        int action = motionEvent.getAction();

        long startTime = motionEvent.getDownTime();
        long endTime = motionEvent.getEventTime();
        long touchTime = endTime - startTime;
        switch (action) {
            case MotionEvent.ACTION_UP:

                switch (view.getId()) {
                    case R.id.bottom_up:
                        // The hold branch for up also sets UP_FLAG before the put; the result is
                        // the same as for the other buttons, which set their flag only after the
                        // put.
                        if (touchTime > 1000) {
                            UP_FLAG = true;
                            try {
                                controlJson.put("controlcommand", "stop");
                                UP_FLAG = true;
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            showOption();
                            try {
                                controlJson.put("controlcommand", "shorttop");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        // The JSON is sent after either branch with an empty second argument; if a
                        // put failed, whatever controlcommand was set before is sent again.
                        QualerexVideoMeeting.getInstance().sendIMmsg(controlJson.toString(), "");
                        break;
                    case R.id.bottom_bottom:
                        if (touchTime > 1000) {
                            try {
                                controlJson.put("controlcommand", "stop");
                                BOTTOM_FLAG = true;
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            showOption();
                            try {
                                controlJson.put("controlcommand", "shortbottom");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        QualerexVideoMeeting.getInstance().sendIMmsg(controlJson.toString(), "");
                        break;
                    case R.id.bottom_left:
                        if (touchTime > 1000) {
                            try {
                                controlJson.put("controlcommand", "stop");
                                LEFT_FLAG = true;
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            showOption();
                            try {
                                controlJson.put("controlcommand", "shortleft");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        QualerexVideoMeeting.getInstance().sendIMmsg(controlJson.toString(), "");
                        break;
                    case R.id.bottom_right:
                        if (touchTime > 1000) {
                            try {
                                controlJson.put("controlcommand", "stop");
                                RIGHT_FLAG = true;
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            showOption();
                            try {
                                controlJson.put("controlcommand", "shortright");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        QualerexVideoMeeting.getInstance().sendIMmsg(controlJson.toString(), "");
                        break;
                    case R.id.bottom_enlarge:
                        // The zoom buttons end a hold with "zoomstop" instead of "stop".
                        if (touchTime > 1000) {
                            try {
                                controlJson.put("controlcommand", "zoomstop");
                                ENLARGE_FLAG = true;
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            showOption();
                            try {
                                controlJson.put("controlcommand", "shortzoomin");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        QualerexVideoMeeting.getInstance().sendIMmsg(controlJson.toString(), "");
                        break;
                    case R.id.bottom_narrow:
                        if (touchTime > 1000) {
                            try {
                                controlJson.put("controlcommand", "zoomstop");
                                NARROW_FLAG = true;
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            showOption();
                            try {
                                controlJson.put("controlcommand", "shortzoomout");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        QualerexVideoMeeting.getInstance().sendIMmsg(controlJson.toString(), "");
                        break;
                    case R.id.bottom_reset:
                        // Reset sends the same command whatever the press length and has no hold
                        // flag.
                        showOption();
                        try {
                            controlJson.put("controlcommand", "reset");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        QualerexVideoMeeting.getInstance().sendIMmsg(controlJson.toString(), "");
                        break;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Each move, including drags on the decor view, calls showOption and restarts the
                // five-second hide timer, so the bars stay visible while a finger is moving.
                showOption();
                switch (view.getId()) {
                    case R.id.bottom_up:
                        if (touchTime > 1000) {
                            // The flag makes sure each hold sends its start command once, however
                            // many move events arrive after the first second.
                            if (UP_FLAG) {
                                try {
                                    controlJson.put("controlcommand", "top");
                                    QualerexVideoMeeting.getInstance().sendIMmsg(controlJson.toString(), "");
                                    UP_FLAG = false;
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        break;
                    case R.id.bottom_bottom:
                        if (touchTime > 1000) {
                            if (BOTTOM_FLAG) {
                                try {
                                    controlJson.put("controlcommand", "bottom");
                                    QualerexVideoMeeting.getInstance().sendIMmsg(controlJson.toString(), "");
                                    BOTTOM_FLAG = false;
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        break;
                    case R.id.bottom_left:

                        if (touchTime > 1000) {
                            if (LEFT_FLAG) {
                                try {
                                    controlJson.put("controlcommand", "left");
                                    QualerexVideoMeeting.getInstance().sendIMmsg(controlJson.toString(), "");
                                    LEFT_FLAG = false;
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        break;
                    case R.id.bottom_right:
                        if (touchTime > 1000) {
                            if (RIGHT_FLAG) {
                                try {
                                    controlJson.put("controlcommand", "right");
                                    QualerexVideoMeeting.getInstance().sendIMmsg(controlJson.toString(), "");

                                    RIGHT_FLAG = false;
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        break;
                    case R.id.bottom_enlarge:
                        if (touchTime > 1000) {
                            if (ENLARGE_FLAG) {
                                try {
                                    controlJson.put("controlcommand", "zoomin");
                                    QualerexVideoMeeting.getInstance().sendIMmsg(controlJson.toString(), "");

                                    ENLARGE_FLAG = false;
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        break;
                    case R.id.bottom_narrow:
                        if (touchTime > 1000) {
                            if (NARROW_FLAG) {
                                try {
                                    controlJson.put("controlcommand", "zoomout");
                                    QualerexVideoMeeting.getInstance().sendIMmsg(controlJson.toString(), "");

                                    NARROW_FLAG = false;
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        break;
                }
                break;

        }
        // Every event is consumed, including those on the decor view and on buttons.
        return true;
    }

    // Asks before hiding one tile. A confirm lights up the picture icon, records that a tile is
    // hidden and applies the video wall filter for that index; a cancel only dismisses.
    private void LongClickDialog(final View view, final int index) {
        DialogUtils dialog = new DialogUtils(this, R.style.dialog, "是否关闭此路图像？", new OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                if (confirm) {
                    mIvPic.setImageResource(R.drawable.mirco_pic);
                    PIC_OPEN = false;
                    dialog.dismiss();
                    if (videoWallView != null) {
                        videoWallView.applyLongClickFilter(view, index);
                    }
                } else {
                    dialog.dismiss();
                }
            }
        }).setTitle("温馨提示");
        dialog.show();
    }

    private void firstStart() {
        // SPUtils needs the context set here before it can read or write the first-start flag.
        ContextUtils.setContext(this);
        boolean isfirstStart = SPUtils.getBoolean("first_start", true);
        // On first launch the pager is hidden behind the guide and masks, and the flag is written
        // at once so the guide shows only on this first launch. The mic icon, picture icon and
        // title are set for the guide's demonstration.
        if (isfirstStart) {
            mMainPager.setVisibility(View.INVISIBLE);
            guide.setVisibility(View.VISIBLE);
            maskTop.setVisibility(View.VISIBLE);
            maskBottom.setVisibility(View.VISIBLE);
            SPUtils.saveBoolean("first_start", false);
            mMicBtn.setImageResource(R.drawable.mirco_yellow);
            mIvPic.setImageResource(R.drawable.mirco_pic);
            titleTV.setText("某某医院导管室");
        } else {
            showOption();
            mMainPager.setVisibility(View.VISIBLE);
            guide.setVisibility(View.GONE);
            maskTop.setVisibility(View.GONE);
            maskBottom.setVisibility(View.GONE);

            mMicBtn.setImageResource(R.drawable.mirco);
            mIvPic.setImageResource(R.drawable.mirco_pic_gray);
            // name is read again from the intent before it is used as the title.
            name = getIntent().getStringExtra(YW_NAME);
            titleTV.setText(name);
        }
    }

    private void showOption() {
        // Removing the pending hide before queuing a new one means repeated calls extend the
        // five-second window instead of stacking hide messages.
        mMainHandler.removeMessages(MSG_HIDE_OPTION);
        mOPtionBottomBar.setVisibility(View.VISIBLE);
        mOPtionTopBar.setVisibility(View.VISIBLE);
        BAR_SHOW = false;
        mMainHandler.sendEmptyMessageDelayed(MSG_HIDE_OPTION, 5000);
    }

    private void hideOption() {
        // Cancels any pending auto-hide so it cannot act after the bars have been hidden here.
        mMainHandler.removeMessages(MSG_HIDE_OPTION);
        mOPtionBottomBar.setVisibility(View.GONE);
        mOPtionTopBar.setVisibility(View.GONE);
        BAR_SHOW = true;
    }

    private void oneLongScreen(String name) {
        // The name must match the video wall's tile label exactly; switching on a null name throws
        // NullPointerException. In the single-tile layout a long press does nothing.
        switch (name) {
            case "单屏幕的长按":
                break;
        }
    }

    private void twoLongScreen(View view, String name) {
        // In the two-tile layout tile 1 offers to hide index 0 and tile 2 does nothing.
        switch (name) {
            case "双屏幕长按了1":
                LongClickDialog(view, 0);
                break;
            case "双屏幕长按了2":
                break;
        }
    }

    private void threeLongScreen(View view, String name) {
        // From three tiles up, tile 1 does nothing and tile k maps to filter index k-2; for
        // example tile 3 asks to hide index 1.
        switch (name) {
            case "三屏幕长按了1":
                break;
            case "三屏幕长按了2":
                LongClickDialog(view, 0);
                break;
            case "三屏幕长按了3":
                LongClickDialog(view, 1);
                break;
        }
    }

    private void fourLongScreen(View view, String name) {
        // Four tiles: tiles 2 to 4 map to indices 0 to 2.
        switch (name) {
            case "四屏幕长按了1":
                break;
            case "四屏幕长按了2":
                LongClickDialog(view, 0);
                break;
            case "四屏幕长按了3":
                LongClickDialog(view, 1);
                break;
            case "四屏幕长按了4":
                LongClickDialog(view, 2);
                break;
        }
    }

    private void fiveLongScreen(View view, String name) {
        // Five tiles: tiles 2 to 5 map to indices 0 to 3.
        switch (name) {
            case "五屏幕长按了1":
                break;
            case "五屏幕长按了2":
                LongClickDialog(view, 0);
                break;
            case "五屏幕长按了3":
                LongClickDialog(view, 1);
                break;
            case "五屏幕长按了4":
                LongClickDialog(view, 2);
                break;
            case "五屏幕长按了5":
                LongClickDialog(view, 3);
                break;
        }
    }

    private void sixLongScreen(View view, String name) {
        // Six tiles: tiles 2 to 6 map to indices 0 to 4, so tile 4 asks to hide index 2.
        switch (name) {
            case "六屏幕长按了1":
                break;
            case "六屏幕长按了2":
                LongClickDialog(view, 0);
                break;
            case "六屏幕长按了3":
                LongClickDialog(view, 1);
                break;
            case "六屏幕长按了4":
                LongClickDialog(view, 2);
                break;
            case "六屏幕长按了5":
                LongClickDialog(view, 3);
                break;
            case "六屏幕长按了6":
                LongClickDialog(view, 4);
                break;

        }
    }

}
