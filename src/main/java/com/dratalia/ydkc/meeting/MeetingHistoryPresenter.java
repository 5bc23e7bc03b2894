package com.dratalia.ydkc.meeting;

import android.support.annotation.NonNull;

import com.dratalia.ydkc.storage.bean.MeetingHistory;

/**
 * Every operation is empty, so the view never receives a history callback and the list never
 * fills.
 */
public class MeetingHistoryPresenter implements MeetingHistoryContract.Presnter {

    @NonNull
    private final MeetingHistoryContract.View mView;

    /**
     * Marked NonNull but not checked; a null view is stored as given.
     */
    public MeetingHistoryPresenter(MeetingHistoryContract.View view) {
        mView = view;
    }

    @Override
    public void attach() {

    }

    @Override
    public void detach() {

    }

    @Override
    public void saveHistory(MeetingHistory history) {
    }

    @Override
    public void getHistorys() {
    }

    @Override
    public void deleteHistory(MeetingHistory history) {
    }

    @Override
    public void clearHistory() {
    }
}
