/*
 * Builds solid rounded-rectangle backgrounds in code, so callers need no drawable resources.
 */
package com.obrevex.speedlib;

import android.graphics.drawable.GradientDrawable;

public class BackgroundDrawableUtil {

    /**
     * A filled rounded rectangle; the radii go top-left, top-right, bottom-right, bottom-left.
     */
    public static GradientDrawable getRoundRectDrawable(int color, float topLeft, float topRight,
                                                        float bottomRight, float bottomLeft) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        // setCornerRadii expects eight values, an x and a y radius for each corner in this order,
        // so each radius is given twice to keep the corners circular. For example, 12 gives 12,12
        // for every corner.
        drawable.setCornerRadii(new float[]{topLeft, topLeft, topRight, topRight,
                bottomRight, bottomRight, bottomLeft, bottomLeft});
        return drawable;
    }
}
