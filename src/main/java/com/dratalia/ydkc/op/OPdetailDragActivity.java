/*
 * Joins the video meeting whose id arrives in the launching intent, shows its streams through
 * VideosLayout in landscape full screen, and relays camera-control commands through the
 * application's event emitter. Meeting callbacks (onJoinMeeting, onWatchVide, onChange,
 * onUserInOrOut, onDisConnect) decide which peer's streams are watched. Every startWatch call
 * passes videoIdList, the small streams the user has closed. Bottom-bar touches become short point
 * commands or held moves ended by a stop, all written into the shared controlJson, which carries
 * weiyiId from onCreate onward. The static InnerRecevier.FLAG_STR decides whether a pause leaves
 * the meeting: "key" keeps it, any other value leaves and finishes. A two-step first-start guide
 * covers the video until dismissed, and an Rx timer hides both bars five seconds after the last
 * interaction.
 */
package com.dratalia.ydkc.op;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dratalia.ydkc.SplashActivity;
import com.dratalia.ydkc.op.weiyi.WySdkHelper;
import com.dratalia.ydkc.utils.ContextUtils;
import com.dratalia.ydkc.utils.DialogUtils;
import com.dratalia.ydkc.utils.DispoStackManager;
import com.dratalia.ydkc.utils.InnerRecevier;
import com.dratalia.ydkc.utils.LogUtil;
import com.dratalia.ydkc.utils.SPUtils;
import com.dratalia.ydkc.view.BaseActivity;
import com.dratalia.ydkc.view.MovableVideoView;
import com.dratalia.ydkc.view.ToolbarUtils;
import com.dratalia.ydkc.view.VideosLayout;
import com.dratalia.ydkc.view.fragment.AlertDialogFragment;
import com.dratalia.ydkc.view.fragment.ProgressDialogFragment;
import com.quavofen.MainActivity;
import com.quavofen.MainApplication;
import com.quavofen.R;

import info.emm.meeting.MeetingUser;
import info.emm.meeting.Session;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述：Opdetail对应contaner的实现类，用来播放视频.
 */
public class OPdetailDragActivity extends BaseActivity implements WySdkHelper.MeetingBack, MovableVideoView.ActionUpOverHalf, AlertDialogFragment.DialogClick, View.OnClickListener, View.OnTouchListener {

    /**
     * Intent extra keys a caller must use when starting this activity; a missing or empty ID value
     * makes onCreate finish at once with a toast.
     */
    public static final String ID = "meetingId";
    public static final String NAME = "mettingName";
    public static final String OP_ID = "op_id";
    private static final String TAG = ".OPdetailDragActivity";
    /**
     * 视图
     */
    private VideosLayout videoslayout;
    /**
     * Progress dialog shown while two streams are swapped after a drag; onConfigurationChanged
     * dismisses and clears it.
     */
    private ProgressDialogFragment exchangingPDF;
    private String name;
    /**
     * Peer id of the chairman last seen entering; every later rebuild from the close, cancel and
     * restore actions watches this peer, so it stays 0 until a chairman enters.
     */
    private int peerId;
    /**
     * Hands-free state toggled by iv_speak; its new value is passed to freeSpeak and picks the
     * icon.
     */
    private boolean free_speak = false;
    /**
     * Becomes false once the user closes a small stream by long press; while false, tapping iv_pic
     * restores every closed stream.
     */
    private boolean PIC_OPEN = true;
    private ImageView iv_speak;
    private ImageView iv_pic;
    private TextView tv_title;
    private Toolbar toolbar;
    private LinearLayout bottombar;
    /**
     * One flag per held button; true means the continuous start command may still be sent in the
     * current press. ACTION_MOVE past one second sends it once and clears the flag, and ACTION_UP
     * after one second sends the stop and sets it back.
     */
    private boolean UP_FLAG, BOTTOM_FLAG, LEFT_FLAG, RIGHT_FLAG, ENLARGE_FLAG, NARROW_FLAG;
    // 提示
    private ImageView guide1;
    private ImageView guide2;
    private RelativeLayout guide;
    private View maskTop;
    private View maskBottom;
    /**
     * Step of the first-start guide: 1 shows the first page, the first tap on guide2 shows the
     * second page and sets 2, and the next tap closes the guide.
     */
    private int guideInt = 1;
    /**
     * Loading dialog for failed streams; built once together with the timer task, reused by later
     * failures, and reset to null only by onConfigurationChanged.
     */
    private ProgressDialogFragment myDialogFragment;
    /**
     * Periodic task that resends controlJson as a restart message while a stream fails to load; it
     * is cancelled once a stream succeeds.
     */
    private TimerTask mTimerTask = null;
    /**
     * One Timer for the activity's life; onDestroy cancels it, after which it accepts no new
     * tasks.
     */
    private Timer timer = new Timer();

