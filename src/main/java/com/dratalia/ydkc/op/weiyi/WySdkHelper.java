/*
 * Wraps the meeting SDK's Session singleton and relays its events to one MeetingBack callback. The
 * single instance registers itself as the Session listener when it is built. joinMeeting stores
 * the callback and starts the join. The Session callbacks then track the connection flag, this
 * client's own peer ID and the peer IDs present, and forward results and user changes to
 * MeetingBack. The watch methods find the chairman by scanning those peer IDs, play camera indices
 * into VideoViews and store each index in the view's tag, so that exchange and watch can later
 * play it into another view.
 */
package com.dratalia.ydkc.op.weiyi;

import android.content.Context;
import android.hardware.Camera;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.dratalia.ydkc.SplashActivity;
import com.dratalia.ydkc.utils.AppinfosUtils;
import com.dratalia.ydkc.utils.LogUtil;
import com.dratalia.ydkc.view.VideosLayout;
import com.quavofen.R;

import info.emm.meeting.MeetingUser;
import info.emm.meeting.MeetingUserMgr;
import info.emm.meeting.Session;
import info.emm.meeting.SessionInterface;
import info.emm.sdk.VideoView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class WySdkHelper implements SessionInterface {

    /**
     * Used twice in joinMeeting: with ":80" appended as the web HTTP server address, and as the
     * join host with port 80.
     */
    private static final String WY_URL = "video-meeting.example";
    /**
     * Built eagerly, so the first use of the class registers the Session listener.
     */
    private static final WySdkHelper ourInstance = new WySdkHelper();
    /**
     * With 6, startWatch and unStartWatch collect at most six indices per peer: one for the big
     * right view and up to five for the left column.
     */
    private static final int MAX_COUNT = 6;
    private static final String TAG = ".WySdkHelper";
    /**
     * Set by joinMeeting and cleared only by onDisConnect with code 0; every forward checks it for
     * null first.
     */
    private MeetingBack mMeetingBack;
    /**
     * onUserIn appends an ID without checking for duplicates, and onUserOut removes one
     * occurrence, so a peer reported in twice stays listed once after leaving once. The list is
     * cleared on every disconnect.
     */
    public List<Integer> _userList = new ArrayList<>();
    /**
     * True from a successful onConnect until a failed onConnect or any onDisConnect.
     */
    private boolean connected;
    /**
     * Stays 0 until onEnablePresence delivers this client's ID, and returns to 0 on disconnect;
     * freeSpeak treats 0 as not yet known.
     */
    private int _myPeerID;

    /**
     * Sent as the user ID in joinmeeting; the only other write resets it to 0 on disconnect.
     */
    private int uid = 0;

    public boolean isConnected() {
        return connected;
    }

    public static WySdkHelper getInstance() {
        return ourInstance;
    }

    private WySdkHelper() {
        Session.getInstance().registerListener(this);
    }

    /**
     * The last argument tells Session whether the app is debuggable, as AppinfosUtils reports it.
     */
    public void init(Context context, String appID, String companyID) {
        Session.getInstance().Init(context, appID, companyID, AppinfosUtils.isApkDebugable(context));
    }


    @Override
    public void onWarning(int i) {
    }

    @Override
    public void onConnect(int code, int arg1) {
        // Logs whether this callback runs on the main thread, because toasts may be shown from it.
        LogUtil.log(TAG, "mainthread " + (Looper.getMainLooper() == (Looper.myLooper())));
        LogUtil.log(TAG, "onConnect " + code + " " + arg1);
        if (code == 0) {//code==0 连接服务器成功
            connected = true;
            int meetingType = Session.getInstance().getMeetingType();
            // Only meeting types 0 to 6 are accepted. Any other type leaves the meeting and shows
            // a toast, and MeetingBack is not told of a failed join here.
            if (meetingType == 0 || meetingType == 1 || meetingType == 2
                    || meetingType == 3 || meetingType == 4 || meetingType == 5 || meetingType == 6) {
                //可以进入的类型 其他不可以
            } else {
                Session.getInstance().LeaveMeeting();
                showErrorToast("此会议是直播会议");
            }
        } else {
            //连接失败
            connected = false;
            // Failure path: Session is marked as out of the meeting, and each listed code gets its
            // own string resource. Any other code falls back to the waiting-for-network message.
            Session.getInstance().setM_bInmeeting(false);
            if (code == 4008) {
                showErrorToast(R.string.checkmeeting_error_4008);
            } else if (code == 4110) {
                showErrorToast(R.string.checkmeeting_error_4110);
            } else if (code == 4007) {
                showErrorToast(R.string.checkmeeting_error_4007);
            } else if (code == 3001) {
                showErrorToast(R.string.checkmeeting_error_3001);
            } else if (code == 3002) {
                showErrorToast(R.string.checkmeeting_error_3002);
            } else if (code == 3003) {
                showErrorToast(R.string.checkmeeting_error_3003);
            } else if (code == 4109) {
                showErrorToast(R.string.checkmeeting_error_4109);
            } else if (code == 4103) {
                showErrorToast(R.string.checkmeeting_error_4103);
            } else {
                showErrorToast(R.string.WaitingForNetwork);
            }
            // Only this failure path reports onJoinMeeting(false); it also clears the static
            // SplashActivity.uriData.
            if (mMeetingBack != null)
                mMeetingBack.onJoinMeeting(false);
            SplashActivity.uriData = null;
        }
    }

    /**
     * The Context comes from MeetingBack.attch(); with no callback set, the message is dropped
     * silently.
     */
    public void showErrorToast(String msg) {
        if (mMeetingBack != null) {
            Toast.makeText(mMeetingBack.attch(), msg, Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Same as the String overload, but the text comes from a resource ID.
     */
    public void showErrorToast(int resId) {
        if (mMeetingBack != null) {
            Toast.makeText(mMeetingBack.attch(), resId, Toast.LENGTH_LONG).show();
        }
    }


    @Override
    public void onDisConnect(int code) {
        LogUtil.log(TAG, "onDisConnect code " + code);
        connected = false;
        _myPeerID = 0;
        uid = 0;
        _userList.clear();
        // Code 0 detaches the callback without telling it. A non-zero code keeps the callback and
        // passes the code on, so only non-zero disconnects reach the UI.
        if (code == 0) {
            mMeetingBack = null;
        }
        if (code != 0) {
            if (mMeetingBack != null)
                mMeetingBack.onDisConnect(code);
        }
    }

    @Override
    public void onUserIn(int id, boolean inList) {
        LogUtil.log(TAG, "onUserIn " + id + "inList " + inList);
        // The ID is listed before the lookup, so it stays in _userList even when Session has no
        // MeetingUser for it and nothing is forwarded.
        _userList.add(id);
        MeetingUser meetingUser = queryUser(id);
        if (mMeetingBack != null && meetingUser != null)
            mMeetingBack.onUserInOrOut(meetingUser, true);
    }

    @Override
    public void onUserOut(MeetingUser meetingUser) {

        // Integer.valueOf makes List.remove match the value instead of treating the peer ID as a
        // position in the list.
        if (_userList.contains(meetingUser.getPeerID()))
            _userList.remove(Integer.valueOf(meetingUser.getPeerID()));
        if (mMeetingBack != null)
            mMeetingBack.onUserInOrOut(meetingUser, false);

    }

    @Override
    public void onEnablePresence(int id) {
        LogUtil.log(TAG, "onEnablePresence  peerID " + id);
        // Storing this ID is what lets freeSpeak act.
        _myPeerID = id;
    }

    @Override
    public void onCallClientFunction(String arg0, int arg1, Object arg2) {

        LogUtil.log(TAG, "onCallClientFunction peerID" + arg1 + " str " + arg0);
    }

    @Override
    public void onUserPropertyChange(int peerID, JSONObject jobj) {
        LogUtil.log(TAG, "onUserPropertyChange peerID" + peerID + " JSONObject " + jobj);
        if (mMeetingBack != null) {
            LogUtil.log(TAG, "mWatchVideosBack onChange peerID " + peerID);
            // The raw property JSON is forwarded unchanged; the listener decides what the fields
            // mean.
            mMeetingBack.onChange(peerID, jobj);
        }
    }

    @Override
    public void onRecTextMsg(int arg0, int arg1, String arg2, JSONObject arg3) {
        LogUtil.log(TAG, "OnReceiveText ID" + arg0 + " says " + arg2 + "type" + arg1);
    }


    @Override
    public void onRemoteDelMsg(String arg0, int arg1, int arg2, String arg3,
                               String arg4, Object arg5) {
        LogUtil.log(TAG, "onRemoteDelMsg msgName" + arg0 + "fromId" + arg1);

    }


    @Override
    public void onRemotePubMsg(String arg0, int arg1, int arg2, String arg3,
                               String arg4, Object arg5) {
        LogUtil.log(TAG, "onRemotePubMsg msgName" + arg0 + "fromId" + arg1);
    }

    @Override
    public void onCameraWillClose(Camera camera) {
    }

    @Override
    public void onPhotoTaken(boolean arg0, byte[] arg1) {
    }

    @Override
    public void onCameraDidOpen(Camera arg0, boolean arg1, int arg2) {
        LogUtil.log(TAG, "onCameraDidOpen camera boolean " + arg1);
    }

    @Override
    public void ChangeAudioStatus(int arg0, int arg1) {
        LogUtil.log(TAG, "ChangeAudioStatus ");
    }

    @Override
    public void syncVideoModeChange(boolean arg0, boolean arg1) {
        LogUtil.log(TAG, "syncVideoModeChange ");
    }

    @Override
    public void showpage() {
    }

    @Override
    public void onPresentComplete() {

        LogUtil.log(TAG, "onPresentComplete ");
        // Only this callback reports a successful join, so success means the meeting finished
        // presenting, not merely that the server connection succeeded.
        if (mMeetingBack != null)
            mMeetingBack.onJoinMeeting(true);
    }

    /**
     * Implemented by the screen that joined. attch supplies the Context for toasts. onWatchVide
     * gets index -1 from check and the watch helpers, and the second size argument from
     * onVideoSizeChanged.
     */
    public interface MeetingBack {
        void onChange(int peerID, JSONObject jobj);

        void onDisConnect(int code);

        void onJoinMeeting(boolean isSuccess);

        void onUserInOrOut(MeetingUser meetingUser, boolean in);

        void onWatchVide(boolean success, int index);

        Context attch();
    }


    @Override
    public void onVideoSizeChanged(int arg0, int arg1, int arg2, int arg3) {
        LogUtil.log(TAG, "onVideoSizeChanged arg0:" + arg0 + ",arg1:" + arg1 + ",arg2:" + arg2 + ",arg3:" + arg3);
        // Treats any size change as a successful watch of the stream whose index is arg1.
        if (mMeetingBack != null)
            mMeetingBack.onWatchVide(true, arg1);
    }

    @Override
    public void onGotMeetingProperty(JSONObject meetingProperty) {
    }

    @Override
    public void onServerRecording(boolean b) {
    }

    @Override
    public void onFocusUserChange(int arg0, int arg1) {
    }

    @Override
    public void onWhitePadPageCount(int arg0) {
    }

    @Override
    public void onFocusSipChange(int arg0, int arg1) {
    }

    @Override
    public void onCallSipACK(int arg0, int arg1) {
    }




    public void joinMeeting(String meetingNum, String userKey, MeetingBack helperBack){
        // The callback is stored before the join starts, so events raised during the join can
        // reach it.
        this.mMeetingBack = helperBack;
        Session.getInstance().setWebHttpServerAddress(WY_URL + ":" + 80);
        Session.getInstance().switchCamera(true);
        Session.getInstance().setLoudSpeaker(true);
        String userName = "参会方";
        // The display name is fixed. The outcome arrives later through onConnect, and then
        // onPresentComplete or onDisConnect.
        Session.getInstance().joinmeeting(WY_URL, 80, userName, meetingNum, userKey, uid, 0, null);
    }

    public void freeSpeak(boolean _freeSpeak) {
        // Calls made before onEnablePresence are ignored rather than queued.
        if (_myPeerID == 0) {
            //尚未获得自己的peerID
            return;
        }
        // true requests speaking for this client's own peer ID; false stops speaking.
        if (_freeSpeak)
            Session.getInstance().requestSpeaking(_myPeerID);
        else
            Session.getInstance().StopSpeaking();
    }


    public MeetingUser queryUser(int useId) {
        MeetingUser meetingUser = null;
        // Any exception from the manager lookup is printed and swallowed, so callers get null both
        // for unknown users and for failures.
        try {
            MeetingUserMgr manager = Session.getInstance().getM_thisUserMgr();
            meetingUser = manager.getMeetingUser(useId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return meetingUser;
    }

    public int getChairManId() {
        // 0 means no chairman was found; exchange and watch act only on IDs above 0.
        int id = 0;
        MeetingUser chairMan = getChairMan();
        if (chairMan != null) {
            id = chairMan.getPeerID();
        }
        return id;
    }

    public MeetingUser getChairMan() {
        MeetingUser meetingUser = null;
        // Walks IDs in join order and queries each one live, so IDs Session no longer knows are
        // skipped. The first chairman found wins.
        for (int id : _userList) {
            MeetingUser tmp = queryUser(id);
            if (tmp != null && tmp.isChairMan()) {
                meetingUser = tmp;
                break;
            }
        }
        return meetingUser;
    }

    /**
     * 1.检查教授是否在了，如果不在，关那个窗
     *
     * @return alowCheckVideo
     */
    public boolean check() {
        // Cases: with no users listed, failure is reported if a callback exists and the result is
        // true. If the chairman is missing or has no cameras, failure is reported and the result
        // is true with a callback, or false without one. If the chairman has cameras, the result
        // is false and nothing is reported.
        boolean alowCheckVideo = true;

        if (_userList.size() == 0) {
            LogUtil.log(TAG, "_userList.size() 0 ");
            if (mMeetingBack != null)
                mMeetingBack.onWatchVide(false, -1);
        } else {
            MeetingUser cm = getChairMan();
            // cm being non-null already implies an ID from getPeerID, but getChairManId runs the
            // scan again and tests that ID against 0.
            if (cm == null || getChairManId() == 0 || cm.getMapCamera().size() == 0) {
                if (mMeetingBack == null) {
                    alowCheckVideo = false;
                } else
                    mMeetingBack.onWatchVide(false, -1);
            } else {
                alowCheckVideo = false;
            }
        }
        return alowCheckVideo;
    }

    /**
     * 加载教授的视频
     */
    public void startWatch(VideosLayout videosLayout, int peerId, ArrayList<Integer> indexVideoIdList) {
        // Example: enabled cameras with indices 3, 1 and 2, and indexVideoIdList holding 2, give
        // the list [1,3]. The layout is built with one left view, index 1 goes to the right view
        // and index 3 goes to left child 0.
        MeetingUser meetingUser = WySdkHelper.getInstance().queryUser(peerId);
        // A peer that has left, or a failed lookup, has no cameras to watch or release.
        if (meetingUser == null)
            return;
        List<Integer> list = new ArrayList<>();
        Map<Integer, MeetingUser.Camera> mapCamera = meetingUser.getMapCamera();
        LogUtil.log(TAG, "watch peerID  " + peerId + ",mapCamera size " + mapCamera.size());
        Set<Map.Entry<Integer, MeetingUser.Camera>> entries = mapCamera.entrySet();
        for (Map.Entry<Integer, MeetingUser.Camera> entry : entries) {
            MeetingUser.Camera value = entry.getValue();
            if (value != null && value.isEnable()) {
                int videoIndex = value.getVideoIndex();
                boolean contains = indexVideoIdList.contains(videoIndex);//比如ppt已经在这里观看了 那么就不用再观看了
                if (!contains)//可能会有一个教授用两个镜头拍摄
                    list.add(videoIndex);
            }
            // The cap is tested after every entry, whether or not that entry added an index, so
            // the loop stops as soon as six indices are collected.
            if (list.size() >= MAX_COUNT)
                break;
        }
        LogUtil.log(TAG, "watch peerID  " + peerId + ",mapCamera size (valid) " + list.size());
        if (list.size() != 0) {
            LogUtil.log(TAG, "list before sort  " + list);
            // Sorting makes the lowest index the big view, so the same camera set always lands in
            // the same views whatever the map's iteration order.
            Collections.sort(list);
            LogUtil.log(TAG, "list after sort  " + list);
            // initLayout must create exactly this many left children, and each must be a
            // VideoView, because getChildAt(i) is cast below for every remaining index.
            int leftVideoCount = list.size() - 1;
            videosLayout.initLayout(videosLayout.getContext(), leftVideoCount);
            RelativeLayout leftvideos = videosLayout.getLeftvideos();
            VideoView rightSurfaceView = videosLayout.getRightSurfaceView();
            if (mMeetingBack != null) {
                mMeetingBack.onWatchVide(true, -1);
            }
            Iterator<Integer> iterator = list.iterator();
            if (iterator.hasNext()) {//第一个一定是大镜头
                int next = iterator.next();
                WySdkHelper.getInstance().watchOne(rightSurfaceView, peerId, next);
            }
            int i = 0;
            while (iterator.hasNext()) {// 剩下的其他小的镜头来了
                VideoView childAt = (VideoView) leftvideos.getChildAt(i++);
                int index = iterator.next();
                WySdkHelper.getInstance().watchOne(childAt, peerId, index);
            }
        }
    }

    /**
     * Selects indices exactly as startWatch does, with the same filter, cap and sort. It also
     * rebuilds the layout and reports onWatchVide(true, -1), then stops each selected stream.
     */
    public void unStartWatch(VideosLayout videosLayout, int peerId, ArrayList<Integer> indexVideoIdList) {
        MeetingUser meetingUser = WySdkHelper.getInstance().queryUser(peerId);
        // A peer that has left, or a failed lookup, has no cameras to watch or release.
        if (meetingUser == null)
            return;
        List<Integer> list = new ArrayList<>();
        Map<Integer, MeetingUser.Camera> mapCamera = meetingUser.getMapCamera();
        Set<Map.Entry<Integer, MeetingUser.Camera>> entries = mapCamera.entrySet();
        for (Map.Entry<Integer, MeetingUser.Camera> entry : entries) {
            MeetingUser.Camera value = entry.getValue();
            if (value != null && value.isEnable()) {
                int videoIndex = value.getVideoIndex();
                boolean contains = indexVideoIdList.contains(videoIndex);//比如ppt已经在这里观看了 那么就不用再观看了
                if (!contains)//可能会有一个教授用两个镜头拍摄
                    list.add(videoIndex);
            }
            if (list.size() >= MAX_COUNT)
                break;
        }
        if (list.size() != 0) {
            Collections.sort(list);
            int leftVideoCount = list.size() - 1;
            videosLayout.initLayout(videosLayout.getContext(), leftVideoCount);
            if (mMeetingBack != null) {
                mMeetingBack.onWatchVide(true, -1);
            }
            Iterator<Integer> iterator = list.iterator();
            if (iterator.hasNext()) {//第一个一定是大镜头
                int next = iterator.next();
                WySdkHelper.getInstance().unWatch(peerId, next);
            }
            // Every index, the first one included, is released by the same unWatch call.
            while (iterator.hasNext()) {// 剩下的其他小的镜头来了
                int index = iterator.next();
                WySdkHelper.getInstance().unWatch(peerId, index);
            }
        }

    }

    /**
     * Builds the index list from a property JSON ("id", "m_MutliCamera") instead of the session's
     * camera map. Neither indexVideoIdList filtering nor the MAX_COUNT cap applies here. A missing
     * array counts as no cameras.
     */
    public void updateWatch(VideosLayout videosLayout, JSONObject jsonObject) {
        List<Integer> list = new ArrayList<>();
        // A missing "id" gives peer ID 0.
        int peerID = jsonObject.optInt("id");
        JSONArray jsonArray = jsonObject.optJSONArray("m_MutliCamera");
        int length = jsonArray == null ? 0 : jsonArray.length();
        for (int i = 0; i < length; i++) {
            try {
                // An element that is not a JSON object throws and is skipped on its own; the other
                // elements are still read.
                JSONObject jb = (JSONObject) jsonArray.get(i);
                if (jb.optBoolean("m_CameraEnable")) {
                    list.add(jb.optInt("m_CameraIndex"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (list.size() != 0) {
            LogUtil.log(TAG, "updateWatch list before sort  " + list);
            Collections.sort(list);
            LogUtil.log(TAG, "updateWatch list after sort  " + list);
            // Example: elements enabled with indices 4 and 2 sort to [2,4], so index 2 goes to the
            // right view and index 4 to left child 0.
            int leftVideoCount = list.size() - 1;
            videosLayout.initLayout(videosLayout.getContext(), leftVideoCount);
            RelativeLayout leftvideos = videosLayout.getLeftvideos();
            VideoView rightSurfaceView = videosLayout.getRightSurfaceView();
            if (mMeetingBack != null) {
                mMeetingBack.onWatchVide(true, -1);
            }
            Iterator<Integer> iterator = list.iterator();
            if (iterator.hasNext()) {//第一个一定是大镜头
                int next = iterator.next();
                WySdkHelper.getInstance().watchOne(rightSurfaceView, peerID, next);
            }
            int i = 0;
            while (iterator.hasNext()) {// 剩下的其他小的镜头来了
                VideoView childAt = (VideoView) leftvideos.getChildAt(i++);
                int index = iterator.next();
                WySdkHelper.getInstance().watchOne(childAt, peerID, index);
            }
        }
    }


    public void watchOne(VideoView surfaceView, int peerID, int indexVideoId) {
        // The public form always passes 0 as the last PlayVideo argument; watch can supply another
        // value.
        watchOne(surfaceView, peerID, indexVideoId, 0);
    }

    private void watchOne(VideoView surfaceView, int peerID, int indexVideoId, int p) {
        Session.getInstance().PlayVideo(peerID, true, surfaceView, 0.0f, 0.0f, 1.0f, 1.0f, p, false, 0, indexVideoId);
        // The tag records which camera index this view now shows, and exchange and watch read it
        // back.
        surfaceView.setTag(indexVideoId);
    }

    public void unWatch(int peerID, int indexVideoId) {
        Session.getInstance().unwatchOtherVideo(peerID, indexVideoId);
    }

    /**
     * Swaps streams by playing each view's tagged index into the other view. watchOne re-tags both
     * views, so a second call swaps them back. Example: new tag 3 and old tag 1 give the old view
     * index 3 and the new view index 1. Nothing happens unless both tags are Integers and a
     * chairman is found.
     */
    public void exchange(@NonNull VideoView newBigVideo, @NonNull VideoView oleBigVideo) {
        Object newbigTag = newBigVideo.getTag();
        Object oldbigTag = oleBigVideo.getTag();
        if (newbigTag == null || !(newbigTag instanceof Integer) || oldbigTag == null || !(oldbigTag instanceof Integer))
            return;
        int chairManId = WySdkHelper.getInstance().getChairManId();
        if (chairManId > 0) {
            WySdkHelper.getInstance().watchOne(oleBigVideo, chairManId, (Integer) newbigTag);
            WySdkHelper.getInstance().watchOne(newBigVideo, chairManId, (Integer) oldbigTag);
        }
    }

    /**
     * Replays the index stored in the view's tag for the chairman, passing p through to PlayVideo.
     * An untagged view or a missing chairman leaves it unchanged.
     */
    public void watch(@NonNull VideoView videoView,int p) {
        Object tag = videoView.getTag();
        if (tag == null || !(tag instanceof Integer))
            return;
        int chairManId = WySdkHelper.getInstance().getChairManId();
        if (chairManId > 0) {
            WySdkHelper.getInstance().watchOne(videoView, chairManId, (Integer) tag,p);
        }
    }
}
