/*
 * Builds the JSON messages for the socket protocol. Every message starts from buildJsonObject,
 * which sets userid as a string and the fixed platform. buildLoginJson adds a timestamp and an MD5
 * signature. buildSendMsgJson wraps an inner object that carries its own action and serialises it
 * as a string field. The version is read once, when the class initialises.
 */
package cn.com.dratalia.ydkc.utils;

import android.support.annotation.NonNull;

import com.dratalia.ydkc.utils.AppinfosUtils;
import com.dratalia.ydkc.utils.LogUtil;
import com.dratalia.ydkc.utils.MD5Util;
import com.quavofen.MainApplication;

import org.json.JSONException;
import org.json.JSONObject;

public class SocketJsonUtils {

    private static final String TAG = ".SocketJsonUtils";
    /**
     * Evaluated at class initialisation, so MainApplication must already have its instance before
     * any builder here is first used.
     */
    private static final String PVERSION = AppinfosUtils.getAppVVersion(MainApplication.getInstance());
    private static final String PLATFPORM = "androidYP";

    private SocketJsonUtils(){

    }

    @NonNull
    public static JSONObject buildLoginJson(long userId) {
        JSONObject obj = buildJsonObject(userId);
        try {
            // The same timeStamp string feeds both the signature input and the "timestamp" field,
            // so the two always agree.
            String timeStamp = String.valueOf(System.currentTimeMillis());
            obj.put("action", "login");
            // The input is concatenated in the order userid, platform, constant, timestamp; for
            // userId 42 it starts with "42androidYP".
            String signature = buildSignature(userId + PLATFPORM + "SOCKET_TOKEN_PLACEHOLDER" + timeStamp);
            LogUtil.d(TAG, "loginWebSocket signature built");
            obj.put("signature", signature);
            obj.put("touserid", "");
            obj.put("version", PVERSION);
            obj.put("toplatform", "");
            obj.put("timestamp", timeStamp);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }

    public static String buildSignature(String str) {
       return MD5Util.md5(str);
    }

    /**
     * Any JSONException is printed, and the partly filled object is still returned.
     */
    public static JSONObject buildJsonObject(long userId) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("userid", String.valueOf(userId));
            obj.put("platform", PLATFPORM);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }

    /**
     * The outer "sendmsg" envelope is addressed to touserid on the "teachclient" platform. The
     * inner object (userid, platform, useAction) is stored as an escaped JSON string rather than a
     * nested object, and the result is returned already serialised.
     */
    public static String buildSendMsgJson(long userId, String touserid, String useAction) {
        JSONObject obj = buildJsonObject(userId);
        try {
            obj.put("action", "sendmsg");
            obj.put("version", PVERSION);
            obj.put("touserid", touserid);
            obj.put("toplatform", "teachclient");

            JSONObject message = buildJsonObject(userId);
            message.put("action", useAction);
            obj.put("message", message.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtil.log(TAG, "buildSendMsgJson " + obj.toString());
        return obj.toString();
    }
}