    // 底部bar
    private TextView bottomUp, bottomBottom, bottomLeft, bottomRight, bottomEnlarge, bottomNarrow, bottomReset;
    /**
     * Holds weiyiId plus the current "command"; each put replaces the previous command, so every
     * send carries only the latest one.
     */
    private JSONObject controlJson = new JSONObject();//心跳包数据
    /**
     * Built and sent only when the activity is launched with the "falg" extra set to 1.
     */
    private JSONObject roomJson = new JSONObject();//手术室数据
    /**
     * Tags of the small streams the user closed by long press; passed to every startWatch call and
     * cleared when iv_pic restores them.
     */
    private ArrayList<Integer> videoIdList = new ArrayList<>();

    /**
     * Registered in onCreate for ACTION_CLOSE_SYSTEM_DIALOGS and unregistered in onDestroy.
     */
    private InnerRecevier innerReceiver;

     /*************************************************** 生命周期 ***********************************************************************/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Reads the intent, joins the meeting, builds the views and registers the receiver; the
        // join result arrives later through onJoinMeeting.
        super.onCreate(savedInstanceState);

        // All six hold flags start true so the first held press of each button can send its start
        // command.
        UP_FLAG = true;
        BOTTOM_FLAG = true;
        LEFT_FLAG = true;
        RIGHT_FLAG = true;
        ENLARGE_FLAG = true;
        NARROW_FLAG = true;
        // op_id is used only when announcing the room; id must be non-empty to join.
        final String op_id = getIntent().getStringExtra(OP_ID);
        final String id = getIntent().getStringExtra(OPdetailDragActivity.ID);
        name = getIntent().getStringExtra(OPdetailDragActivity.NAME);
        try {
            // 手术室连接成功创建心跳包对象
            controlJson.put("weiyiId", id);
        } catch (JSONException e) {
            // A failed put only prints the trace, leaving controlJson without weiyiId.
            e.printStackTrace();
        }


        // 隐藏标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 横屏显示
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        // Comes after requestWindowFeature, which Android accepts only before the content view is
        // set.
        setContentView(R.layout.activity_opdetail_drag);

        // 隐藏软键盘
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // 全屏、保持常亮，并在锁屏时点亮屏幕
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_FULLSCREEN
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // 标题栏设置样式
        toolbar = findViewById(R.id.tool_bar);
        ToolbarUtils.init(toolbar, this, true, false);
        tv_title = toolbar.findViewById(R.id.tv_title);
        // Shows the meeting name; firstStart may replace it with the guide's sample title.
        tv_title.setText(name);

        videoslayout = findViewById(R.id.videoslayout);
        // This activity receives the layout's drag, long-press and release callbacks, and taps on
        // the right surface view arrive in onClick.
        videoslayout.setActionUpOverHalf(this);
        videoslayout.setRightSurfaceViewTapLister(this);

        iv_speak = findViewById(R.id.iv_speak);
        iv_pic = findViewById(R.id.iv_pic);

        // Both bars start visible; outside the first-start guide, firstStart schedules them to
        // hide after five seconds.
        toolbar.setVisibility(View.VISIBLE);

        guide = findViewById(R.id.guide);
        guide1 = findViewById(R.id.guide1);
        guide2 = findViewById(R.id.guide2);
        maskTop = findViewById(R.id.mask_top);
        maskBottom = findViewById(R.id.mask_bottom);

        bottombar = findViewById(R.id.bottom_bar);
        bottombar.setVisibility(View.VISIBLE);

        // 初始化控制字段
        bottomUp = findViewById(R.id.bottom_up);
        bottomBottom = findViewById(R.id.bottom_bottom);
        bottomLeft = findViewById(R.id.bottom_left);
        bottomRight = findViewById(R.id.bottom_right);
        bottomEnlarge = findViewById(R.id.bottom_enlarge);
        bottomNarrow = findViewById(R.id.bottom_narrow);
        bottomReset = findViewById(R.id.bottom_reset);

