/*
 * Collects every login, status, meeting, call, multi-party and data-transfer event the engine
 * reports through the QualerexVideoMgrCallback interface and relays it unchanged to the observers
 * registered here. Each event method only posts a Runnable to one main-looper Handler, and so do
 * both registration methods. As a result, all access to the observer list happens on the main
 * thread, one message at a time, in queue order. The engine's call returns as soon as the message
 * is queued, and observers run later. An observer that throws is logged and skipped, so the
 * observers after it in the list still get the event.
 */
package com.qualerex.cloudroomvideosdk;

import android.os.Handler;
import android.os.Looper;

import com.qualerex.cloudroomvideosdk.model.CRVIDEOSDK_ERR_DEF;
import com.qualerex.cloudroomvideosdk.model.INVITE_STATUS;
import com.qualerex.cloudroomvideosdk.model.MeetInfo;
import com.qualerex.cloudroomvideosdk.model.UserStatus;
import com.qualerex.cloudroomvideosdk.QualerexVideoMgr.QualerexVideoMgrCallback;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * Singleton fan-out for login, call and data-channel events: the engine calls this one object and
 * each event is re-posted to the main thread and handed to every registered observer in
 * registration order.
 */
class MgrCallback implements QualerexVideoMgrCallback {
    /**
     * In the shown code this constant serves only as the monitor that getInstance locks on.
     */
    private static final String TAG = "MgrCallback";
    /**
     * Null until the first getInstance call; nothing shown ever resets it, so the first instance
     * lasts for the rest of the process.
     */
    private static MgrCallback mInstance = null;
    /**
     * Bound to the main looper, so every observer sees every event on the main thread whichever
     * thread the engine calls from; every list access below runs there.
     */
    private Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Delivery order is the order of the add calls. The contains check in registerCallback keeps
     * each observer in the list at most once, and because only posted runnables touch the list, it
     * needs no lock.
     */
    private LinkedList<QualerexVideoMgrCallback> mCallbacks = new LinkedList<QualerexVideoMgrCallback>();

    /**
     * Private so that getInstance is the only way to obtain an instance, which keeps a single
     * shared observer list.
     */
    private MgrCallback() {
    }

    public static MgrCallback getInstance() {
        // Checking and creating under one lock means two threads racing on the first call cannot
        // each build an instance. With two instances, observers registered on one would never see
        // the events the engine reports to the other.
        synchronized (TAG) {
            if (mInstance == null) {
                mInstance = new MgrCallback();
            }
        }
        return mInstance;
    }

