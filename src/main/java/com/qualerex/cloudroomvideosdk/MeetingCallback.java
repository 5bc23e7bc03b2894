/*
 * Relays every QualerexVideoCallback event, from whatever thread the engine calls on, to a list of
 * observers kept on the main thread. Each event method captures its arguments in final parameters
 * and posts one Runnable to the shared main-looper Handler. That Runnable walks mCallbacks and
 * calls the same method on each observer. Register and unregister go through the same queue, so
 * list changes and dispatches run one at a time and this class never touches the list off the main
 * thread. An observer that throws an Exception is logged and skipped, and the observers after it
 * still get the event.
 */
package com.qualerex.cloudroomvideosdk;

import android.os.Handler;
import android.os.Looper;
import android.graphics.Rect;

import com.qualerex.cloudroomvideosdk.model.ASTATUS;
import com.qualerex.cloudroomvideosdk.model.CRVIDEOSDK_ERR_DEF;
import com.qualerex.cloudroomvideosdk.model.DiskSummary;
import com.qualerex.cloudroomvideosdk.model.FileInfo;
import com.qualerex.cloudroomvideosdk.model.MAIN_PAGE;
import com.qualerex.cloudroomvideosdk.model.MEDIA_STOP_REASON;
import com.qualerex.cloudroomvideosdk.model.RECORD_FILE_STATE;
import com.qualerex.cloudroomvideosdk.model.RECORD_STATE;
import com.qualerex.cloudroomvideosdk.model.RecContentItem;
import com.qualerex.cloudroomvideosdk.model.ScreenMarkData;
import com.qualerex.cloudroomvideosdk.model.Size;
import com.qualerex.cloudroomvideosdk.model.SubPage;
import com.qualerex.cloudroomvideosdk.model.SubPageInfo;
import com.qualerex.cloudroomvideosdk.model.UsrVideoId;
import com.qualerex.cloudroomvideosdk.model.VIDEO_WALL_MODE;
import com.qualerex.cloudroomvideosdk.model.VSTATUS;
import com.qualerex.cloudroomvideosdk.QualerexVideoMeeting.QualerexVideoCallback;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * Singleton fan-out for meeting events: the engine calls this one object and each event is
 * re-posted to the main thread and handed to every registered observer in registration order.
 */
class MeetingCallback implements QualerexVideoCallback {
    /**
     * The only use of TAG in this class is as the monitor getInstance synchronizes on; as a string
     * constant it is interned, so the same object is locked on every call.
     */
    private static final String TAG = "MeetingCallback";
    /**
     * Created lazily by getInstance and never reset in this class, so once made, one dispatcher
     * and one observer list serve every caller for the life of the class.
     */
    private static MeetingCallback mInstance = null;
    /**
     * Bound to the main looper, so every observer sees every event on the main thread whichever
     * thread the engine calls from; every list access below runs there.
     */
    private Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Observers in the order they were added, with no duplicates. It is read and changed only
     * inside Runnables that mMainHandler runs, which is why a plain LinkedList without locking is
     * enough here.
     */
    private LinkedList<QualerexVideoCallback> mCallbacks = new LinkedList<QualerexVideoCallback>();

    /**
     * Private so that getInstance is the only way to obtain the dispatcher; the Handler and the
     * list are built by field initializers when the single instance is constructed.
     */
    private MeetingCallback() {
    }

    /**
     * The null check and the construction both run under the lock, so two threads making the first
     * call at once still create just one instance; later calls find it set and skip construction.
     */
    public static MeetingCallback getInstance() {
        synchronized (TAG) {
            if (mInstance == null) {
                mInstance = new MeetingCallback();
            }
        }
        // Read after leaving the block; for the thread that created the instance this is the
        // object it just stored.
        return mInstance;
    }

