// Stand-in for an operating room's terminal as the relay server sees it: it logs in to the relay
// under its userid (platform "teachclient") and answers "pingstatus" with its userid and
// "getmeetingid" with its userid and meeting id, sending each answer back through the relay to
// the user who asked. It keeps every message it was handed (e.g. "restartmeeting").
package com.quavofen.stub.relay;

import com.dratalia.ydkc.utils.LogUtil;
import com.koushikdutta.async.AsyncServer;
import com.koushikdutta.async.http.AsyncHttpClient;
import com.koushikdutta.async.http.WebSocket;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class RelayTerminal {
    private static final String TAG = "RelayTerminal";
    private static final String PLATFORM = "teachclient";

    private final String userid;
    private final String meetingid;
    private final String token;
    private final AsyncServer reactor;
    private final List<JSONObject> received = new ArrayList<>();
    private WebSocket socket;

    public RelayTerminal(String userid, String meetingid, String token) {
        this.userid = userid;
        this.meetingid = meetingid;
        this.token = token;
        this.reactor = new AsyncServer("terminal-" + userid);
    }

    /** Connects to the relay at url and logs in; true once the relay accepted the login. */
    public boolean connect(String url) throws InterruptedException {
        final CountDownLatch loggedIn = new CountDownLatch(1);
        final boolean[] accepted = new boolean[1];
        new AsyncHttpClient(reactor).websocket(url, "http", new AsyncHttpClient.WebSocketConnectCallback() {
            @Override
            public void onCompleted(Exception ex, final WebSocket ws) {
                if (ex != null) {
                    LogUtil.log(TAG, userid + " cannot connect: " + ex);
                    loggedIn.countDown();
                    return;
                }
                socket = ws;
                ws.setStringCallback(new WebSocket.StringCallback() {
                    @Override
                    public void onStringAvailable(String s) {
                        try {
                            JSONObject msg = new JSONObject(s);
                            if ("login".equals(msg.optString("action")) && loggedIn.getCount() > 0) {
                                accepted[0] = msg.optInt("status", -1) == 0;
                                loggedIn.countDown();
                            } else {
                                answer(ws, msg);
                            }
                        } catch (JSONException e) {
                            LogUtil.log(TAG, userid + " got non-JSON " + s);
                        }
                    }
                });
                try {
                    String ts = String.valueOf(System.currentTimeMillis());
                    ws.send(new JSONObject().put("action", "login").put("userid", userid)
                            .put("platform", PLATFORM).put("timestamp", ts)
                            .put("signature", RelayServer.md5(userid + PLATFORM + token + ts)).toString());
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
            }
        });
        loggedIn.await(5, TimeUnit.SECONDS);
        return accepted[0];
    }

    private void answer(WebSocket ws, JSONObject msg) throws JSONException {
        synchronized (received) {
            received.add(msg);
        }
        String action = msg.optString("action");
        JSONObject reply = new JSONObject().put("userid", userid);
        if ("pingstatus".equals(action)) {
            reply.put("action", "pingstatus");
        } else if ("getmeetingid".equals(action)) {
            reply.put("action", "meetingid").put("meetingid", meetingid);
        } else {
            return;
        }
        ws.send(new JSONObject().put("action", "sendmsg").put("userid", userid).put("platform", PLATFORM)
                .put("touserid", msg.optString("userid")).put("toplatform", msg.optString("platform"))
                .put("message", reply.toString()).toString());
    }

    /** Every message the relay handed to this terminal, oldest first. */
    public List<JSONObject> received() {
        synchronized (received) {
            return new ArrayList<>(received);
        }
    }

    public void close() {
        if (socket != null) {
            socket.close();
        }
        reactor.stop();
    }
}
