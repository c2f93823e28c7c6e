/*
 * Thin delegates to ScreenUtils that expose width, height and dp conversion under shorter names.
 */
package com.obrevex.speedlib;

import android.content.Context;

/**
 * The screen helpers under the names the float views use; ScreenUtils holds the logic.
 */
public class DensityUtils {

    public static int getScreenW(Context context) {
        return ScreenUtils.getWidthPixels(context);
    }

    public static int getScreenH(Context context) {
        return ScreenUtils.getHeightPixels(context);
    }

    /**
     * Rounding follows ScreenUtils.dp2px; ScreenUtilsTest expects 27 dp to give 81 px at 3×
     * density.
     */
    public static int dip2px(Context context, float dpValue) {
        return ScreenUtils.dp2px(context, dpValue);
    }
}