    /**
     * Registration is posted, like every event, so it takes effect in order with them; the same
     * observer registered twice still sees each event once.
     */
    public void registerCallback(final QualerexVideoCallback callback) {
        // Because this is posted, an observer that registers another while handling an event does
        // not change mCallbacks during that loop. The new observer is added afterwards and
        // receives events whose Runnables run after this one.
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                // contains compares with equals, so an observer equal to one already listed counts
                // as a duplicate and is not added a second time.
                if (!mCallbacks.contains(callback)) {
                    mCallbacks.add(callback);
                }
            }
        });
    }

    /**
     * Removal is posted as well, so events queued before this call can still reach the observer.
     */
    public void unregisterCallback(final QualerexVideoCallback callback) {
        // Posting also means an observer that unregisters itself from inside a callback does not
        // alter mCallbacks while the for-each loop iterates it, which could otherwise raise
        // ConcurrentModificationException.
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Removes the first equal element and does nothing if the observer is absent, for
                // example one that was never registered or was already removed.
                mCallbacks.remove(callback);
            }
        });
    }

    /**
     * The error value is delivered unchanged. Runnables posted from one thread run in posting
     * order, so a result the engine posts before later meeting events from the same thread reaches
     * observers first.
     */
    @Override
    public void enterMeetingRslt(final CRVIDEOSDK_ERR_DEF error) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (QualerexVideoCallback callback : mCallbacks) {
                    // The try sits inside the loop, once per observer, so a failing observer stops
                    // neither the loop nor later events; an Error is not an Exception and would
                    // escape the Runnable.
                    try {
                        callback.enterMeetingRslt(error);
                    } catch (Exception e) {
                        // The failure is only printed to the stack trace output; nothing is
                        // reported back to the engine or to the other observers.
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * With no arguments, the Runnable carries only the call itself. If no observer is registered
     * when it runs, the event is simply dropped; as with every method here, nothing is kept to
     * replay to later observers.
     */
    @Override
    public void meetingStopped() {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (QualerexVideoCallback callback : mCallbacks) {
                    try {
                        callback.meetingStopped();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Delivered exactly like meetingStopped but as a separate event; the two are ordered only by
     * the order in which their posts reach the main queue.
     */
    @Override
    public void meetingDropped() {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (QualerexVideoCallback callback : mCallbacks) {
                    try {
                        callback.meetingDropped();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * The observer list is read when the Runnable runs, not when the engine calls. An observer
     * whose registration post lands before this one therefore still receives the result.
     */
    @Override
    public void stopMeetingRslt(final CRVIDEOSDK_ERR_DEF error) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (QualerexVideoCallback callback : mCallbacks) {
                    try {
                        callback.stopMeetingRslt(error);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * userID is forwarded as given; nothing here checks it, so a null ID would reach observers as
     * null.
     */
    @Override
    public void userEnterMeeting(final String userID) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (QualerexVideoCallback callback : mCallbacks) {
                    try {
                        callback.userEnterMeeting(userID);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * The only link to userEnterMeeting is queue order: if the engine posts both from one thread,
     * observers see the enter before the leave.
     */
    @Override
    public void userLeftMeeting(final String userID) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (QualerexVideoCallback callback : mCallbacks) {
                    try {
                        callback.userLeftMeeting(userID);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * oldValue and newValue pass through as the engine gave them; the dispatcher neither compares
     * them nor suppresses a call where the two are equal.
     */
    @Override
    public void audioStatusChanged(final String userID, final ASTATUS oldValue, final ASTATUS newValue) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (QualerexVideoCallback callback : mCallbacks) {
                    try {
                        callback.audioStatusChanged(userID, oldValue, newValue);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Each call posts its own Runnable holding that call's energy and tvad, so rapid updates queue
     * up one per call and all are delivered; none are coalesced.
     */
    @Override
    public void micEnergyUpdate(final String userID, final int energy, final int tvad) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (QualerexVideoCallback callback : mCallbacks) {
                    try {
                        callback.micEnergyUpdate(userID, energy, tvad);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * VSTATUS values are forwarded the same way as in audioStatusChanged, with no check for equal
     * old and new states.
     */
    @Override
    public void videoStatusChanged(final String userID, final VSTATUS oldValue, final VSTATUS newValue) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (QualerexVideoCallback callback : mCallbacks) {
                    try {
                        callback.videoStatusChanged(userID, oldValue, newValue);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * The Runnable only signals that a change happened, with no data attached; one observer
     * throwing while handling it does not keep the rest from being told.
     */
    @Override
    public void audioDevChanged() {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (QualerexVideoCallback callback : mCallbacks) {
                    try {
                        callback.audioDevChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Unlike audioDevChanged this event carries a userID, which is forwarded unchanged to each
     * observer.
     */
    @Override
    public void videoDevChanged(final String userID) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (QualerexVideoCallback callback : mCallbacks) {
                    try {
                        callback.videoDevChanged(userID);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Success and failure both arrive through this one call; the dispatcher forwards isOK without
     * acting on it.
     */
    @Override
    public void openVideoRslt(final String userID, final boolean isOK) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (QualerexVideoCallback callback : mCallbacks) {
                    try {
                        callback.openVideoRslt(userID, isOK);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * newVideoID is a primitive copied at call time, so the value delivered is the one the engine
     * passed, however long the post waits in the queue.
     */
    @Override
    public void defVideoChanged(final String userID, final short newVideoID) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (QualerexVideoCallback callback : mCallbacks) {
                    try {
                        callback.defVideoChanged(userID, newVideoID);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * No record of mainVideoID is kept here, so an observer registered after this event runs does
     * not learn the value from this class.
     */
    @Override
    public void notifyMainVideo(final String mainVideoID) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (QualerexVideoCallback callback : mCallbacks) {
                    try {
                        callback.notifyMainVideo(mainVideoID);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * excepID is forwarded as is; every registered observer gets the event, and this class does no
     * filtering by that ID.
     */
    @Override
    public void notifyAllAudioClose(final String excepID) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (QualerexVideoCallback callback : mCallbacks) {
                    try {
                        callback.notifyAllAudioClose(excepID);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Observers receive the same VIDEO_WALL_MODE value one after another on the main thread, so no
     * two of them handle it at the same time.
     */
    @Override
    public void notifyVideoWallMode(final VIDEO_WALL_MODE videoWallMode) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (QualerexVideoCallback callback : mCallbacks) {
                    try {
                        callback.notifyVideoWallMode(videoWallMode);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * isOpen is a primitive captured by value when the engine calls, and observers receive that
     * value.
     */
    @Override
    public void notifyLockRoomFail(final boolean isOpen) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (QualerexVideoCallback callback : mCallbacks) {
                    try {
                        callback.notifyLockRoomFail(isOpen);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * This method shares its parameter name with notifyLockRoomFail but is a separate interface
     * method; each observer gets only the one the engine actually called.
     */
    @Override
    public void notifyRoomStateChanged(final boolean isOpen) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (QualerexVideoCallback callback : mCallbacks) {
                    try {
                        callback.notifyRoomStateChanged(isOpen);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * pageInfo and creator are shared by reference across the loop, so a change one observer makes
     * to pageInfo is visible to the observers called after it.
     */
    @Override
    public void notifyCreateBoard(final SubPageInfo pageInfo, final String creator) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (QualerexVideoCallback callback : mCallbacks) {
                    try {
                        callback.notifyCreateBoard(pageInfo, creator);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * The same SubPage object reaches every observer; nothing here checks it for null before the
     * loop.
     */
    @Override
    public void notifyCloseBoard(final SubPage subPage, final String closer) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (QualerexVideoCallback callback : mCallbacks) {
                    try {
                        callback.notifyCloseBoard(subPage, closer);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * elementType and elementData pass through untouched; this class does not parse or validate
     * elementData.
     */
    @Override
    public void notifyAddBoardElement(final SubPage subPage, final int elementType, final String elementData, final String adder) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (QualerexVideoCallback callback : mCallbacks) {
                    try {
                        callback.notifyAddBoardElement(subPage, elementType, elementData, adder);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Arguments are forwarded in the order they arrive: subPage, elementType, elementData,
     * modifyer.
     */
    @Override
    public void notifyModifyBoardElement(final SubPage subPage, final int elementType, final String elementData, final String modifyer) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (QualerexVideoCallback callback : mCallbacks) {
                    try {
                        callback.notifyModifyBoardElement(subPage, elementType, elementData, modifyer);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * elementIDs is handed over by reference, not copied, so an observer that changes the list
     * changes it for every observer later in the loop.
     */
    @Override
    public void notifyDelBoardElement(final SubPage subPage, final int elementType, final ArrayList<String> elementIDs, final String deleter) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (QualerexVideoCallback callback : mCallbacks) {
                    try {
                        callback.notifyDelBoardElement(subPage, elementType, elementIDs, deleter);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * curPageNo, totalPageCnt and curStep are copied at call time; the dispatcher does not check
     * that curPageNo lies within totalPageCnt.
     */
    @Override
    public void notifyBoardCurPageNo(final SubPage subPage, final int curPageNo, final int totalPageCnt, final int curStep, final String excepID) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (QualerexVideoCallback callback : mCallbacks) {
                    try {
                        callback.notifyBoardCurPageNo(subPage, curPageNo, totalPageCnt, curStep, excepID);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * needHide is an int, not a boolean, and is forwarded with x and y without being interpreted.
     */
    @Override
    public void notifyMouseHotSpot(final SubPage subPage, final int x, final int y, final int needHide, final String excepID) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (QualerexVideoCallback callback : mCallbacks) {
                    try {
                        callback.notifyMouseHotSpot(subPage, x, y, needHide, excepID);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * mainPage and subPage travel in one Runnable, so observers receive them as a pair from the
     * same engine call.
     */
    @Override
    public void notifySwitchToPage(final MAIN_PAGE mainPage, final SubPage subPage) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (QualerexVideoCallback callback : mCallbacks) {
                    try {
                        callback.notifySwitchToPage(mainPage, subPage);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * The Runnable captures the list reference, not its contents, so observers read what the list
     * holds when the post runs rather than when the engine called.
     */
    @Override
    public void notifyInitBoards(final ArrayList<SubPageInfo> arrBoardPageInfo) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (QualerexVideoCallback callback : mCallbacks) {
                    try {
                        callback.notifyInitBoards(arrBoardPageInfo);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * All five arguments, fileSpPWD included, are passed straight to observers; the only output
     * this class itself writes is a stack trace when an observer fails.
     */
    @Override
    public void notifyInitBoardPageDat(final SubPage subPage, final int totalPageCnt, final String fileSpPWD, final String fileSpID, final String pageImgURL) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (QualerexVideoCallback callback : mCallbacks) {
                    try {
                        callback.notifyInitBoardPageDat(subPage, totalPageCnt, fileSpPWD, fileSpID, pageImgURL);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * tmpJpgSaveTime is the long given by the engine; the delay before the post runs is neither
     * added to it nor corrected for.
     */
    @Override
    public void notifyVideoData(final UsrVideoId usrVideoID, final long tmpJpgSaveTime) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (QualerexVideoCallback callback : mCallbacks) {
                    try {
                        callback.notifyVideoData(usrVideoID, tmpJpgSaveTime);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Started, data and stopped arrive as separate posts. When the engine posts them from one
     * thread, observers see them in that order.
     */
    @Override
    public void notifyScreenShareStarted() {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (QualerexVideoCallback callback : mCallbacks) {
                    try {
                        callback.notifyScreenShareStarted();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Rect is mutable and the same instance reaches each observer, so one that changes it alters
     * what later observers read.
     */
    @Override
    public void notifyScreenShareData(final String usrID, final Rect rect, final Size imgActualSize) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (QualerexVideoCallback callback : mCallbacks) {
                    try {
                        callback.notifyScreenShareData(usrID, rect, imgActualSize);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * An observer removed by a post that runs before this one will not get the stop, even if it
     * received the start.
     */
    @Override
    public void notifyScreenShareStopped() {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (QualerexVideoCallback callback : mCallbacks) {
                    try {
                        callback.notifyScreenShareStopped();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * totalMS and videoSize are forwarded, and no media state is kept for observers that register
     * later.
     */
    @Override
    public void notifyMediaOpened(final int totalMS, final Size videoSize) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (QualerexVideoCallback callback : mCallbacks) {
                    try {
                        callback.notifyMediaOpened(totalMS, videoSize);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * userID is forwarded unchanged, in the same single post and loop as every other event.
     */
    @Override
    public void notifyMediaStart(final String userID) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (QualerexVideoCallback callback : mCallbacks) {
                    try {
                        callback.notifyMediaStart(userID);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Each position update becomes its own main-thread task, so when the main thread is busy,
     * observers may lag behind the engine while the queue drains.
     */
    @Override
    public void notifyMediaData(final String mediaID, final int posMS) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (QualerexVideoCallback callback : mCallbacks) {
                    try {
                        callback.notifyMediaData(mediaID, posMS);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * One method covers both directions: the pause flag says which, and it is forwarded as given.
     */
    @Override
    public void notifyMediaPause(final String mediaID, final boolean pause) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (QualerexVideoCallback callback : mCallbacks) {
                    try {
                        callback.notifyMediaPause(mediaID, pause);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * stopReason is delivered as received; the dispatcher takes no action of its own when media
     * stops.
     */
    @Override
    public void notifyMediaStop(final String mediaID, final MEDIA_STOP_REASON stopReason) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (QualerexVideoCallback callback : mCallbacks) {
                    try {
                        callback.notifyMediaStop(mediaID, stopReason);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * posMS is copied at call time and forwarded; nothing here compares it with earlier positions.
     */
    @Override
    public void notifyPlayPosSetted(final int posMS) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (QualerexVideoCallback callback : mCallbacks) {
                    try {
                        callback.notifyPlayPosSetted(posMS);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * len and pcmData travel separately, and nothing checks that len fits within pcmData.length.
     * Only the array reference is captured, so observers read the array as it is when the post
     * runs.
     */
    @Override
    public void notifyAudioPCMData(final int len, final byte[] pcmData) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (QualerexVideoCallback callback : mCallbacks) {
                    try {
                        callback.notifyAudioPCMData(len, pcmData);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * No arguments; each observer registered when the post runs is told, in list order.
     */
    @Override
    public void notifyScreenMarkStarted() {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (QualerexVideoCallback callback : mCallbacks) {
                    try {
                        callback.notifyScreenMarkStarted();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Delivered as its own post; it is not matched against an earlier notifyScreenMarkStarted
     * here.
     */
    @Override
    public void notifyScreenMarkStopped() {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (QualerexVideoCallback callback : mCallbacks) {
                    try {
                        callback.notifyScreenMarkStopped();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * The enable flag is copied at call time and forwarded to each observer.
     */
    @Override
    public void enableOtherMark(final boolean enable) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (QualerexVideoCallback callback : mCallbacks) {
                    try {
                        callback.enableOtherMark(enable);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Only forwarded: this class holds no mark data of its own to clear.
     */
    @Override
    public void clearAllMarks() {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (QualerexVideoCallback callback : mCallbacks) {
                    try {
                        callback.clearAllMarks();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Handled here as an incoming event like the others: the ScreenMarkData goes to each observer,
     * and this class sends nothing itself.
     */
    @Override
    public void sendMarkData(final ScreenMarkData data) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (QualerexVideoCallback callback : mCallbacks) {
                    try {
                        callback.sendMarkData(data);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * The list reference is shared by every observer in the loop; it is not copied for each one.
     */
    @Override
    public void sendAllMarkData(final ArrayList<ScreenMarkData> data) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (QualerexVideoCallback callback : mCallbacks) {
                    try {
                        callback.sendAllMarkData(data);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * netState is forwarded as a raw int with no mapping or range check.
     */
    @Override
    public void netStateChanged(final int netState) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (QualerexVideoCallback callback : mCallbacks) {
                    try {
                        callback.netStateChanged(netState);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * error is passed on as a plain int; the dispatcher does not translate it to
     * CRVIDEOSDK_ERR_DEF.
     */
    @Override
    public void recordErr(final int error) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (QualerexVideoCallback callback : mCallbacks) {
                    try {
                        callback.recordErr(error);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * fileName and svrFileID are forwarded together in one post, so an observer receives both from
     * the same call.
     */
    @Override
    public void uploadRecordFileSuccess(final String fileName, final String svrFileID) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (QualerexVideoCallback callback : mCallbacks) {
                    try {
                        callback.uploadRecordFileSuccess(fileName, svrFileID);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * fileName and error are forwarded; the dispatcher neither retries the upload nor tracks the
     * failure.
     */
    @Override
    public void uploadRecordFileErr(final String fileName, final int error) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (QualerexVideoCallback callback : mCallbacks) {
                    try {
                        callback.uploadRecordFileErr(fileName, error);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Only error is carried, with no file name, and it is forwarded as received.
     */
    @Override
    public void cancelUploadRecordFileErr(final int error) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (QualerexVideoCallback callback : mCallbacks) {
                    try {
                        callback.cancelUploadRecordFileErr(error);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * state is a RECORD_FILE_STATE enum, forwarded with its fileName and not stored.
     */
    @Override
    public void notifyRecordFileStateChanged(final String fileName, final RECORD_FILE_STATE state) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (QualerexVideoCallback callback : mCallbacks) {
                    try {
                        callback.notifyRecordFileStateChanged(fileName, state);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * progress is forwarded without a range check, and each update is its own queued post.
     */
    @Override
    public void notifyRecordFileUploadProgress(final String fileName, final int progress) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (QualerexVideoCallback callback : mCallbacks) {
                    try {
                        callback.notifyRecordFileUploadProgress(fileName, progress);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * taskID, result and extData are forwarded unchanged; nothing here tracks pending task IDs or
     * removes them.
     */
    @Override
    public void sendIMmsgRlst(final String taskID, final CRVIDEOSDK_ERR_DEF result, final String extData) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (QualerexVideoCallback callback : mCallbacks) {
                    try {
                        callback.sendIMmsgRlst(taskID, result, extData);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * sendTime is an int copied at call time; IMdata is passed on without being parsed.
     */
    @Override
    public void notifyIMmsg(final String fromUID, final String IMdata, final int sendTime) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (QualerexVideoCallback callback : mCallbacks) {
                    try {
                        callback.notifyIMmsg(fromUID, IMdata, sendTime);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * This variant carries a raw int state, whereas svrRecordStateChanged carries a RECORD_STATE
     * enum; each is forwarded as given.
     */
    @Override
    public void recordStateChanged(final int state) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (QualerexVideoCallback callback : mCallbacks) {
                    try {
                        callback.recordStateChanged(state);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * iState and errCode go to observers together in one post.
     */
    @Override
    public void svrRecordStateChanged(final RECORD_STATE iState, final CRVIDEOSDK_ERR_DEF errCode) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (QualerexVideoCallback callback : mCallbacks) {
                    try {
                        callback.svrRecordStateChanged(iState, errCode);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * The list reference is passed through, and observers see its contents as of when the post
     * runs.
     */
    @Override
    public void svrRecVideosChanged(final ArrayList<RecContentItem> libRecContents) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (QualerexVideoCallback callback : mCallbacks) {
                    try {
                        callback.svrRecVideosChanged(libRecContents);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * summary is forwarded in a single post; it is not cached for later observers.
     */
    @Override
    public void getNetDiskSummaryRslt(final DiskSummary summary) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (QualerexVideoCallback callback : mCallbacks) {
                    try {
                        callback.getNetDiskSummaryRslt(summary);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * The list is forwarded even when it is empty or null; no check is made here.
     */
    @Override
    public void getNetDiskFileListRslt(final ArrayList<FileInfo> fileInfoList) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (QualerexVideoCallback callback : mCallbacks) {
                    try {
                        callback.getNetDiskFileListRslt(fileInfoList);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * success is copied at call time and delivered with fileID.
     */
    @Override
    public void notifyNetDiskFileDeleteRslt(final String fileID, final boolean success) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (QualerexVideoCallback callback : mCallbacks) {
                    try {
                        callback.notifyNetDiskFileDeleteRslt(fileID, success);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * iPercentComplete and isFinished are forwarded independently; nothing here checks that a
     * finished transfer reports 100.
     */
    @Override
    public void notifyNetDiskTransforProgress(final String fileID, final int iPercentComplete, final boolean isFinished) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (QualerexVideoCallback callback : mCallbacks) {
                    try {
                        callback.notifyNetDiskTransforProgress(fileID, iPercentComplete, isFinished);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
}
