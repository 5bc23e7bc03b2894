// Stand-in for the Zoom meeting SDK's entry point ZoomSDK: initialization with the app's key and
// secret, the meeting service, the meeting settings and the authentication listeners. The real SDK
// reaches Zoom's servers; this one keeps the state on the device and answers through the same
// callbacks.
package us.zoom.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class ZoomSDK {

    public static final int ERROR_SUCCESS = 0;
    public static final int ERROR_ILLEGAL_APP_KEY_OR_SECRET = 1;

    private static final ZoomSDK sInstance = new ZoomSDK();

    private boolean initialized;
    private MeetingService meetingService;
    private final MeetingSettingsHelper meetingSettingsHelper = new MeetingSettingsHelper();
    private final List<ZoomSDKAuthenticationListener> authenticationListeners = new ArrayList<>();

    public static ZoomSDK getInstance() {
        return sInstance;
    }

    private ZoomSDK() {
    }

    /**
     * Checks the key and secret and reports the result on the main thread. Initializing again (a
     * new start of the app) ends a meeting still running and drops every listener.
     */
    public void initialize(Context context, String appKey, String appSecret, String domain,
                           final ZoomSDKInitializeListener listener) {
        if (meetingService != null) {
            meetingService.shutdown();
        }
        authenticationListeners.clear();
        // Any non-empty key and secret pass here, and domain is ignored; the Zoom SDK rejects keys
        // its servers do not know.
        final int result = TextUtils.isEmpty(appKey) || TextUtils.isEmpty(appSecret)
                ? ERROR_ILLEGAL_APP_KEY_OR_SECRET : ERROR_SUCCESS;
        initialized = result == ERROR_SUCCESS;
        meetingService = initialized ? new MeetingService() : null;
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onZoomSDKInitializeResult(result, 0);
                }
            });
        }
    }

    /**
     * Null until initialization has succeeded.
     */
    public MeetingService getMeetingService() {
        return initialized ? meetingService : null;
    }

    public MeetingSettingsHelper getMeetingSettingsHelper() {
        return meetingSettingsHelper;
    }

    public void addAuthenticationListener(ZoomSDKAuthenticationListener listener) {
        if (listener != null && !authenticationListeners.contains(listener)) {
            authenticationListeners.add(listener);
        }
    }
}
