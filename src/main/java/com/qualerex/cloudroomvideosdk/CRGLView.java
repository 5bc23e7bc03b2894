package com.qualerex.cloudroomvideosdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import com.qualerex.cloudroomvideosdk.model.ScreenShareImg;

/**
 * Base of the SDK's video views. It shows, fitted into the view with its aspect kept, the image
 * getDrawingImg returns, or else the last frame handed to update (turned into pixels by the
 * CRProgram chosen in init); with neither it shows black. It draws with the view's canvas, so it
 * renders wherever a view can be drawn.
 */
public class CRGLView extends View {
    private static final String TAG = "CRGLView";

    protected Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * YUV until a subclass calls init.
     */
    private CRProgram mProgram = new CRProgram(CRProgram.PROGRAM_TYPE.YUV);
    private Bitmap mFrame = null;
    private final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);

    /**
     * Drops the frame shown and redraws; posted by clear so it runs on the main thread in order
     * with the frame updates.
     */
    protected Runnable mClearRunnable = new Runnable() {
        @Override
        public void run() {
            mFrame = null;
            invalidate();
        }
    };

    public CRGLView(Context context) {
        super(context);
    }

    public CRGLView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Chooses how the frames given to update are laid out. */
    protected void init(CRProgram.PROGRAM_TYPE type) {
        mProgram = new CRProgram(type);
    }

    /** Shows one frame of w x h in this view's program layout; a frame that does not fit is ignored. */
    public void update(byte[] buf, int w, int h) {
        // Can be called off the main thread; postInvalidate queues the redraw.
        Bitmap bmp = mProgram.toBitmap(buf, w, h);
        if (bmp != null) {
            mFrame = bmp;
            postInvalidate();
        }
    }

    public void clear() {
        // Posted so that clear can be called from any thread.
        mMainHandler.post(mClearRunnable);
    }

    /** The image to show instead of the last updated frame; null when there is none. */
    protected ScreenShareImg getDrawingImg() {
        return null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.BLACK);
        Bitmap bmp = null;
        ScreenShareImg img = getDrawingImg();
        // An image is drawn only if its pixel count equals width times height; 640 x 360 needs
        // 230,400 ints.
        if (img != null && img.rgbWidth > 0 && img.rgbHeight > 0
                && img.rgbDat != null && img.rgbDat.length == img.rgbWidth * img.rgbHeight) {
            // A new bitmap is built from the image on every draw.
            bmp = Bitmap.createBitmap(img.rgbDat, img.rgbWidth, img.rgbHeight, Bitmap.Config.ARGB_8888);
        } else {
            bmp = mFrame;
        }
        // Before the view has a size, only the black fill is drawn.
        if (bmp == null || getWidth() <= 0 || getHeight() <= 0) {
            return;
        }
        // Fits inside with aspect kept. A 640x360 frame in a 1080x1080 view scales by 1.6875 to
        // 1080x607, placed 236 px from the top.
        float scale = Math.min((float) getWidth() / bmp.getWidth(), (float) getHeight() / bmp.getHeight());
        int w = (int) (bmp.getWidth() * scale);
        int h = (int) (bmp.getHeight() * scale);
        int l = (getWidth() - w) / 2;
        int t = (getHeight() - h) / 2;
        canvas.drawBitmap(bmp, new Rect(0, 0, bmp.getWidth(), bmp.getHeight()), new Rect(l, t, l + w, t + h), mPaint);
    }
}