    /**
     * Registration is posted, like every event, so it takes effect in order with them; the same
     * observer registered twice still sees each event once.
     */
    public void registerCallback(final QualerexVideoMgrCallback callback) {
        // Because of the post, the observer is not yet in the list when this method returns. An
        // event already queued ahead of this message is not delivered to it, while any event
        // posted after it is.
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                // contains compares with equals, so registering A and then A again leaves one
                // entry: the second runnable finds A and adds nothing.
                if (!mCallbacks.contains(callback)) {
                    mCallbacks.add(callback);
                }
            }
        });
    }

    /**
     * Removal is posted as well, so events queued before this call can still reach the observer.
     */
    public void unregisterCallback(final QualerexVideoMgrCallback callback) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                // LinkedList.remove(Object) drops the first equal entry and has no effect if there
                // is none. Calling unregister and then register for the same observer leaves it
                // registered, since the two runnables run in call order.
                mCallbacks.remove(callback);
            }
        });
    }

    /**
     * Every event method below follows this pattern. The parameters are final so the anonymous
     * Runnable can capture them, and every observer receives the values passed at call time, even
     * though delivery happens later on the main thread.
     */
    @Override
    public void loginSuccess(final String userID, final String extDat) {
        // Posting always defers delivery, even when the caller is already on the main thread, so a
        // main-thread caller never sees observers run inside its own call.
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                // An observer that calls registerCallback or unregisterCallback from inside this
                // loop only queues another message. The list therefore cannot change during
                // iteration, and the for-each never meets a ConcurrentModificationException. With
                // no observers registered, the event is simply dropped.
                for (QualerexVideoMgrCallback callback : mCallbacks) {
                    try {
                        callback.loginSuccess(userID, extDat);
                    } catch (Exception e) {
                        // The exception is caught per observer. If A and B are registered in that
                        // order and A throws, the stack trace is printed and B still receives the
                        // event. Only Exception subclasses are caught; an Error leaves the
                        // Runnable.
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * The error value is passed on as received; nothing here maps, checks or filters it, so every
     * observer sees the same CRVIDEOSDK_ERR_DEF and extDat.
     */
    @Override
    public void loginFail(final CRVIDEOSDK_ERR_DEF err, final String extDat) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (QualerexVideoMgrCallback callback : mCallbacks) {
                    try {
                        callback.loginFail(err, extDat);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Same relay with a single argument; no state in this class changes on this event, so any
     * reaction to it lives in the observers.
     */
    @Override
    public void lineOff(final CRVIDEOSDK_ERR_DEF code) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (QualerexVideoMgrCallback callback : mCallbacks) {
                    try {
                        callback.lineOff(code);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Success and failure arrive as separate methods, each relayed on its own, so an observer that
     * needs both outcomes must implement both.
     */
    @Override
    public void setDNDStatusSuccess(final String extDat) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (QualerexVideoMgrCallback callback : mCallbacks) {
                    try {
                        callback.setDNDStatusSuccess(extDat);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public void setDNDStatusFail(final CRVIDEOSDK_ERR_DEF err, final String extDat) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (QualerexVideoMgrCallback callback : mCallbacks) {
                    try {
                        callback.setDNDStatusFail(err, extDat);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * The ArrayList is captured by reference, not copied. Every observer receives the same list
     * object, so a change one observer makes to it is visible to the observers after it in the
     * list.
     */
    @Override
    public void getUserStatusRslt(final CRVIDEOSDK_ERR_DEF err, final ArrayList<UserStatus> userStatuses, final String extDat) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (QualerexVideoMgrCallback callback : mCallbacks) {
                    try {
                        callback.getUserStatusRslt(err, userStatuses, extDat);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * The one UserStatus object is shared across all observers in the same way.
     */
    @Override
    public void notifyUserStatus(final UserStatus userStatus) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (QualerexVideoMgrCallback callback : mCallbacks) {
                    try {
                        callback.notifyUserStatus(userStatus);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * The MeetInfo instance is handed to each observer as is, shared rather than duplicated per
     * observer.
     */
    @Override
    public void createMeetingSuccess(final MeetInfo meetInfo, final String extDat) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (QualerexVideoMgrCallback callback : mCallbacks) {
                    try {
                        callback.createMeetingSuccess(meetInfo, extDat);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public void createMeetingFail(final CRVIDEOSDK_ERR_DEF err, final String extDat) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (QualerexVideoMgrCallback callback : mCallbacks) {
                    try {
                        callback.createMeetingFail(err, extDat);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * One method carries err whatever the outcome, and this class does not branch on its value.
     */
    @Override
    public void destroyMeetingRslt(final CRVIDEOSDK_ERR_DEF err, final String extDat) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (QualerexVideoMgrCallback callback : mCallbacks) {
                    try {
                        callback.destroyMeetingRslt(err, extDat);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * As with getUserStatusRslt, the captured list is the caller's own object, shared by every
     * observer.
     */
    @Override
    public void getMeetingSuccess(final ArrayList<MeetInfo> meetInfos, final String extDat) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (QualerexVideoMgrCallback callback : mCallbacks) {
                    try {
                        callback.getMeetingSuccess(meetInfos, extDat);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public void getMeetingFailed(final CRVIDEOSDK_ERR_DEF err, final String extDat) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (QualerexVideoMgrCallback callback : mCallbacks) {
                    try {
                        callback.getMeetingFailed(err, extDat);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Events posted from one thread reach observers in posting order, because the main looper runs
     * undelayed messages first in, first out. A callSuccess posted before a notifyCallAccepted is
     * delivered before it.
     */
    @Override
    public void callSuccess(final String callID, final String extDat) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (QualerexVideoMgrCallback callback : mCallbacks) {
                    try {
                        callback.callSuccess(callID, extDat);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public void callFail(final String userID, final CRVIDEOSDK_ERR_DEF err, final String extDat) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (QualerexVideoMgrCallback callback : mCallbacks) {
                    try {
                        callback.callFail(userID, err, extDat);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * All four values are captured together in one message, so observers always see the callID,
     * MeetInfo, userID and extDat of the same call.
     */
    @Override
    public void notifyCallIn(final String callID, final MeetInfo meetInfo, final String userID, final String extDat) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (QualerexVideoMgrCallback callback : mCallbacks) {
                    try {
                        callback.notifyCallIn(callID, meetInfo, userID, extDat);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public void acceptCallSuccess(final String callID, final String extDat) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (QualerexVideoMgrCallback callback : mCallbacks) {
                    try {
                        callback.acceptCallSuccess(callID, extDat);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * The failure is delivered on the main thread even when the engine reports it from a worker
     * thread, so observers may update views directly.
     */
    @Override
    public void acceptCallFail(final String callID, final CRVIDEOSDK_ERR_DEF err, final String extDat) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (QualerexVideoMgrCallback callback : mCallbacks) {
                    try {
                        callback.acceptCallFail(callID, err, extDat);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public void rejectCallSuccess(final String callID, final String extDat) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (QualerexVideoMgrCallback callback : mCallbacks) {
                    try {
                        callback.rejectCallSuccess(callID, extDat);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public void rejectCallFail(final String callID, final CRVIDEOSDK_ERR_DEF err, final String extDat) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (QualerexVideoMgrCallback callback : mCallbacks) {
                    try {
                        callback.rejectCallFail(callID, err, extDat);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public void hangupCallSuccess(final String callID, final String extDat) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (QualerexVideoMgrCallback callback : mCallbacks) {
                    try {
                        callback.hangupCallSuccess(callID, extDat);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public void hangupCallFail(final String callID, final CRVIDEOSDK_ERR_DEF err, final String extDat) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (QualerexVideoMgrCallback callback : mCallbacks) {
                    try {
                        callback.hangupCallFail(callID, err, extDat);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public void notifyCallRejected(final String callID, final CRVIDEOSDK_ERR_DEF err, final String extDat) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (QualerexVideoMgrCallback callback : mCallbacks) {
                    try {
                        callback.notifyCallRejected(callID, err, extDat);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * The MeetInfo reaches observers as the engine supplied it; no copy is kept here for later
     * lookups.
     */
    @Override
    public void notifyCallAccepted(final String callID, final MeetInfo meetInfo, final String extDat) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (QualerexVideoMgrCallback callback : mCallbacks) {
                    try {
                        callback.notifyCallAccepted(callID, meetInfo, extDat);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public void notifyCallHungup(final String callID, final String extDat) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (QualerexVideoMgrCallback callback : mCallbacks) {
                    try {
                        callback.notifyCallHungup(callID, extDat);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public void startStatusPushRslt(final CRVIDEOSDK_ERR_DEF err, final String extDat) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (QualerexVideoMgrCallback callback : mCallbacks) {
                    try {
                        callback.startStatusPushRslt(err, extDat);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * The first parameter is named callIdx here and passed straight through; nothing in this class
     * reads it.
     */
    @Override
    public void callMorePartyRslt(final String callIdx, final CRVIDEOSDK_ERR_DEF err, final String extDat) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (QualerexVideoMgrCallback callback : mCallbacks) {
                    try {
                        callback.callMorePartyRslt(callIdx, err, extDat);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * The INVITE_STATUS value is forwarded as is; this class keeps no per-user status and does not
     * compare it with earlier events.
     */
    @Override
    public void notifyCallMorePartyStatus(final String userID, final INVITE_STATUS status) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (QualerexVideoMgrCallback callback : mCallbacks) {
                    try {
                        callback.notifyCallMorePartyStatus(userID, status);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public void cancelCallMorePartyRslt(final String userID, final CRVIDEOSDK_ERR_DEF err, final String extDat) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (QualerexVideoMgrCallback callback : mCallbacks) {
                    try {
                        callback.cancelCallMorePartyRslt(userID, err, extDat);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public void stopStatusPushRslt(final CRVIDEOSDK_ERR_DEF err, final String extDat) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (QualerexVideoMgrCallback callback : mCallbacks) {
                    try {
                        callback.stopStatusPushRslt(err, extDat);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * sendID is passed through without being stored, so matching a result to the send that
     * produced it is left to the observers.
     */
    @Override
    public void sendCmdRlst(final String sendID, final CRVIDEOSDK_ERR_DEF err, final String extDat) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (QualerexVideoMgrCallback callback : mCallbacks) {
                    try {
                        callback.sendCmdRlst(sendID, err, extDat);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public void notifyCmdData(final String userID, final String cmd) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (QualerexVideoMgrCallback callback : mCallbacks) {
                    try {
                        callback.notifyCmdData(userID, cmd);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public void sendBufferRlst(final String sendID, final CRVIDEOSDK_ERR_DEF err, final String extDat) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (QualerexVideoMgrCallback callback : mCallbacks) {
                    try {
                        callback.sendBufferRlst(sendID, err, extDat);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public void notifyBufferData(final String userID, final String data) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (QualerexVideoMgrCallback callback : mCallbacks) {
                    try {
                        callback.notifyBufferData(userID, data);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public void sendFileRlst(final String sendID, final String fileName, final CRVIDEOSDK_ERR_DEF err, final String extDat) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (QualerexVideoMgrCallback callback : mCallbacks) {
                    try {
                        callback.sendFileRlst(sendID, fileName, err, extDat);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Three strings are relayed, and since Java strings are immutable, sharing them across
     * observers cannot let one observer change what another sees.
     */
    @Override
    public void notifyFileData(final String userID, final String fileName, final String data) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (QualerexVideoMgrCallback callback : mCallbacks) {
                    try {
                        callback.notifyFileData(userID, fileName, data);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * The two int sizes are copied into the Runnable when it is posted. Each call queues its own
     * message and nothing merges them: ten progress reports with two observers registered make
     * twenty observer calls, delivered in report order.
     */
    @Override
    public void sendProgress(final String sendID, final int finishedSize, final int totalSize, final String fileName) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (QualerexVideoMgrCallback callback : mCallbacks) {
                    try {
                        callback.sendProgress(sendID, finishedSize, totalSize, fileName);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Observers unregistered by the time this message runs do not receive it, because the list is
     * read when the Runnable runs, not when it is posted.
     */
    @Override
    public void notifyCancelSend(final String sendID) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (QualerexVideoMgrCallback callback : mCallbacks) {
                    try {
                        callback.notifyCancelSend(sendID);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Because this class is not abstract, every method of QualerexVideoMgrCallback must be
     * overridden here. A method added to the interface fails compilation until a relay like this
     * one is written for it.
     */
    @Override
    public void cancelSendRlst(final String sendID, final CRVIDEOSDK_ERR_DEF err, final String extDat) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (QualerexVideoMgrCallback callback : mCallbacks) {
                    try {
                        callback.cancelSendRlst(sendID, err, extDat);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
}