        //设置触摸事件
        bottomUp.setOnTouchListener(this);
        bottomBottom.setOnTouchListener(this);
        bottomLeft.setOnTouchListener(this);
        bottomRight.setOnTouchListener(this);
        bottomEnlarge.setOnTouchListener(this);
        bottomNarrow.setOnTouchListener(this);
        bottomReset.setOnTouchListener(this);

        // With an empty or missing id the activity finishes and shows a toast, but the rest of
        // onCreate still runs, so firstStart and the receiver registration happen and onDestroy
        // later unregisters the receiver.
        if (!TextUtils.isEmpty(id)) {
            // The join result comes back asynchronously through onJoinMeeting on this activity. The
            // meeting password is a setting (weiyi_meeting_password).
            WySdkHelper.getInstance().joinMeeting(id, getString(R.string.weiyi_meeting_password), this);
        } else {
            finish();
            Toast.makeText(getApplicationContext(), "当前手术室id为空", Toast.LENGTH_SHORT).show();
        }
        // Runs after the join has started and chooses between the guide and the video view.
        firstStart();

        // 广播过滤器对象
        innerReceiver = new InnerRecevier();
        // 创建IntentFilter
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        // 注册广播
        registerReceiver(innerReceiver, intentFilter);

        // The "falg" extra is read as named; only the value 1 announces the room with op id, name
        // and online status "1", and a missing extra reads as 0 and sends nothing.
        int urlFalgInt = getIntent().getIntExtra("falg", 0);
        if (urlFalgInt == 1) {
            try {
                roomJson.put("operat_id", op_id);
                roomJson.put("terminal_alias", name);
                roomJson.put("opOnlineStatus", "1");
                //链接推送门户成功发送手术室对象
                MainApplication.getEventEmitterManager().myEventEmitterManager.sendUrlMsgRestart(roomJson.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onResume() {
        // Clearing FLAG_STR on resume means the next pause leaves the meeting unless a dialog sets
        // it to "key" first.
        super.onResume();
        InnerRecevier.FLAG_STR = "";
        WySdkHelper.getInstance().isConnected();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaves and finishes on any pause unless FLAG_STR is "key"; each in-screen dialog sets
        // "key" before it shows, so a pause while it is up keeps the meeting.
        if (InnerRecevier.FLAG_STR != "key") {
            // 按了home或电源键或、电话等导致Activity失去焦点退出视频会议
            Session.getInstance().LeaveMeeting();
            // Clears SplashActivity.uriData, as the exit dialogs also do on confirm.
            SplashActivity.uriData = null;
            finish();
            // With FLAG_STR now "key", a second pause before any resume skips this branch.
            InnerRecevier.FLAG_STR = "key";
            Toast.makeText(this, "已经退出会议需要重新进入", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the periodic restart task; the Timer cannot schedule again after this.
        timer.cancel();
        boolean inMeeting = WySdkHelper.getInstance().isConnected();
        LogUtil.log(TAG, "onDestroy inMeeting " + inMeeting);
        // When still connected, leaving and unregistering share one try, and only an
        // IllegalStateException is caught and logged; when not connected, only the receiver is
        // unregistered.
        if (inMeeting) {
            try {
                Session.getInstance().LeaveMeeting();
                unregisterReceiver(innerReceiver);
            } catch (IllegalStateException e) {
                LogUtil.log(TAG, e.getMessage());
            }
        } else if (innerReceiver != null) {
            unregisterReceiver(innerReceiver);
        }
    }
    /*************************************************** 监听 ***********************************************************************/

    @Override
    public Context attch() {
        // Hands WySdkHelper this activity as its Context.
        return this;
    }

    @Override
    public void onJoinMeeting(boolean success) {
        // A failed join returns to MainActivity and closes this screen; success hands over to
        // WySdkHelper.check.
        if (!success) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        } else {
            WySdkHelper.getInstance().check();
        }
    }

    @Override
    public void onWatchVide(boolean success, int index) {
        // Failure work is posted with runOnUiThread, so the dialog and timer are set up on the
        // main thread whichever thread calls back.
        if (!success) {
            // 图像加载提示
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Dialog and task are created together only while myDialogFragment is null, so
                    // repeated failures do not schedule more tasks. The first resend comes after
                    // 10 s, then every 10 minutes (10 * 60 * 1000 = 600000 ms).
                    if (myDialogFragment == null) {
                        myDialogFragment = ProgressDialogFragment.newInstance("正努力加载中,请等待...", -1, -1, true, false);
                        mTimerTask = new TimerTask() {
                            @Override
                            public void run() {
                                MainApplication.getEventEmitterManager().myEventEmitterManager.sendMsgRestart(controlJson.toString());
                            }
                        };
                        //重连timer
                        timer.schedule(mTimerTask, 10 * 1000, 10 * 60 * 1000);
                    }
                    // The isAdded check keeps the same fragment from being shown twice when
                    // failures repeat.
                    if (!myDialogFragment.isAdded())
                        myDialogFragment.show(getSupportFragmentManager(), "oploadingPDF");
                }
            });
        } else {
            // On success the dialog is dismissed allowing state loss, the resend task is cancelled
            // and the layout's progress indicators are hidden.
            if (myDialogFragment != null) myDialogFragment.dismissAllowingStateLoss();
            if (mTimerTask != null) mTimerTask.cancel();
            videoslayout.hideAllProgress();
        }
    }

    @Override
    public void onChange(int id, JSONObject data) {
        // Clears any loading dialog, then rebuilds the layout and watches the new id while keeping
        // the user's closed streams hidden.
        if (myDialogFragment != null) {
            myDialogFragment.dismiss();
        }
        videoslayout.uninitLayout();
        WySdkHelper.getInstance().startWatch(videoslayout, id, videoIdList);
    }

    @Override
    public void onDisConnect(int code) {
        // Code 0 returns to MainActivity and leaves the meeting. Any other code sets FLAG_STR to
        // "key" so the alert survives a pause; the activity implements
        // AlertDialogFragment.DialogClick, whose onConfrim leaves the meeting.
        if (code == 0) {
            startActivity(new Intent(this, MainActivity.class));
            Session.getInstance().LeaveMeeting();
            finish();
        } else {
            InnerRecevier.FLAG_STR = "key";
            AlertDialogFragment fragment = AlertDialogFragment.newInstance("提示", "您已断开网络连接,点击确定退出", "", null, false);
            fragment.show(getSupportFragmentManager(), fragment.getTag());
        }
    }

    @Override
    public void onUserInOrOut(MeetingUser user, boolean in) {
        // Only the chairman's arrival or departure matters; other users are ignored.
        if (user.isChairMan()) {
            if (in) {
                // Saved so that later close and restore actions rebuild the view for this peer.
                peerId = user.getPeerID();
                videoslayout.uninitLayout();
                WySdkHelper.getInstance().startWatch(videoslayout, user.getPeerID(), videoIdList);
            } else {
                // Protects the dialog from the pause check; cancelling sets FLAG_STR back to "" so
                // later pauses leave the meeting again.
                InnerRecevier.FLAG_STR = "key";
                new DialogUtils(this, R.style.dialog, "图像采集失败需重新进行进入，是否退出", new DialogUtils.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirm) {
                        if (confirm) {
                            Session.getInstance().LeaveMeeting();
                            // Confirming leaves the meeting and clears the launch data before
                            // finishing.
                            SplashActivity.uriData = null;
                            dialog.dismiss();
                            finish();
                        } else {
                            InnerRecevier.FLAG_STR = "";
                            dialog.dismiss();
                        }
                    }
                }).show();
            }
        }
    }



    /*************************************************** 其他 ***********************************************************************/

    @Override
    public void onBackPressed() {
        // When the left column is hidden, back leaves full screen; otherwise it asks before
        // exiting.
        if (!videoslayout.leftIsVisiable()) {
            videoslayout.toggleFullScreen();
        } else {
            showExitDialog();
        }
    }

    @Override
    public void onConfrim(AlertDialogFragment fragment) {
        // Leaves the meeting, then calls the base back handling directly, skipping this class's
        // full-screen check.
        Session.getInstance().LeaveMeeting();
        super.onBackPressed();
    }

    /**
     * Cancelling keeps the meeting; FLAG_STR stays as the caller set it.
     */
    @Override
    public void onCancel(AlertDialogFragment fragment) {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // When this runs, both progress dialogs are dismissed and nulled, so the next stream
        // failure builds a new loading dialog and schedules a new resend task.
        super.onConfigurationChanged(newConfig);
        LogUtil.log(TAG, "newConfig " + newConfig);
        if (exchangingPDF != null) {
            exchangingPDF.dismiss();
            exchangingPDF = null;
        }
        if (myDialogFragment != null) {
            myDialogFragment.dismiss();
            myDialogFragment = null;
        }
    }

    // 启动app时判断是否第一次启动app，并切换相应布局
    private void firstStart() {
        // ContextUtils receives this activity before SPUtils is used below.
        ContextUtils.setContext(this);
        // "first_start" defaults to true and is saved as false at once, so the guide shows only
        // while that stored value is unset or true.
        boolean isFirst = SPUtils.getBoolean("first_start", true);
        if (isFirst) {
            // First run: the video is hidden behind the guide and masks, the icons show their
            // active look and a sample title replaces the meeting name, and the bars are not
            // auto-hidden until the guide closes.
            videoslayout.setVisibility(View.INVISIBLE);
            guide.setVisibility(View.VISIBLE);
            maskTop.setVisibility(View.VISIBLE);
            maskBottom.setVisibility(View.VISIBLE);
            SPUtils.saveBoolean("first_start", false);
            iv_speak.setImageResource(R.drawable.mirco_yellow);
            iv_pic.setImageResource(R.drawable.mirco_pic);
            tv_title.setText("某某医院导管室");
        } else {
            // Same end state as closing the guide in onClickByXml.
            hideToolbarInfuture(5);
            videoslayout.setVisibility(View.VISIBLE);
            guide.setVisibility(View.GONE);
            maskTop.setVisibility(View.GONE);
            maskBottom.setVisibility(View.GONE);
            iv_speak.setImageResource(R.drawable.mirco);
            iv_pic.setImageResource(R.drawable.mirco_pic_gray);
            tv_title.setText(name);
        }
    }

    // 关闭界面提示
    private void showExitDialog() {
        // Shields the dialog from the pause check; cancelling resets FLAG_STR so later pauses
        // leave the meeting again.
        InnerRecevier.FLAG_STR = "key";
        new DialogUtils(this, R.style.dialog, "是否确认退出？", new DialogUtils.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                if (confirm) {
                    Session.getInstance().LeaveMeeting();
                    SplashActivity.uriData = null;
                    dialog.dismiss();
                    finish();
                } else {
                    InnerRecevier.FLAG_STR = "";
                    dialog.dismiss();
                }
            }
        }).show();
    }

    // 使标题bar等消失
    private void hideToolbarInfuture(final long time) {
        // Disposes the pending hide under the same key first, so only the latest countdown runs.
        // Example: taps at 0 s and 3 s with time 5 hide the bars at 8 s, not 5 s.
        DispoStackManager.getInstance().dispose("hideTopDPS");
        //管理DisPoable Rx使用
        Disposable hideTopDPS = Observable
                .timer(time, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // Only bars still visible are hidden; the consumer runs on the main thread
                        // because of observeOn.
                        if (toolbar != null && toolbar.getVisibility() == View.VISIBLE) {
                            toolbar.setVisibility(View.GONE);
                        }
                        if (bottombar != null && bottombar.getVisibility() == View.VISIBLE) {
                            bottombar.setVisibility(View.GONE);
                        }
                    }
                });
        DispoStackManager.getInstance().add("hideTopDPS", hideTopDPS);
    }

    // 将视频显示区域切换
    @Override
    public void onActionUpOverHalf(MovableVideoView movableVideoView, boolean overHalf, MotionEvent event) {
        // Puts the released view back on top without its drag state; a release past half swaps its
        // stream with the right surface view.
        videoslayout.reAddTop(movableVideoView, false);
        if (overHalf) {
            WySdkHelper.getInstance().exchange(movableVideoView, videoslayout.getRightSurfaceView());
            exchangingPDF = ProgressDialogFragment.newInstance("屏幕切换中..", -1, -1, false, false);
            exchangingPDF.show(getSupportFragmentManager(), "exchangingPDF");
            // Unless the activity is finishing, the dialog is dismissed and cleared within the
            // same call; otherwise it stays referenced until onConfigurationChanged.
            if (exchangingPDF != null && !isFinishing()) {
                exchangingPDF.dismiss();
                exchangingPDF = null;
            }
        }
    }

    @Override
    public void onActionStartMove(MovableVideoView videView, MotionEvent event) {
        // Raises the dragged view above the others while it moves.
        videoslayout.reAddTop(videView, true);
    }

    // 长按小图像时提示关闭此路图像
    @Override
    public void onActionLongClick(final MovableVideoView videView, MotionEvent motionEvent, boolean overHalf) {
        // Long press puts the view back and asks whether to close that stream; FLAG_STR shields
        // the dialog from the pause check.
        videoslayout.reAddTop(videView, false);
        InnerRecevier.FLAG_STR = "key";
        new DialogUtils(this, R.style.dialog, "是否关闭此路图像？", new DialogUtils.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                // The screen stays either way, so a later pause leaves the meeting again.
                InnerRecevier.FLAG_STR = "";
                if (confirm) {
                    // The view's tag must parse as an int. It joins the closed list, the layout is
                    // rebuilt without it, and iv_pic switches to its restore icon.
                    videoIdList.add(Integer.parseInt(videView.getTag() + ""));
                    videoslayout.uninitLayout();
                    WySdkHelper.getInstance().startWatch(videoslayout, peerId, videoIdList);
                    iv_pic.setImageResource(R.drawable.mirco_pic);
                    PIC_OPEN = false;
                    dialog.dismiss();
                } else {
                    // Cancelling rebuilds with the unchanged list, so the pressed view returns to
                    // its place.
                    videoslayout.uninitLayout();
                    WySdkHelper.getInstance().startWatch(videoslayout, peerId, videoIdList);
                    dialog.dismiss();
                }
            }
        }).setTitle("温馨提示").show();
    }

    @Override
    public void onDoubleClick(View view) {

    }

    /**
     * Handles views that are not wired in this code by id: back, hands-free, restore and the
     * guide's close button.
     */
    public void onClickByXml(View view) {
        switch (view.getId()) {
            // 退出界面提示
            case R.id.iv_back:
                // Back first tries to leave full screen; only when that returns false does it ask
                // to exit.
                boolean quitFullScreen = videoslayout.quitFullScreen();
                LogUtil.log(TAG, "quitFullScreen " + quitFullScreen);
                if (!quitFullScreen) {
                    showExitDialog();
                }
                break;
            // 免提按钮
            case R.id.iv_speak:
                // Each tap flips hands-free and restarts the five-second hide.
                free_speak = !free_speak;
                WySdkHelper.getInstance().freeSpeak(free_speak);
                hideToolbarInfuture(5);
                if (free_speak) {
                    iv_speak.setImageResource(R.drawable.mirco_yellow);
                } else {
                    iv_speak.setImageResource(R.drawable.mirco);
                }
                break;
            // 小屏界面关闭
            case R.id.iv_pic:
                hideToolbarInfuture(5);
                // With closed streams, clears the list, rebuilds, shows the left column and resets
                // the icon; with none closed it only explains how to close one.
                if (!PIC_OPEN) {
                    videoIdList.clear();
                    videoslayout.uninitLayout();
                    WySdkHelper.getInstance().startWatch(videoslayout, peerId, videoIdList);
                    videoslayout.showLeftScreen();
                    iv_pic.setImageResource(R.drawable.mirco_pic_gray);
                    PIC_OPEN = true;
                } else {
                    Toast.makeText(this, "暂无关闭的图像，您可以长按关闭某一路小图像", Toast.LENGTH_LONG).show();
                }
                break;
            // 点击介绍界面的关闭按钮
            case R.id.guide2:
                // First tap switches the guide to its second page and moves both images to the
                // right side.
                if (guideInt == 1) {
                    guide.setBackgroundResource(R.drawable.guide2);
                    guide1.setImageResource(R.drawable.huifu_pic1);
                    guide2.setImageResource(R.drawable.huifu_pic2);
                    RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    // setMargins takes pixels, so these offsets do not scale with screen density.
                    layoutParams1.setMargins(0, 200, 210, 0);
                    guide1.setLayoutParams(layoutParams1);
                    layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    layoutParams2.setMargins(0, 0, 550, 200);
                    guide2.setLayoutParams(layoutParams2);
                    guideInt = 2;
                } else {
                    // Second tap closes the guide and shows the video, matching the non-first path
                    // of firstStart.
                    hideToolbarInfuture(5);
                    videoslayout.setVisibility(View.VISIBLE);
                    guide.setVisibility(View.GONE);
                    maskTop.setVisibility(View.GONE);
                    maskBottom.setVisibility(View.GONE);
                    iv_speak.setImageResource(R.drawable.mirco);
                    iv_pic.setImageResource(R.drawable.mirco_pic_gray);
                    tv_title.setText(name);
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // A tap on the right surface toggles each bar on its own, and showing either restarts the
        // hide. Example: toolbar hidden and bottom bar visible gives toolbar shown, bottom bar
        // hidden and a new five-second countdown.
        switch (v.getId()) {
            // 点击屏幕显示标题栏和底部bar栏
            case R.id.videoView_right:
                if (toolbar.getVisibility() == View.VISIBLE) {
                    toolbar.setVisibility(View.GONE);
                } else {
                    toolbar.setVisibility(View.VISIBLE);
                    hideToolbarInfuture(5);
                }
                if (bottombar.getVisibility() == View.VISIBLE) {
                    bottombar.setVisibility(View.GONE);
                } else {
                    bottombar.setVisibility(View.VISIBLE);
                    hideToolbarInfuture(5);
                }
                break;
        }
    }

    //触摸事件响应
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // Press duration so far in milliseconds, from the gesture's down time to this event's
        // time.
        long startTime = event.getDownTime();
        long endTime = event.getEventTime();
        long touchTime = endTime - startTime;

        // Only ACTION_UP and ACTION_MOVE send anything; ACTION_DOWN and other actions fall
        // through.
        switch (event.getAction()) {

            case MotionEvent.ACTION_UP:
                switch (v.getId()) {
                    case R.id.bottom_up:
                        //大于1S，处于持续按压，短促按压为点动作
                        if (touchTime > 1000) {
                            try {
                                controlJson.put("command", "stop");
                                UP_FLAG = true;
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            hideToolbarInfuture(5);
                            try {
                                controlJson.put("command", "shorttop");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // With no emitter manager the command is dropped, though controlJson still
                        // holds it.
                        if (MainApplication.getEventEmitterManager().myEventEmitterManager != null) {
                            MainApplication.getEventEmitterManager().myEventEmitterManager.sendMsgControl(controlJson.toString());
                        }
                        break;

                    case R.id.bottom_bottom:
                        //大于1S，处于持续按压，短暂按压为点动作
                        if (touchTime > 1000) {
                            try {
                                controlJson.put("command", "stop");
                                BOTTOM_FLAG = true;
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            hideToolbarInfuture(5);
                            try {
                                controlJson.put("command", "shortbottom");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        if (MainApplication.getEventEmitterManager().myEventEmitterManager != null) {
                            MainApplication.getEventEmitterManager().myEventEmitterManager.sendMsgControl(controlJson.toString());
                        }
                        break;

                    case R.id.bottom_left:
                        //大于1S，处于持续按压，短暂为点按
                        if (touchTime > 1000) {
                            try {
                                controlJson.put("command", "stop");
                                LEFT_FLAG = true;
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        } else {
                            hideToolbarInfuture(5);
                            try {
                                controlJson.put("command", "shortleft");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        if (MainApplication.getEventEmitterManager().myEventEmitterManager != null) {
                            MainApplication.getEventEmitterManager().myEventEmitterManager.sendMsgControl(controlJson.toString());
                        }
                        break;

                    case R.id.bottom_right:
                        //大于1S，处于持续按压，短暂为点按
                        if (touchTime > 1000) {
                            try {
                                controlJson.put("command", "stop");
                                RIGHT_FLAG = true;
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            hideToolbarInfuture(5);
                            try {
                                controlJson.put("command", "shortright");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        if (MainApplication.getEventEmitterManager().myEventEmitterManager != null) {
                            MainApplication.getEventEmitterManager().myEventEmitterManager.sendMsgControl(controlJson.toString());
                        }
                        break;

                    case R.id.bottom_enlarge:
                        //大于1S，处于持续按压，短暂为点按
                        if (touchTime > 1000) {
                            try {
                                controlJson.put("command", "zoomstop");
                                ENLARGE_FLAG = true;
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            hideToolbarInfuture(5);
                            try {
                                controlJson.put("command", "shortzoomin");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        if (MainApplication.getEventEmitterManager().myEventEmitterManager != null) {
                            MainApplication.getEventEmitterManager().myEventEmitterManager.sendMsgControl(controlJson.toString());
                        }
                        break;

                    case R.id.bottom_narrow:
                        //大于1S，处于持续按压，短暂为点按
                        if (touchTime > 1000) {
                            try {
                                controlJson.put("command", "zoomstop");
                                NARROW_FLAG = true;
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            hideToolbarInfuture(5);
                            try {
                                controlJson.put("command", "shortzoomout");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        if (MainApplication.getEventEmitterManager().myEventEmitterManager != null) {
                            MainApplication.getEventEmitterManager().myEventEmitterManager.sendMsgControl(controlJson.toString());
                        }
                        break;

                    case R.id.bottom_reset:
                        // Reset ignores press duration and always sends "reset".
                        hideToolbarInfuture(5);
                        try {
                            controlJson.put("command", "reset");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (MainApplication.getEventEmitterManager().myEventEmitterManager != null) {
                            MainApplication.getEventEmitterManager().myEventEmitterManager.sendMsgControl(controlJson.toString());
                        }
                        break;
                }
                break;

            case MotionEvent.ACTION_MOVE:
                switch (v.getId()) {
                    case R.id.bottom_up:
                        // Once the press passes one second, the first move sends the continuous
                        // command and clears the flag; later moves in the same press only restart
                        // the hide timer.
                        if (touchTime > 1000) {
                            hideToolbarInfuture(5);
                            if (UP_FLAG) {
                                try {
                                    controlJson.put("command", "top");
                                    if (MainApplication.getEventEmitterManager().myEventEmitterManager != null) {
                                        MainApplication.getEventEmitterManager().myEventEmitterManager.sendMsgControl(controlJson.toString());
                                    }
                                    UP_FLAG = false;
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        break;

                    case R.id.bottom_bottom:
                        // Same hold rule, sending "bottom" once per press.
                        if (touchTime > 1000) {
                            hideToolbarInfuture(5);
                            if (BOTTOM_FLAG) {
                                try {
                                    controlJson.put("command", "bottom");
                                    if (MainApplication.getEventEmitterManager().myEventEmitterManager != null) {
                                        MainApplication.getEventEmitterManager().myEventEmitterManager.sendMsgControl(controlJson.toString());
                                    }
                                    BOTTOM_FLAG = false;
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        break;

                    case R.id.bottom_left:
                        // Same hold rule, sending "left" once per press.
                        if (touchTime > 1000) {
                            hideToolbarInfuture(5);
                            if (LEFT_FLAG) {
                                try {
                                    controlJson.put("command", "left");
                                    if (MainApplication.getEventEmitterManager().myEventEmitterManager != null) {
                                        MainApplication.getEventEmitterManager().myEventEmitterManager.sendMsgControl(controlJson.toString());
                                    }
                                    LEFT_FLAG = false;
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        break;

                    case R.id.bottom_right:
                        // Same hold rule, sending "right" once per press.
                        if (touchTime > 1000) {
                            hideToolbarInfuture(5);
                            if (RIGHT_FLAG) {
                                try {
                                    controlJson.put("command", "right");
                                    if (MainApplication.getEventEmitterManager().myEventEmitterManager != null) {
                                        MainApplication.getEventEmitterManager().myEventEmitterManager.sendMsgControl(controlJson.toString());
                                    }
                                    RIGHT_FLAG = false;
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        break;

                    case R.id.bottom_enlarge:
                        // Same hold rule, sending "zoomin" once per press.
                        if (touchTime > 1000) {
                            hideToolbarInfuture(5);
                            if (ENLARGE_FLAG) {
                                try {
                                    controlJson.put("command", "zoomin");
                                    if (MainApplication.getEventEmitterManager().myEventEmitterManager != null) {
                                        MainApplication.getEventEmitterManager().myEventEmitterManager.sendMsgControl(controlJson.toString());
                                    }
                                    ENLARGE_FLAG = false;
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        break;

                    case R.id.bottom_narrow:
                        // Same hold rule, sending "zoomout" once per press.
                        if (touchTime > 1000) {
                            hideToolbarInfuture(5);
                            if (NARROW_FLAG) {
                                try {
                                    controlJson.put("command", "zoomout");
                                    if (MainApplication.getEventEmitterManager().myEventEmitterManager != null) {
                                        MainApplication.getEventEmitterManager().myEventEmitterManager.sendMsgControl(controlJson.toString());
                                    }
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
        // Every event is consumed, so these buttons get no default click handling and receive the
        // whole gesture.
        return true;
    }
}
