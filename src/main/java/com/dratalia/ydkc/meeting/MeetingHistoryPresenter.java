/*
 * Runs each history operation synchronously on the calling thread against MeetingHistoryStorage,
 * then calls the matching view method. JoinMeetingFragment reloads after save, delete and clear,
 * so every change ends in a fresh onGetHistorys.
 */
package com.dratalia.ydkc.meeting;

import android.support.annotation.NonNull;

import com.dratalia.ydkc.storage.MeetingHistoryStorage;
import com.dratalia.ydkc.storage.bean.MeetingHistory;
import com.quavofen.MainApplication;

/**
 * Keeps the history in {@link MeetingHistoryStorage}; each operation ends in its view callback.
 */
public class MeetingHistoryPresenter implements MeetingHistoryContract.Presnter {

    @NonNull
    private final MeetingHistoryContract.View mView;
    /**
     * Built with the application instance, so the storage holds no reference to the fragment's
     * activity.
     */
    private final MeetingHistoryStorage mStorage = new MeetingHistoryStorage(MainApplication.getInstance());

    /**
     * The view is fixed for this presenter's lifetime; setPresenter on the view is not called
     * here.
     */
    public MeetingHistoryPresenter(MeetingHistoryContract.View view) {
        mView = view;
    }

    /**
     * No lifecycle work: attach and detach are empty, so nothing needs to be released.
     */
    @Override
    public void attach() {

    }

    @Override
    public void detach() {

    }

    @Override
    public void saveHistory(MeetingHistory history) {
        mStorage.save(history);
        mView.onSaveBack();
    }

    @Override
    public void getHistorys() {
        mView.onGetHistorys(mStorage.getAll());
    }

    @Override
    public void deleteHistory(MeetingHistory history) {
        // Only the meeting ID is passed, so storage identifies the entry to delete by that ID.
        mStorage.delete(history.getMeeting_id());
        mView.onDeleteHistory();
    }

    @Override
    public void clearHistory() {
        mStorage.clear();
        mView.onClearHistory();
    }
}
