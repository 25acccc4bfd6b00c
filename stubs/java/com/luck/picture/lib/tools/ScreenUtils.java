package com.luck.picture.lib.tools;

import android.content.Context;

/**
 * Stand-in for PictureSelector 1.x's ScreenUtils (not served): dp to pixels.
 */
public class ScreenUtils {

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
