/*
 * Runs once per process before any screen: publishes the application and its event bridge through
 * static getters, then starts the meeting SDK helpers and the video SDK in a fixed order, logging
 * the video SDK's init result rather than acting on it.
 */
package com.quavofen;

import android.app.Application;

import com.dratalia.ydkc.meeting.core.ZoomSdkHelper;
import com.dratalia.ydkc.meeting.setting.Constants;
import com.dratalia.ydkc.op.weiyi.WySdkHelper;
import com.dratalia.ydkc.op.yw.YWSDKHelper;
import com.dratalia.ydkc.utils.LogUtil;
import com.qualerex.cloudroomvideosdk.QualerexVideoSDK;
import com.qualerex.cloudroomvideosdk.model.CRVIDEOSDK_ERR_DEF;
import com.qualerex.cloudroomvideosdk.model.SdkInitDat;

/**
 * The app process: keeps itself and the event bridge reachable statically, and starts the three
 * meeting SDKs once, since no screen does.
 */
public class MainApplication extends Application {

    private static final String TAG = ".MainApplication";

    // Update with your Weiyi meeting app and company IDs.
    private static final String WY_APP_ID = "YOUR_WY_APP_ID";
    private static final String WY_COMPANY_ID = "YOUR_WY_COMPANY_ID";

    private static MainApplication sInstance;
    /**
     * Both statics stay null until onCreate runs, so any caller reaching them earlier gets null.
     */
    private static EventEmitterManager sEventEmitterManager;

    public static MainApplication getInstance() {
        return sInstance;
    }

    public static EventEmitterManager getEventEmitterManager() {
        return sEventEmitterManager;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        sEventEmitterManager = new EventEmitterManager(this);

        ZoomSdkHelper.getInstance().init(Constants.APP_KEY, Constants.APP_SECRET, Constants.WEB_DOMAIN);
        WySdkHelper.getInstance().init(this, WY_APP_ID, WY_COMPANY_ID);

        // Only the data path is set here, and it points at the app's private internal files
        // directory; oemID keeps its default.
        SdkInitDat sdkInitDat = new SdkInitDat();
        sdkInitDat.sdkDatSavePath = getFilesDir().getAbsolutePath();
        CRVIDEOSDK_ERR_DEF rslt = QualerexVideoSDK.getInstance().init(this, sdkInitDat);
        // The result is only logged, so a failed init does not stop the process from starting or
        // the next helper from getting its context.
        LogUtil.log(TAG, "QualerexVideoSDK init " + rslt);
        YWSDKHelper.getInstance().setContext(this);
    }
}
