/*
 * Singleton client that opens a new WebSocket to a fixed server for each request, logs in first,
 * then sends per-operator queries or a restart command. queryAll turns every map's "op_id" into a
 * getmeetingid and a pingstatus request and sends them all once connected. Each non-empty reply
 * goes to handleMsg, which parses its action and updates the matching map in the caller's list in
 * place. After each such update, CallBack receives the whole list. The login message must come
 * first on every connection, so it is sent before any other frame.
 */
package cn.com.dratalia.ydkc.androidasync;

import android.text.TextUtils;

import cn.com.dratalia.ydkc.utils.SocketJsonUtils;

import com.dratalia.ydkc.utils.LogUtil;
import com.koushikdutta.async.http.AsyncHttpClient;
import com.koushikdutta.async.http.WebSocket;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class AndroidWebSocketClient {
    public static final String SOCKET_URL_FULL = "ws://socket-server.example:8282";
    public static final String TAG = ".WebSocketClient";


    /**
     * Holds op_id values that the server reported as undeliverable; only updateQurried adds to it,
     * and the set ignores repeated ids.
     */
    Set<String> offlineOpIds = new HashSet<>();
    /**
     * Created eagerly when the class loads; the private constructor keeps this the only instance.
     */
    private static AndroidWebSocketClient ourInstance = new AndroidWebSocketClient();

    public static AndroidWebSocketClient getInstance() {
        return ourInstance;
    }

    private AndroidWebSocketClient() {
    }

    /**
     * Receives the same list the caller passed in, cast to Object values, after one of its maps
     * changed; success is false only for delivery errors.
     */
    public interface CallBack {
        void onBack(List<Map<String, Object>> list, boolean success);
    }

    /**
     * Malformed JSON is printed and dropped; replies with no action, or with action "ping", are
     * ignored. Only the first matching branch runs.
     */
    public void handleMsg(List<Map<String, String>> list, String response, CallBack callBack) {
        try {
            JSONObject jResponse = new JSONObject(response);

            if ((jResponse.has("action") && !"ping".equals(jResponse.opt("action")))) {
                // A pingstatus reply means the operator is running, so it is always marked opened
                // with true.
                if (AndroidWebSocketClient.SendMsgAction.pingstatus.name().equals(jResponse.opt("action"))) {    //是否已开启 返回
                    String opId = jResponse.optString("userid");
                    updateOpstate(list, true, opId, callBack);
                } else if (AndroidWebSocketClient.SendMsgAction.getmeetingid.name().equals(jResponse.opt("action"))
                        || "meetingid".equals(jResponse.opt("action"))) {  //获取会议id 返回
                    String opId = jResponse.optString("userid");
                    String meetingId = jResponse.optString("meetingid");
                    updateMeetingId(list, opId, meetingId, callBack);
                } else if ("response".equals(jResponse.opt("action")) && jResponse.has("touserid") && jResponse.has("errcode")) {
                    // Only a nonzero status together with an errcode starting with "10" marks the
                    // target offline; for example, status 1 with errcode "1001" does. Other errors
                    // fall through silently.
                    if (jResponse.optInt("status") != 0 && jResponse.optString("errcode").startsWith("10")) {
                        updateQurried(list, jResponse.optString("touserid"), callBack);
                    }
                } else if (jResponse.length() == 2 && jResponse.has("status")) {
                    int status = jResponse.optInt("status");
                    LogUtil.log(TAG, "status " + status);
                }


            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Matches the first map whose op_id equals toUserId and reports failure once; the break keeps
     * later duplicates from firing the callback again, and no match means no callback.
     */
    private void updateQurried(List<Map<String, String>> list, String toUserId, CallBack callBack) {
        for (Map<String, String> map : list) {
            if (map.get("op_id").equals(toUserId)) {
                offlineOpIds.add(map.get("op_id"));
                callBack.onBack((List) list, false);
                break;
            }
        }
    }

    /**
     * Stores the id under the key "meetingId" in the first map whose op_id matches; nothing
     * happens if no map matches.
     */
    private void updateMeetingId(List<Map<String, String>> list, String opId, String meetingId, CallBack callBack) {
        for (Map<String, String> map : list) {
            if (map.get("op_id").equals(opId)) {
                map.put("meetingId", meetingId);
                callBack.onBack((List) list, true);
                break;
            }
        }
    }

    /**
     * Writes "true" or "false" as a string under "opened", so readers of the map must compare
     * strings.
     */
    public void updateOpstate(List<Map<String, String>> list, boolean isopen, String userid, CallBack callback) {
        for (Map<String, String> map : list) {
            if (map.get("op_id").equals(userid)) {
                map.put("opened", String.valueOf(isopen));
                callback.onBack((List) list, true);
                break;
            }
        }
    }


    public void logout() {

    }

    /**
     * Constant names are sent as inner actions via name() and compared against replies, so
     * renaming one changes the wire protocol.
     */
    public enum SendMsgAction {
        pingstatus, getmeetingid, restartmeeting
    }

    /**
     * Replies on this connection are only logged; no callback or state change follows a restart.
     */
    public void rebootOp(final long userid, final String opId) {
        LogUtil.log(TAG, "rebootOp");
        final String str = SocketJsonUtils.buildSendMsgJson(userid, opId, SendMsgAction.restartmeeting.name());
        AsyncHttpClient client = AsyncHttpClient.getDefaultInstance();
        client.websocket(SOCKET_URL_FULL, "http",
                new AsyncHttpClient.WebSocketConnectCallback() {
                    @Override
                    public void onCompleted(Exception ex, WebSocket websocket) {
                        if (ex != null) {
                            ex.printStackTrace();
                            return;
                        }
                        // Login is sent before the command on this fresh connection.
                        websocket.send(SocketJsonUtils.buildLoginJson(userid).toString());
                        websocket.send(str);
                        websocket.setStringCallback(new WebSocket.StringCallback() {
                            public void onStringAvailable(String s) {
                                LogUtil.log("AndroidWebSocketUtil rebootOp ", "getWebSocketString  " + s);
                            }
                        });

                    }
                });
    }

    /**
     * Builds 1 + 2n messages for n operators: the login, then a getmeetingid and a pingstatus for
     * each op_id. For example, two operators give five frames in that order.
     */
    public void queryAll(final long userid, final List<Map<String, String>> list, final CallBack callBack) {
        final List<String> stringList = new ArrayList<>();
        JSONObject msg = SocketJsonUtils.buildLoginJson(userid);
        stringList.add(msg.toString());
        for (Map<String, String> map : list) {
            String opid = map.get("op_id");
            String meetMsg = SocketJsonUtils.buildSendMsgJson(userid, opid, SendMsgAction.getmeetingid.name());
            stringList.add(meetMsg);
            String status = SocketJsonUtils.buildSendMsgJson(userid, opid, SendMsgAction.pingstatus.name());
            stringList.add(status);
        }
        AsyncHttpClient client = AsyncHttpClient.getDefaultInstance();
        client.websocket(SOCKET_URL_FULL, "http",
                new AsyncHttpClient.WebSocketConnectCallback() {
                    @Override
                    public void onCompleted(Exception ex, WebSocket websocket) {
                        // On a failed connect, the exception is printed and the callback is never
                        // invoked.
                        if (ex != null) {
                            ex.printStackTrace();
                            return;
                        }
                        for (String str : stringList) {
                            websocket.send(str);
                        }
                        // The reply listener is attached after all frames are queued, and it
                        // passes the original list to handleMsg for every reply.
                        websocket.setStringCallback(new WebSocket.StringCallback() {
                            public void onStringAvailable(String s) {
                                LogUtil.log("AndroidWebSocketUtil", "getWebSocketString  " + s);
                                if (!TextUtils.isEmpty(s)) {
                                    handleMsg(list, s, callBack);
                                }
                            }
                        });

                    }
                });
    }
}
