/*
 * Sets up the native video SDK for an Android app. Creating the singleton creates the
 * MeetingMgrHelper and MeetingHelper singletons and loads the native libraries in a fixed order,
 * so native methods are linked before any call. init then initializes both helpers, registers the
 * WebRTC context once, and runs the native init. It maps the native int result onto
 * CRVIDEOSDK_ERR_DEF and connects the four native managers to their dispatcher singletons.
 */
package com.qualerex.cloudroomvideosdk;

import android.content.Context;
import android.util.Log;

import com.qualerex.cloudroomvideosdk.model.CRVIDEOSDK_ERR_DEF;
import com.qualerex.cloudroomvideosdk.model.SDK_LOG_LEVEL_DEF;
import com.qualerex.cloudroomvideosdk.model.SdkInitDat;
import com.qualerex.tool.AndroidTool;
import com.qualerex.tool.MeetingHelper;
import com.qualerex.tool.MeetingMgrHelper;

import org.zenvavio.crvedemo.NativeWebRtcContextRegistry;

public class QualerexVideoSDK {
    //////////////////////////
    //定义成单体
    private static String TAG = "QualerexVideoSDK";

    private static QualerexVideoSDK mInstance = null;
    /**
     * If loading fails, the error is only logged and the instance is still created. Later native
     * calls would then throw UnsatisfiedLinkError.
     */
    private QualerexVideoSDK()
    {
        MeetingMgrHelper.getInstance();
        MeetingHelper.getInstance();
        try {
            System.loadLibrary("gnustl_shared");//先加载其它库目标文件
            System.loadLibrary("Qt5Core");//先加载其它库目标文件
            System.loadLibrary("Qt5AndroidExtras");//先加载其它库目标文件
            System.loadLibrary("Qt5Network");//先加载其它库目标文件
            System.loadLibrary("QualerexVideoSDK_Android");//应用程序加载SDK库目标文件
        }catch (Exception | UnsatisfiedLinkError e) {
            Log.e(TAG, "initSDK loadLibrary fail!");
        }
    }

    public static QualerexVideoSDK getInstance() {
        synchronized (TAG) {
            if (mInstance == null) {
                mInstance = new QualerexVideoSDK();
            }
        }
        return mInstance;
    }


    //web crv
    private NativeWebRtcContextRegistry contextRegistry = null;
    //初始化SDK，只需要执行1次
    public CRVIDEOSDK_ERR_DEF init(Context context, SdkInitDat dat) {
		// MeetingHelper is initialized only if MeetingMgrHelper succeeds. Either failure returns
		// CRVIDEOSDK_UNKNOWERR before the native init runs.
		if(!MeetingMgrHelper.getInstance().init(context, dat.oemID, context.getPackageName())){
			Log.e(TAG,"initSDK fail!(MeetingMgrHelper)");
			return CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_UNKNOWERR;
		}else if(!MeetingHelper.getInstance().init(context, dat.oemID, context.getPackageName())){
			Log.e(TAG,"initSDK fail!(MeetingHelper)");
			return CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_UNKNOWERR;
		}else{
			if (contextRegistry == null) {
				contextRegistry = new NativeWebRtcContextRegistry();
				contextRegistry.register(context);
			}
			int initRslt = init(dat);

			//超出范围的返回值按索引1处理
			CRVIDEOSDK_ERR_DEF rslts[] = CRVIDEOSDK_ERR_DEF.values();
			// An in-range value selects the constant at that ordinal, so a native result of 2 maps
			// to the third constant.
			if(initRslt < 0 || initRslt >= rslts.length)
				initRslt = 1;
			CRVIDEOSDK_ERR_DEF res = rslts[initRslt]; 

			writeLog(SDK_LOG_LEVEL_DEF.SDKLEVEL_DEBUG, "initSDK supportOpenGLES20 "+AndroidTool.supportOpenGLES20(context));
		
			// These calls run whatever the native result was. The getInstance calls also create
			// the dispatchers, so HttpFileMgrCallback's Handler binds to the thread running init.
			QualerexVideoMgr.getInstance().setCallback(MgrCallback.getInstance());
			QualerexQueue.getInstance().setCallback(QueueCallback.getInstance());
			QualerexHttpFileMgr.getInstance().setCallback(HttpFileMgrCallback.getInstance());
			QualerexVideoMeeting.getInstance().setCallback(MeetingCallback.getInstance());
			
			return res;
		}
    }

    //写Log信息并保存到本地 此接口建议写入你们APP操作信息进行记录，看这些日志可以按步还原你们APP的操作流程
    public void writeLog(SDK_LOG_LEVEL_DEF level, String log) {
        // Only the constant's ordinal crosses to native code, so the enum's declaration order
        // decides the level value.
        writeLog(level.ordinal(), log);
    }

    //SDK是否已经初始化完毕
    public native boolean isInitSuccess();
    //获取SDK版本号
    public native String GetQualerexVideoSDKVer();
    //SDK服务器地址设置
    public native void setServerAddr(String adress);
    public native String serverAddr();
    //SDK写入日志开关
    public native void setLogOpen(boolean open);

    //反初始化和SDK服务连接断开
    public native void uninit();

    //开启日志上报
    public native void startLogReport(String logReportSvrUrl, String extInfo);
    //停止日志上报
    public native void stopLogReport();

    //初始化SDK
    private native int init(SdkInitDat dat);
    //写Log信息并保存到本地
    private native void writeLog(int level, String log);
}
