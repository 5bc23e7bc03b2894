// Stand-in for the Zoom meeting SDK's ZoomSDKInitializeListener: told the outcome of ZoomSDK.initialize.
package us.zoom.sdk;

public interface ZoomSDKInitializeListener {

    /**
     * @param errorCode 0 on success, otherwise one of the ZoomSDK.ERROR_ codes
     */
    void onZoomSDKInitializeResult(int errorCode, int internalErrorCode);
}
