// Stand-in for the Zoom meeting SDK's ZoomSDKAuthenticationListener: told of account login and logout.
package us.zoom.sdk;

public interface ZoomSDKAuthenticationListener {

    void onZoomSDKLoginResult(long result);

    void onZoomSDKLogoutResult(long result);
}
