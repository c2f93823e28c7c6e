/*
 * Checks ScreenUtils against Robolectric screens defined by resource qualifiers. It covers pixel
 * sizes, density and dp conversion, the full-screen aspect rule, status bar and rotation, notch
 * height and side, and the cutout listener. Each case builds a fresh activity after setting its
 * qualifiers.
 */
package com.obrevex.speedlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Insets;
import android.graphics.Rect;
import android.view.DisplayCutout;
import android.view.Surface;
import android.view.View;
import android.view.WindowInsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDisplay;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ScreenUtilsTest {

    private static Activity screen(String qualifiers) {
        // Qualifiers apply to activities created afterwards, so the activity is built only after
        // setting them.
        RuntimeEnvironment.setQualifiers(qualifiers);
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void sizeFollowsOrientationAndDensity() {
        Activity portrait = screen("w360dp-h780dp-port-xxhdpi");
        // 360 by 780 dp at xxhdpi, a factor of 3, gives 1080 by 2340 px.
        assertEquals(1080, ScreenUtils.getWidthPixels(portrait));
        assertEquals(2340, ScreenUtils.getHeightPixels(portrait));
        assertTrue(ScreenUtils.isScreenOriatationPortrait(portrait));
        assertEquals(3f, ScreenUtils.getDensity(portrait), 0f);
        // 27 dp × 3 = 81 px.
        assertEquals(81, ScreenUtils.dp2px(portrait, 27));

        Activity landscape = screen("w780dp-h360dp-land-420dpi");
        assertFalse(ScreenUtils.isScreenOriatationPortrait(landscape));
        // In landscape the reported width matches the real screen width.
        assertEquals(ScreenUtils.getScreenRealWidth(landscape), ScreenUtils.getWidthPixels(landscape));
        assertTrue(ScreenUtils.getWidthPixels(landscape) > ScreenUtils.getHeightPixels(landscape));
        // 420 dpi is a factor of 2.625, and 27 × 2.625 = 70.875 rounds to 71, so dp2px rounds
        // rather than truncates.
        assertEquals(71, ScreenUtils.dp2px(landscape, 27));
    }

    @Test
    public void fullScreenNeedsALongSideOfAlmostTwiceTheShortOne() {
        // 780 / 360 ≈ 2.17 counts as full screen in either orientation; 640 / 360 ≈ 1.78 does not.
        assertTrue(ScreenUtils.isAllScreenDevice(screen("w360dp-h780dp-port")));
        assertTrue(ScreenUtils.isAllScreenDevice(screen("w780dp-h360dp-land")));
        assertFalse(ScreenUtils.isAllScreenDevice(screen("w360dp-h640dp-port")));
    }

    @Test
    public void statusBarAndRotation() {
        Activity activity = screen("w360dp-h640dp-port");
        assertTrue(ScreenUtils.getStatusBarHeight(activity) > 0);
        ShadowDisplay display = shadowOf(activity.getWindowManager().getDefaultDisplay());
        // getCurrentRotation reads ROTATION_90 back, and isLiuHaiLeft2 treats it as the left side,
        // while ROTATION_270 is not.
        display.setRotation(Surface.ROTATION_90);
        assertEquals(Surface.ROTATION_90, ScreenUtils.getCurrentRotation(activity));
        assertTrue(ScreenUtils.isLiuHaiLeft2(activity));
        display.setRotation(Surface.ROTATION_270);
        assertFalse(ScreenUtils.isLiuHaiLeft2(activity));
    }

    @Test
    public void notchHeightAndSide() {
        Activity activity = screen("w360dp-h640dp-port-mdpi");
        // Created but never started or resumed: screenTopHeight still gives "0" and isLiuHaiLeft
        // still gives true.
        Activity unattached = Robolectric.buildActivity(Activity.class).create().get();
        assertEquals("0", ScreenUtils.screenTopHeight(unattached));
        assertTrue(ScreenUtils.isLiuHaiLeft(unattached));
        assertEquals("0", ScreenUtils.screenTopHeight2(activity));
        assertEquals("0", ScreenUtils.screenTopHeight(activity));
        assertTrue(ScreenUtils.isLiuHaiLeft(activity));

        // Declaring this system feature makes screenTopHeight2 return 80. screenTopHeight is
        // expected to return 1920 / 640 × 80 = 240 on this 640 px tall mdpi screen.
        shadowOf(activity.getPackageManager()).setSystemFeature("com.oppo.feature.screen.heteromorphism", true);
        assertEquals("80", ScreenUtils.screenTopHeight2(activity));
        assertEquals(1920f / 640 * 80, Float.parseFloat(ScreenUtils.screenTopHeight(activity)), 0.01f);
    }

    @Test
    public void cutoutListenerCollectsTheCutoutRects() {
        Activity activity = screen("w360dp-h640dp-port");
        // The list is returned before any insets arrive and filled later by a listener, so it is
        // kept and checked after the dispatch.
        List<Rect> rects = ScreenUtils.screenTopPostion(activity);
        Rect notch = new Rect(100, 0, 200, 40);
        // A cutout with a top inset of 40 and a single top bounding rect; the other sides are
        // null.
        DisplayCutout cutout = new DisplayCutout(Insets.of(0, 40, 0, 0), null, notch, null, null);
        View decor = activity.getWindow().getDecorView();
        WindowInsets insets = new WindowInsets.Builder().setDisplayCutout(cutout)
                .setInsets(WindowInsets.Type.statusBars(), Insets.of(0, 40, 0, 0))
                .setInsetsIgnoringVisibility(WindowInsets.Type.statusBars(), Insets.of(0, 40, 0, 0)).build();
        // Dispatching the insets by hand is what triggers the listener under Robolectric.
        decor.dispatchApplyWindowInsets(insets);
        assertTrue(rects.contains(notch));
        // The decor view must also have gained the status bar background view.
        assertNotNull(decor.findViewById(android.R.id.statusBarBackground));
    }
}
