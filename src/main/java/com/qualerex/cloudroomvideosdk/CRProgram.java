package com.qualerex.cloudroomvideosdk;

import android.graphics.Bitmap;

/**
 * The program a CRGLView runs on each frame it is given: it turns the frame's bytes, laid out as
 * its PROGRAM_TYPE says, into ARGB pixels that the view draws.
 */
public class CRProgram {

    public enum PROGRAM_TYPE {
        /** Planar YUV 4:2:0 (I420): w*h luma bytes, then the U and the V plane of (w/2)*(h/2). */
        YUV,
    }

    /** YUV is the only layout the views use, so the type needs no keeping. */
    public CRProgram(PROGRAM_TYPE type) {
    }

    /**
     * Returns the frame as a bitmap, or null when the buffer is shorter than a w x h frame of this
     * program's type needs.
     */
    public Bitmap toBitmap(byte[] buf, int w, int h) {
        if (buf == null || w <= 0 || h <= 0) {
            return null;
        }
        int[] argb = new int[w * h];
        // Chroma planes round up, so an odd width or height keeps a sample for the last column or
        // row: w=5, h=3 gives cw=3, ch=2, U at 15, V at 21 and 27 bytes needed.
        int cw = (w + 1) / 2;
        int ch = (h + 1) / 2;
        int uOff = w * h;
        int vOff = uOff + cw * ch;
        if (buf.length < vOff + cw * ch) {
            return null;
        }
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int Y = buf[y * w + x] & 0xFF;
                // Each 2x2 pixel block shares one U and one V sample.
                int c = (y / 2) * cw + x / 2;
                int U = (buf[uOff + c] & 0xFF) - 128;
                int V = (buf[vOff + c] & 0xFF) - 128;
                // BT.601 full range
                int r = clamp(Y + (int) (1.402f * V));
                int g = clamp(Y - (int) (0.344f * U + 0.714f * V));
                int b = clamp(Y + (int) (1.772f * U));
                argb[y * w + x] = 0xFF000000 | (r << 16) | (g << 8) | b;
            }
        }
        return Bitmap.createBitmap(argb, w, h, Bitmap.Config.ARGB_8888);
    }

    /**
     * The BT.601 terms can fall outside 0..255: Y=255 with V=127 gives red 255+178, which clamps
     * to 255.
     */
    private static int clamp(int v) {
        return v < 0 ? 0 : (v > 255 ? 255 : v);
    }
}
