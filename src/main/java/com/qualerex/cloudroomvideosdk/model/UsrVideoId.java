package com.qualerex.cloudroomvideosdk.model;

/**
 * Names one camera of one member. Two ids are equal when user and camera match, so lists of ids
 * can be compared and searched.
 */
public class UsrVideoId {
    public String userId;
    public short videoID;

    public UsrVideoId(String userId, short videoID) {
        this.userId = userId;
        this.videoID = videoID;
    }

    /**
     * A null userId equals only another null userId; both parts must match.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof UsrVideoId)) {
            return false;
        }
        UsrVideoId other = (UsrVideoId) o;
        return videoID == other.videoID
                && (userId == null ? other.userId == null : userId.equals(other.userId));
    }

    @Override
    public int hashCode() {
        // Matches equals; a null user hashes as 0, e.g. (null, 2) gives 2.
        return (userId == null ? 0 : userId.hashCode()) * 31 + videoID;
    }

    @Override
    public String toString() {
        return userId + "." + videoID;
    }
}
