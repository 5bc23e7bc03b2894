package com.dratalia.ydkc.storage.bean;

/**
 * One joined Zoom meeting: its number and the name the user joined with.
 */
public class MeetingHistory {

    private long meeting_id;
    private String selfName;

    /**
     * meeting_id is the meeting number; selfName may be null, since the column allows it.
     */
    public MeetingHistory(long meeting_id, String selfName) {
        this.meeting_id = meeting_id;
        this.selfName = selfName;
    }

    public long getMeeting_id() {
        return meeting_id;
    }

    public String getSelfName() {
        return selfName;
    }
}
