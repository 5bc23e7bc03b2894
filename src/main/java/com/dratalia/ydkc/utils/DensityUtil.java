package com.dratalia.ydkc.utils;

import android.content.Context;

/**
 * dp to pixel conversion for the screen the context is on.
 */
public class DensityUtil {

    private DensityUtil() {
    }

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: 3 dp at density 1.5 is 4.5, giving 5 px.
        return (int) (dpValue * scale + 0.5f);
    }
}
