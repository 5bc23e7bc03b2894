// Stand-in for the Weiyi meeting SDK's MeetingUserMgr: looks members up in the stand-in Session.
package info.emm.meeting;

/**
 * Stand-in for the Weiyi meeting SDK's MeetingUserMgr: looks members up in the meeting the user
 * is in on the stand-in {@link Session}.
 */
public class MeetingUserMgr {
    private final Session session;

    MeetingUserMgr(Session session) {
        this.session = session;
    }

    /** The member with that peer id in the current meeting, or null. */
    public MeetingUser getMeetingUser(int peerId) {
        return session.memberOfCurrent(peerId);
    }
}
