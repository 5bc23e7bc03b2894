package com.dratalia.ydkc.op.yw.utils;

import com.qualerex.cloudroomvideosdk.model.UsrVideoId;

import java.util.Comparator;

/**
 * Orders the watchable videos for the video wall: by member id, then by camera number, so every
 * rebuild fills the tiles in the same order whatever order the engine lists them in.
 */
public class UsrVideoIdSortUtils implements Comparator<UsrVideoId> {

    @Override
    public int compare(UsrVideoId lhs, UsrVideoId rhs) {
        // A null member id sorts as empty, ahead of every other id.
        String lUser = lhs.userId == null ? "" : lhs.userId;
        String rUser = rhs.userId == null ? "" : rhs.userId;
        int ret = lUser.compareTo(rUser);
        if (ret != 0) {
            return ret;
        }
        // Within one member, the lower camera number comes first.
        return lhs.videoID - rhs.videoID;
    }
}
