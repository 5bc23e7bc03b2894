/*
 * SQLiteOpenHelper creates or upgrades the table on first database access, and each method opens
 * the database itself, so callers make no open or close call. The last-saved order comes from
 * INSERT OR REPLACE: the UNIQUE meeting_id makes SQLite delete the old row and insert a fresh one,
 * whose AUTOINCREMENT _id is higher than every earlier one.
 */
package com.dratalia.ydkc.storage;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dratalia.ydkc.storage.bean.MeetingHistory;

import java.util.ArrayList;
import java.util.List;

/**
 * The joined-meeting history in a SQLite table, one row per meeting number. Rows are kept in the
 * order they were last saved: saving a meeting already there replaces its row, so it takes the
 * new name and becomes the newest.
 */
public class MeetingHistoryStorage extends SQLiteOpenHelper {

    private static final String DB_NAME = "meeting_history.db";
    private static final int DB_VERSION = 1;
    private static final String TABLE = "meeting_history";

    public MeetingHistoryStorage(Context context) {
        // Only the application context is held, so a screen passed in is not kept alive by the
        // helper.
        super(context.getApplicationContext(), DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "meeting_id INTEGER NOT NULL UNIQUE, self_name TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version bump discards all saved history instead of migrating it.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }

    public void save(MeetingHistory history) {
        getWritableDatabase().execSQL("INSERT OR REPLACE INTO " + TABLE + " (meeting_id, self_name) VALUES (?, ?)",
                new Object[]{history.getMeeting_id(), history.getSelfName()});
    }

    /**
     * Oldest first.
     */
    public List<MeetingHistory> getAll() {
        List<MeetingHistory> list = new ArrayList<>();
        Cursor cursor = getReadableDatabase().rawQuery(
                "SELECT meeting_id, self_name FROM " + TABLE + " ORDER BY _id ASC", null);
        try {
            while (cursor.moveToNext()) {
                list.add(new MeetingHistory(cursor.getLong(0), cursor.getString(1)));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /**
     * Deleting an unknown meeting number changes nothing, and since AUTOINCREMENT never reuses a
     * deleted _id, the remaining rows keep their order.
     */
    public void delete(long meetingId) {
        getWritableDatabase().execSQL("DELETE FROM " + TABLE + " WHERE meeting_id = ?",
                new Object[]{meetingId});
    }

    public void clear() {
        getWritableDatabase().execSQL("DELETE FROM " + TABLE);
    }
}
