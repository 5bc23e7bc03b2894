// Stand-in for the JPush React Native library's ExampleUtil (that library needs React Native to
// build): only getImei, which gives the phone's device id, or the caller's fallback when the
// device has none or the app may not read it.
package cn.jpush.reactnativejpush;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

public class ExampleUtil {

    public static String getImei(Context context, String imei) {
        String deviceId = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            deviceId = tm.getDeviceId();
        } catch (Exception e) {
            // No telephony or no permission: use the fallback.
        }
        return TextUtils.isEmpty(deviceId) ? imei : deviceId;
    }
}
