// Stand-in for the rooms' terminals WebSocket relay server (ws://socket-server.example:8282),
// built on AndroidAsync's AsyncHttpServer. It keeps who is logged in on which socket, checks
// each login's signature (MD5 of userid, platform, the shared token and the timestamp), hands
// each "sendmsg" message's inner "message" to the connected client whose userid is "touserid",
// and tells the sender when that client is not connected.
package com.quavofen.stub.relay;

import com.dratalia.ydkc.utils.LogUtil;
import com.koushikdutta.async.AsyncServer;
import com.koushikdutta.async.AsyncServerSocket;
import com.koushikdutta.async.callback.CompletedCallback;
import com.koushikdutta.async.http.WebSocket;
import com.koushikdutta.async.http.server.AsyncHttpServer;
import com.koushikdutta.async.http.server.AsyncHttpServerRequest;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.InetAddress;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class RelayServer {
    private static final String TAG = "RelayServer";
    /** The target of a "sendmsg" is not connected. */
    private static final String ERR_NOT_CONNECTED = "1001";
    /** A "sendmsg" came on a socket that has not logged in. */
    private static final String ERR_NOT_LOGGED_IN = "2001";

    private final String token;
    private final AsyncServer reactor = new AsyncServer("relay");
    private final AsyncHttpServer http = new AsyncHttpServer();
    private volatile AsyncServerSocket listener;
    /** userid -> its socket, for every logged-in client. */
    private final Map<String, WebSocket> clients = new ConcurrentHashMap<>();
    /** userid -> the login message it was accepted with. */
    private final Map<String, JSONObject> logins = new ConcurrentHashMap<>();

    public RelayServer(String token) {
        this.token = token;
    }

    /** Listens on the loopback address; returns once the socket is bound. */
    public void start(final int port) throws InterruptedException {
        http.websocket(".*", "http", new AsyncHttpServer.WebSocketRequestCallback() {
            @Override
            public void onConnected(WebSocket socket, AsyncHttpServerRequest request) {
                accept(socket);
            }
        });
        final CountDownLatch bound = new CountDownLatch(1);
        reactor.post(new Runnable() {
            @Override
            public void run() {
                listener = reactor.listen(InetAddress.getLoopbackAddress(), port, http.getListenCallback());
                bound.countDown();
            }
        });
        bound.await(5, TimeUnit.SECONDS);
    }

    public void stop() {
        for (WebSocket socket : new ArrayList<>(clients.values())) {
            socket.close();
        }
        clients.clear();
        if (listener != null) {
            listener.stop();
        }
        reactor.stop();
    }

    /** The login message userid was last accepted with, or null. */
    public JSONObject login(String userid) {
        return logins.get(userid);
    }

    private void accept(final WebSocket socket) {
        final String[] self = new String[1];
        socket.setStringCallback(new WebSocket.StringCallback() {
            @Override
            public void onStringAvailable(String s) {
                try {
                    handle(socket, self, new JSONObject(s));
                } catch (JSONException e) {
                    LogUtil.log(TAG, "not JSON: " + s);
                }
            }
        });
        socket.setClosedCallback(new CompletedCallback() {
            @Override
            public void onCompleted(Exception ex) {
                if (self[0] != null) {
                    clients.remove(self[0], socket);
                }
            }
        });
    }

    private void handle(WebSocket socket, String[] self, JSONObject msg) throws JSONException {
        String action = msg.optString("action");
        if ("login".equals(action)) {
            String userid = msg.optString("userid");
            String expected = md5(userid + msg.optString("platform") + token + msg.optString("timestamp"));
            boolean ok = !userid.isEmpty() && expected.equalsIgnoreCase(msg.optString("signature"));
            if (ok) {
                self[0] = userid;
                clients.put(userid, socket);
                logins.put(userid, msg);
            }
            LogUtil.log(TAG, "login " + userid + (ok ? " accepted" : " refused"));
            socket.send(new JSONObject().put("action", "login").put("status", ok ? 0 : 1).toString());
        } else if ("sendmsg".equals(action)) {
            String to = msg.optString("touserid");
            WebSocket target = clients.get(to);
            if (self[0] == null) {
                socket.send(response(to, ERR_NOT_LOGGED_IN));
            } else if (target == null) {
                socket.send(response(to, ERR_NOT_CONNECTED));
            } else if (msg.has("message")) {
                target.send(String.valueOf(msg.get("message")));
            }
        }
    }

    private static String response(String to, String errcode) throws JSONException {
        return new JSONObject().put("action", "response").put("touserid", to)
                .put("status", 1).put("errcode", errcode).toString();
    }

    static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
