/*
 * Fans out file-transfer events from the HTTP file manager to any number of listeners. Every event
 * and every register or unregister is re-posted onto one Handler, so the listener list is only
 * touched on that Handler's thread. Because everything goes through the same queue, operations run
 * in call order: a listener registered before an event is posted sees that event, and one
 * registered after it does not. QualerexVideoSDK.init hands this singleton to
 * QualerexHttpFileMgr.setCallback.
 */
package com.qualerex.cloudroomvideosdk;

import android.os.Handler;

import com.qualerex.cloudroomvideosdk.QualerexHttpFileMgr.QualerexHttpFileMgrCallback;
import com.qualerex.cloudroomvideosdk.model.HttpTransferState;

import java.util.LinkedList;

//接收HttpFileMgr的控制信息(只在主线程处理)
//Recieve the status from HttpFileMgr(handle it in main thread)
class HttpFileMgrCallback implements QualerexHttpFileMgrCallback{
	private static final String TAG = "HttpFileMgrCallback";
	private static HttpFileMgrCallback mInstance = null;
	
	/**
	 * Creates the single instance lazily under a lock on TAG. The no-argument Handler is built at
	 * that moment, so it binds to the Looper of the thread that first calls this method.
	 */
	public static HttpFileMgrCallback getInstance() {
        synchronized (TAG) {
            if (mInstance == null) {
                mInstance = new HttpFileMgrCallback();
            }
        }
        return mInstance;
    }
	

	private Handler mMainHandler =  new Handler();
	private LinkedList<QualerexHttpFileMgrCallback> mCallbacks = new LinkedList<QualerexHttpFileMgrCallback>();
	private HttpFileMgrCallback()
	{
		
	}
	
	
	//注册接收HttpFileMgr对象的控制信息
	//Register callback to accept the status from HttpFileMgr object
	public void registerCallback(final QualerexHttpFileMgrCallback callback){
		mMainHandler.post(new Runnable() {
			
			@Override
			public void run(){
				// The contains check keeps a listener from being added twice, so each listener
				// receives each event once.
				if(!mCallbacks.contains(callback))
				{
					try {
						mCallbacks.add(callback);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
	}
	
	//取消观察者操作
	//unregister callback
	public void unregisterCallback(final QualerexHttpFileMgrCallback callback){
		mMainHandler.post(new Runnable() {
			
			@Override
			public void run(){
				try {
					mCallbacks.remove(callback);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	
	
	@Override
	public void fileStateChanged(final String localFile, final HttpTransferState state) {
		mMainHandler.post(new Runnable() {
			
			@Override
			public void run(){
				// An exception from one listener is swallowed so the remaining listeners still get
				// the event. Unregistering is itself posted, so a listener that unregisters from
				// inside its callback does not change the list while this loop runs.
				for ( QualerexHttpFileMgrCallback callback : mCallbacks ) {
	                try {
						callback.fileStateChanged(localFile, state);
					} catch (Exception e) {
					}
	            }
			}
		});
	}

	@Override
	public void fileProgress(final String localFile, final int finisedSize, final int totalSize) {
		mMainHandler.post(new Runnable() {
			
			@Override
			public void run(){
				for ( QualerexHttpFileMgrCallback callback : mCallbacks ) {
	                try {
						callback.fileProgress(localFile, finisedSize, totalSize);
					} catch (Exception e) {
					}
	            }
			}
		});
	}

	@Override
	public void fileFinished(final String localFile, final int rslt) {
		mMainHandler.post(new Runnable() {
			
			@Override
			public void run(){
				for ( QualerexHttpFileMgrCallback callback : mCallbacks ) {
	                try {
						callback.fileFinished(localFile, rslt);
					} catch (Exception e) {
					}
	            }
			}
		});
	}
}
