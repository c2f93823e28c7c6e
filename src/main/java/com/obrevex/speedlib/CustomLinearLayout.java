/*
 * Base for views whose children are built in code. Subclasses create the children, fill them and
 * attach listeners during construction, and can size things against a 720 px design width.
 */
package com.obrevex.speedlib;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * A LinearLayout built in code: the constructor runs initView, initValue and initListener in
 * that order.
 */
public abstract class CustomLinearLayout extends LinearLayout {

    public CustomLinearLayout(Context context) {
        super(context);
        // These run from the superclass constructor, before any subclass field initialisers, so
        // the three methods must not rely on fields initialised in their declarations.
        initView(context);
        initValue(context);
        initListener(context);
    }

    public abstract void initView(Context context);

    public abstract void initValue(Context context);

    public abstract void initListener(Context context);

    /**
     * Scales a size drawn for a 720 px wide design to this screen's width.
     */
    public int getPixelWith720(int px) {
        // The float division keeps the fraction until rounding: on a 1080 px wide screen, 40
        // becomes round(40 × 1080 / 720) = 60.
        return Math.round(px * DensityUtils.getScreenW(getContext()) / 720f);
    }
}
