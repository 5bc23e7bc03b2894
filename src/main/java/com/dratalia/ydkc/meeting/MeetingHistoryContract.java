/*
 * Pairs the meeting-history view and presenter. Each presenter operation (save, load, delete,
 * clear) has a matching view callback, and the view receives the loaded list through
 * onGetHistorys.
 */
package com.dratalia.ydkc.meeting;

import com.dratalia.base.core.IPresenter;
import com.dratalia.base.core.IView;
import com.dratalia.ydkc.storage.bean.MeetingHistory;

import java.util.List;

public interface MeetingHistoryContract {

    interface View extends IView<Presnter> {

        void onSaveBack();

        void onGetHistorys(List<MeetingHistory> histories);

        void onDeleteHistory();

        void onClearHistory();

    }

    interface Presnter extends IPresenter {

        void saveHistory(MeetingHistory history);

        void getHistorys();

        void deleteHistory(MeetingHistory history);

        void clearHistory();

    }
}
