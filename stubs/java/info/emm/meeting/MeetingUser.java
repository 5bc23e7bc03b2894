// Stand-in for the Weiyi meeting SDK's MeetingUser: one member of a meeting the stand-in Session holds.
package info.emm.meeting;

import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for the Weiyi meeting SDK's MeetingUser: one member of a meeting held by the stand-in
 * {@link Session}, with its peer id, chairman flag and cameras (index to {@link Camera}).
 */
public class MeetingUser {

    /** One camera of a member: its index and whether it is on. */
    public static class Camera {
        private final int videoIndex;
        private final boolean enable;

        Camera(int videoIndex, boolean enable) {
            this.videoIndex = videoIndex;
            this.enable = enable;
        }

        public int getVideoIndex() {
            return videoIndex;
        }

        public boolean isEnable() {
            return enable;
        }
    }

    private final int peerID;
    private final boolean chairMan;
    private final Map<Integer, Camera> mapCamera = new TreeMap<>();

    MeetingUser(int peerID, boolean chairMan) {
        this.peerID = peerID;
        this.chairMan = chairMan;
    }

    public int getPeerID() {
        return peerID;
    }

    public boolean isChairMan() {
        return chairMan;
    }

    public Map<Integer, Camera> getMapCamera() {
        return mapCamera;
    }

    /** Replaces the cameras: cameras[i] is whether camera index i is on. */
    void setCameras(boolean... cameras) {
        mapCamera.clear();
        for (int i = 0; i < cameras.length; i++) {
            mapCamera.put(i, new Camera(i, cameras[i]));
        }
    }
}
