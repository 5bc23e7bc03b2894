/*
 * Fans queue events out from one shared object to any number of listeners. Each
 * QualerexQueueCallback method posts a runnable to a Handler. When the runnable runs, it passes
 * the captured arguments to every registered listener in list order. Registering and unregistering
 * are posted to the same Handler, so the listener list is only read or changed on that Handler's
 * thread, and all changes and events are applied in the order they were posted. An exception from
 * one listener is swallowed, so the remaining listeners still get the event.
 */
package com.qualerex.cloudroomvideosdk;

import android.os.Handler;

import com.qualerex.cloudroomvideosdk.QualerexQueue.QualerexQueueCallback;
import com.qualerex.cloudroomvideosdk.model.CRVIDEOSDK_ERR_DEF;
import com.qualerex.cloudroomvideosdk.model.QueueStatus;
import com.qualerex.cloudroomvideosdk.model.QueuingInfo;
import com.qualerex.cloudroomvideosdk.model.UserInfo;

import java.util.LinkedList;

class QueueCallback implements QualerexQueueCallback{
    /**
     * Besides tagging, this string constant serves as the lock object in getInstance.
     */
    private static final String TAG ="QueueCallback";
    /**
     * Lazily created single instance shared by every caller of getInstance.
     */
    private static QueueCallback mInstance = null;
    /**
     * Created with no Looper argument, so it binds to the Looper of the thread that first calls
     * getInstance; all list access and delivery run on that thread.
     */
    private Handler  mMainHandler = new Handler();
    /**
     * Listeners in registration order; registerCallback's contains check keeps duplicates out.
     */
    private LinkedList<QualerexQueueCallback> mCallbacks = new LinkedList<QualerexQueueCallback>();

    private QueueCallback(){
    }

    /**
     * The null check and the construction both happen inside the lock, so two concurrent first
     * calls still produce a single instance and a single Handler.
     */
    public static QueueCallback getInstance(){
        synchronized (TAG){
            if(mInstance == null)
                mInstance = new QueueCallback();
        }

        return mInstance;
    }

    /**
     * Asynchronous: the callback is added only when the posted runnable runs, and only if an equal
     * one is not already listed, so registering twice leaves one entry.
     */
    public void registerCallback(final QualerexQueueCallback callback)
    {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if(! mCallbacks.contains(callback)){
                    try {
                        mCallbacks.add(callback);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Also posted, so an event posted before this call still reaches the callback; removing a
     * callback that is not listed leaves the list unchanged.
     */
    public void unregisterCallback(final QualerexQueueCallback callback)
    {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    mCallbacks.remove(callback);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void initQueueDatRslt(final CRVIDEOSDK_ERR_DEF sdkErr, final String cookie) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                // A listener that registers or unregisters during delivery only posts more work,
                // so the list is not changed while this loop iterates it.
                for(QualerexQueueCallback callback : mCallbacks)
                {
                    // The empty catch discards a listener's exception without logging and
                    // continues with the next listener.
                    try {
                        callback.initQueueDatRslt(sdkErr, cookie);
                    } catch (Exception e) {
                    }
                }
            }});
    }

    @Override
    public void queueStatusChanged(final QueueStatus queStatus) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                for(QualerexQueueCallback callback : mCallbacks)
                {
                    try {
                        callback.queueStatusChanged(queStatus);
                    } catch (Exception e) {
                    }
                }
            }});
    }

    @Override
    public void queuingInfoChanged(final QueuingInfo queuingInfo) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                for(QualerexQueueCallback callback : mCallbacks)
                {
                    try {
                        callback.queuingInfoChanged(queuingInfo);
                    } catch (Exception e) {
                    }
                }
            }});
    }

    @Override
    public void startQueuingRslt(final CRVIDEOSDK_ERR_DEF sdkErr, final String cookie) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                for(QualerexQueueCallback callback : mCallbacks)
                {
                    try {
                        callback.startQueuingRslt(sdkErr, cookie);
                    } catch (Exception e) {
                    }
                }
            }});
    }

    @Override
    public void stopQueuingRslt(final CRVIDEOSDK_ERR_DEF sdkErr, final String cookie) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                for(QualerexQueueCallback callback : mCallbacks)
                {
                    try {
                        callback.stopQueuingRslt(sdkErr, cookie);
                    } catch (Exception e) {
                    }
                }
            }});
    }

    /**
     * Same posting pattern; queID is forwarded unchanged next to the error code and cookie.
     */
    @Override
    public void startServiceRslt(final int queID, final CRVIDEOSDK_ERR_DEF sdkErr, final String cookie) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                for(QualerexQueueCallback callback : mCallbacks)
                {
                    try {
                        callback.startServiceRslt(queID, sdkErr, cookie);
                    } catch (Exception e) {
                    }
                }
            }});
    }

    @Override
    public void stopServiceRslt(final int queID, final CRVIDEOSDK_ERR_DEF sdkErr, final String cookie) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                for(QualerexQueueCallback callback : mCallbacks)
                {
                    try {
                        callback.stopServiceRslt(queID, sdkErr, cookie);
                    } catch (Exception e) {
                    }
                }
            }});
    }

    @Override
    public void responseAssignUserRslt(final CRVIDEOSDK_ERR_DEF sdkErr, final String cookie) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                for(QualerexQueueCallback callback : mCallbacks)
                {
                    try {
                        callback.responseAssignUserRslt(sdkErr, cookie);
                    } catch (Exception e) {
                    }
                }
            }});
    }

    /**
     * Carries only the assigned user, with no error code or cookie.
     */
    @Override
    public void autoAssignUser(final UserInfo usr) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                for(QualerexQueueCallback callback : mCallbacks)
                {
                    try {
                        callback.autoAssignUser(usr);
                    } catch (Exception e) {
                    }
                }
            }});
    }

    @Override
    public void reqAssignUserRslt(final CRVIDEOSDK_ERR_DEF sdkErr, final UserInfo usr, final String cookie) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                for(QualerexQueueCallback callback : mCallbacks)
                {
                    try {
                        callback.reqAssignUserRslt(sdkErr, usr, cookie);
                    } catch (Exception e) {
                    }
                }
            }});
    }

    /**
     * The cancelled assignment is identified only by queue id and user id strings, passed through
     * as given.
     */
    @Override
    public void cancelAssignUser(final int queID, final String usrID) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                for(QualerexQueueCallback callback : mCallbacks)
                {
                    try {
                        callback.cancelAssignUser(queID, usrID);
                    } catch (Exception e) {
                    }
                }
            }});
    }
}
