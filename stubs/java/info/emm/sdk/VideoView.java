// Stand-in for the Weiyi meeting SDK's VideoView: the SurfaceView a member's camera is played on.
package info.emm.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

/**
 * Stand-in for the Weiyi meeting SDK's VideoView: the SurfaceView a member's camera is played on.
 * Which camera a view shows is kept by the stand-in {@link info.emm.meeting.Session}
 * (Session.getInstance().shownCamera(view)).
 */
public class VideoView extends SurfaceView {

    public VideoView(Context context) {
        super(context);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
