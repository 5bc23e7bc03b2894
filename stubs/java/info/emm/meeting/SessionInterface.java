// Stand-in for the Weiyi meeting SDK's SessionInterface: the callbacks of the stand-in Session.
package info.emm.meeting;

import android.hardware.Camera;

import org.json.JSONObject;

/**
 * Stand-in for the Weiyi meeting SDK's SessionInterface: the callbacks the stand-in
 * {@link Session} delivers on the main thread. The stand-in calls onConnect, onDisConnect,
 * onEnablePresence, onUserIn, onUserOut, onUserPropertyChange, onPresentComplete and
 * onVideoSizeChanged; the others are members the app implements and are never called here.
 */
public interface SessionInterface {
    void onWarning(int code);

    /** code 0: connected; any other code: the join failed with that code. */
    void onConnect(int code, int meetingType);

    /** code 0: the user left; any other code: the connection dropped. */
    void onDisConnect(int code);

    void onUserIn(int peerId, boolean inList);

    void onUserOut(MeetingUser user);

    /** The user's own peer id in the meeting. */
    void onEnablePresence(int peerId);

    void onCallClientFunction(String name, int peerId, Object arg);

    /** JSON of "id" and "m_MutliCamera" ([{"m_CameraIndex", "m_CameraEnable"}]). */
    void onUserPropertyChange(int peerId, JSONObject property);

    void onRecTextMsg(int fromId, int type, String text, JSONObject extra);

    void onRemoteDelMsg(String msgName, int fromId, int toId, String msgId, String associatedId, Object body);

    void onRemotePubMsg(String msgName, int fromId, int toId, String msgId, String associatedId, Object body);

    void onCameraWillClose(Camera camera);

    void onPhotoTaken(boolean ok, byte[] data);

    void onCameraDidOpen(Camera camera, boolean front, int index);

    void ChangeAudioStatus(int peerId, int status);

    void syncVideoModeChange(boolean autoMode, boolean sync);

    void showpage();

    /** The join is complete: every member already there has been reported. */
    void onPresentComplete();

    /** peerId, cameraIndex, width, height of a camera that started playing on a view. */
    void onVideoSizeChanged(int peerId, int cameraIndex, int width, int height);

    void onGotMeetingProperty(JSONObject meetingProperty);

    void onServerRecording(boolean recording);

    void onFocusUserChange(int oldPeerId, int newPeerId);

    void onWhitePadPageCount(int count);

    void onFocusSipChange(int oldPeerId, int newPeerId);

    void onCallSipACK(int peerId, int ack);
}
