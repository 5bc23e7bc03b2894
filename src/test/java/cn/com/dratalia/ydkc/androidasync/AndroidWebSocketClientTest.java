/*
 * Tests AndroidWebSocketClient against an in-process relay and fake room terminals: a status query
 * over several rooms, a restart command sent after a signed login, and replies that must change
 * nothing. Each test starts a fresh relay, clears the client's shared offline set and closes its
 * terminals afterwards, because the client is a singleton whose state outlives a single test.
 */
package cn.com.dratalia.ydkc.androidasync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.quavofen.stub.relay.RelayServer;
import com.quavofen.stub.relay.RelayTerminal;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class AndroidWebSocketClientTest {
    /** The token the app signs its login with; the relay shares it. */
    private static final String TOKEN = "SOCKET_TOKEN_PLACEHOLDER";

    /**
     * A process-wide singleton, so offlineOpIds carries over from test to test unless setUp clears
     * it.
     */
    private final AndroidWebSocketClient client = AndroidWebSocketClient.getInstance();
    private final List<RelayTerminal> terminals = new ArrayList<>();
    private RelayServer relay;

    @Before
    public void setUp() throws Exception {
        relay = new RelayServer(TOKEN);
        // Terminals reach the relay through AndroidWebSocketClient.SOCKET_URL_FULL, so the tests
        // only work when that URL names this port.
        relay.start(8282);
        client.offlineOpIds.clear();
    }

    @After
    public void tearDown() {
        for (RelayTerminal t : terminals) {
            t.close();
        }
        relay.stop();
    }

    /**
     * Every terminal is tracked so tearDown closes it, and a failed connect fails the test at
     * once.
     */
    private RelayTerminal terminal(String opId, String meetingId) throws InterruptedException {
        RelayTerminal t = new RelayTerminal(opId, meetingId, TOKEN);
        terminals.add(t);
        assertTrue(t.connect(AndroidWebSocketClient.SOCKET_URL_FULL));
        return t;
    }

    /**
     * Builds the list queryAll takes: one mutable map per id with only op_id set, leaving room for
     * the client to add meetingId and opened.
     */
    private static List<Map<String, String>> rooms(String... opIds) {
        List<Map<String, String>> list = new ArrayList<>();
        for (String id : opIds) {
            Map<String, String> map = new HashMap<>();
            map.put("op_id", id);
            list.add(map);
        }
        return list;
    }

    /**
     * Polls up to 500 times, 10 ms apart (about 5 s), and returns quietly on timeout; the asserts
     * after it report what never happened.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
        }
    }

    /**
     * Lower-case hex of the MD5 over the UTF-8 bytes, two digits per byte (byte 0x0a gives 0a),
     * the form the login signature is compared in.
     */
    private static String md5(String s) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    @Test
    public void queryAllMarksConnectedTerminalAndRecordsAbsentOne() throws Exception {
        terminal("op-11", "m-4711");
        List<Map<String, String>> list = rooms("op-11", "op-12");

        // Each call: success, whether the caller's own list was handed back, and that list then.
        List<String> calls = new CopyOnWriteArrayList<>();
        // The cast makes == an identity check, so "true" in the second slot means the caller's own
        // list object came back, not a copy.
        client.queryAll(9001L, list, (handed, success) ->
                calls.add(success + " " + (handed == (Object) list) + " " + handed));
        // op-11 has a terminal online in meeting m-4711 while op-12 has none, so both a success
        // call and a failure call are awaited.
        waitFor(() -> "m-4711".equals(list.get(0).get("meetingId")) && "true".equals(list.get(0).get("opened"))
                && calls.contains("true true " + list) && calls.stream().anyMatch(c -> c.startsWith("false true ")));

        assertEquals("true", list.get(0).get("opened"));
        assertEquals("m-4711", list.get(0).get("meetingId"));
        assertNull(list.get(1).get("opened"));
        assertNull(list.get(1).get("meetingId"));
        // The absent room lands in the shared offline set and the online one stays out of it.
        assertTrue(client.offlineOpIds.contains("op-12"));
        assertFalse(client.offlineOpIds.contains("op-11"));
        assertTrue(calls.toString(), calls.contains("true true " + list));
        assertTrue(calls.toString(), calls.stream().anyMatch(c -> c.startsWith("false true ")));
    }

    @Test
    public void rebootOpSendsRestartFromUserAfterSignedLogin() throws Exception {
        RelayTerminal room = terminal("op-21", "m-5000");

        client.rebootOp(9002L, "op-21");
        waitFor(() -> !room.received().isEmpty());

        assertEquals(1, room.received().size());
        JSONObject restart = room.received().get(0);
        assertEquals("restartmeeting", restart.getString("action"));
        assertEquals("9002", restart.getString("userid"));
        JSONObject login = relay.login("9002");
        assertEquals("androidYP", login.getString("platform"));
        // The expected signature concatenates user id, platform, shared token and the login's own
        // timestamp: for user 9002 that is MD5 of "9002" + "androidYP" + TOKEN + timestamp.
        assertEquals(md5("9002" + "androidYP" + TOKEN + login.getString("timestamp")), login.getString("signature"));
    }

    @Test
    public void repliesThatAnswerNothingChangeNothing() {
        List<Map<String, String>> list = rooms("op-31");
        String before = list.toString();

        // Empty, non-JSON, action-less, ping and error-coded responses must all leave the list and
        // the offline set untouched; null is passed as the callback.
        client.handleMsg(list, "", null);
        client.handleMsg(list, "not json", null);
        client.handleMsg(list, "{\"userid\":\"op-31\",\"meetingid\":\"m-1\"}", null);
        client.handleMsg(list, "{\"action\":\"ping\",\"userid\":\"op-31\"}", null);
        client.handleMsg(list, "{\"action\":\"response\",\"touserid\":\"op-31\",\"status\":0,\"errcode\":\"1001\"}", null);
        client.handleMsg(list, "{\"action\":\"response\",\"touserid\":\"op-31\",\"status\":1,\"errcode\":\"2001\"}", null);

        assertEquals(before, list.toString());
        assertTrue(client.offlineOpIds.isEmpty());
    }
}
