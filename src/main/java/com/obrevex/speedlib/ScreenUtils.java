/*
 * Static helpers that read display size, density, rotation, status bar height and display-cutout
 * (notch) data from the Android window system. Size helpers query the default display's metrics or
 * real size and return 0 when the lookup fails. Notch detection runs three vendor checks, reached
 * by reflection or a system feature, and then the platform DisplayCutout API. Whichever check
 * succeeds writes a pixel value into the shared static height string, which screenTopHeight and
 * screenTopHeight2 then return. The platform cutout checks also switch the activity window to
 * short-edges cutout mode as a side effect.
 */
package com.obrevex.speedlib;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.DisplayCutout;
import android.view.Surface;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class ScreenUtils {

    /**
     * Feature flag passed to the reflective isFeatureSupport call in the third vendor notch check.
     */
    public static final int NOTCH_IN_SCREEN_VOIO = 32;

    public static final int ROUNDED_IN_SCREEN_VOIO = 8;

    public static final String TAG = ScreenUtils.class.getSimpleName();

    /**
     * Lazily created by the synchronized getInstance, so only one object exists per class loader.
     */
    private static ScreenUtils instance = null;

    /**
     * Notch size in pixels, kept as a decimal string and shared by every notch check; each check
     * that finds a notch overwrites it, and "0" stays only until one does.
     */
    private static String height = "0";

    private ScreenUtils() {

    }

    /**
     * 获取屏幕高：
     */
    public static int getHeightPixels(Context context) {
        // Any failure, such as a missing window service, is caught and yields 0.
        try {
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics();
            // Below API 19 getMetrics reports only the app area; from 19 on getRealMetrics
            // includes system bars.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                display.getMetrics(outMetrics);
            } else {
                display.getRealMetrics(outMetrics);
            }
            int widthPixels = outMetrics.widthPixels;
            int heightPixels = outMetrics.heightPixels;
            //判断屏幕方向
            boolean orientationPortrait = isScreenOriatationPortrait(context);
            // The raw metrics follow the current rotation, so the larger side is taken in portrait
            // and the smaller in landscape; for a 1080x2340 panel this gives 2340 in portrait and
            // 1080 in landscape.
            if (orientationPortrait) {
                //纵向
                heightPixels = (widthPixels > heightPixels) ? widthPixels : heightPixels;
            } else {
                //横向
                heightPixels = (widthPixels > heightPixels) ? heightPixels : widthPixels;
            }

            return heightPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 获取屏幕宽：
     */
    public static int getWidthPixels(Context context) {
        try {
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics();
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                display.getMetrics(outMetrics);
            } else {
                display.getRealMetrics(outMetrics);
            }
            int widthPixels = outMetrics.widthPixels;
            int heightPixels = outMetrics.heightPixels;
            //判断屏幕方向
            boolean orientationPortrait = isScreenOriatationPortrait(context);
            // Mirror of getHeightPixels: the smaller side in portrait, the larger in landscape, so
            // 1080x2340 gives 1080 and 2340.
            if (orientationPortrait) {
                widthPixels = (widthPixels > heightPixels) ? heightPixels : widthPixels;
            } else {
                widthPixels = (widthPixels < heightPixels) ? heightPixels : widthPixels;
            }
            return widthPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 获取屏幕的实际宽度（noncompatWidthPixels）
     */
    public static int nonCompatWidthPixels(Context context) {
        // Reads the hidden noncompat field by reflection; if the field is absent or unreadable the
        // result stays 0.
        DisplayMetrics outMetrics = context.getResources().getDisplayMetrics();
        int widthPixels = 0;

        try {
            Class<?> c = DisplayMetrics.class;
            Field field = c.getDeclaredField("noncompatWidthPixels");
            field.setAccessible(true); //抑制Java对修饰符的检查
            widthPixels = field.getInt(outMetrics);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return widthPixels;
    }

    /**
     * 获取屏幕的实际高度（noncompatHeightPixels）
     */
    public static int nonCompatHeightPixels(Context context) {
        DisplayMetrics outMetrics = context.getResources().getDisplayMetrics();
        int heightPixels = 0;

        try {
            Class<?> c = DisplayMetrics.class;
            Field field = c.getDeclaredField("noncompatHeightPixels");
            field.setAccessible(true); //抑制Java对修饰符的检查
            heightPixels = field.getInt(outMetrics);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return heightPixels;
    }

    /**
     * Uses getMetrics rather than real metrics, so only density is taken from it, and any
     * exception also yields 0.
     */
    public static float getDensity(Context context) {
        try {
            DisplayMetrics localDisplayMetrics = new DisplayMetrics();
            // With no window manager the result is 0, so callers dividing by it must check.
            WindowManager localWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (localWindowManager == null) {
                return 0.0F;
            }
            localWindowManager.getDefaultDisplay().getMetrics(localDisplayMetrics);
            return localDisplayMetrics.density;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0.0F;
    }

    /**
     * Adding 0.5 before truncation rounds positive values to the nearest pixel; for example 27 dp
     * at density 3.0 gives 81.5, which truncates to 81.
     */
    public static int dp2px(Context context, float dpValue) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * density + 0.5F);
    }

    /**
     * Looks up the vendor size class by name and calls its static getNotchSize by reflection; the
     * array is read as {width, height} by the caller.
     */
    public static int[] getHuaweiNotchSize(Activity context) {
        int[] ret = new int[]{0, 0};
        try {
            Class clazz = context.getClassLoader().loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = clazz.getMethod("getNotchSize");
            ret = (int[]) get.invoke(clazz);
            Log.w("ll", "ret" + ret);
        } catch (ClassNotFoundException e) {
            Log.e("", "getNotchSize ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.e("ll", "getNotchSize NoSuchMethodException");
        } catch (Exception e) {
            Log.e("ll", "getNotchSize Exception");
        } finally {
            // Returning from finally swallows every failure, so callers get {0, 0} when the class
            // or method is absent.
            return ret;
        }
    }

    //判断是否华为手机刘海屏
    public static boolean isHuaweiScreenHasGroove(Activity context) {
        boolean isHuaWei = false;
        try {
            // Calls the static hasNotchInScreen by reflection; the result stays false on any
            // failure because finally returns it.
            Class clazz = context.getClassLoader().loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = clazz.getMethod("hasNotchInScreen");
            isHuaWei = (boolean) get.invoke(clazz);
            if (isHuaWei) {
                // Only index 1 of the size array is stored as the notch height.
                int[] ret = getHuaweiNotchSize(context);
                height = String.valueOf(ret[1]);
            }
        } catch (ClassNotFoundException e) {

        } catch (NoSuchMethodException e) {

        } catch (Exception e) {

        } finally {
            return isHuaWei;
        }
    }

    //判断是否oppo手机刘海屏
    public static boolean isOppoScreenHasGroove(Activity context) {
        // Presence of this system feature alone marks a notch; no size is queried, so a fixed
        // height of 80 pixels is stored.
        boolean isOppo = context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
        if (isOppo) {
            height = "80";
        }
        return isOppo;
    }

    //判断是否vivo手机刘海屏
    public static boolean isVoioScreenHasGroove(Activity context) {
        boolean isVivo = false;
        try {
            Class clazz = context.getClassLoader().loadClass("android.util.FtFeature");
            Method get = clazz.getMethod("isFeatureSupport", Integer.TYPE);
            // A true result stores 27 dp converted to pixels as the notch height.
            isVivo = (boolean) get.invoke(clazz, NOTCH_IN_SCREEN_VOIO);
            if (isVivo) {
                height = String.valueOf(dp2px(context, 27));
            }
        } catch (Exception e) {

        } finally {
            return isVivo;
        }
    }

    //判断是否是P刘海屏
    public static DisplayCutout isAndroidP(Activity context) {
        // Works only from API 28 and only once the decor view is attached, since insets are read
        // from it; otherwise null is returned with no side effects.
        View decorView = context.getWindow().getDecorView();

        if (decorView != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // getRootWindowInsets() yields null until the decor view is attached; no cutout is
            // reported then.
            WindowInsets rootWindowInsets = decorView.getRootWindowInsets();
            DisplayCutout displayCutout = rootWindowInsets == null ? null : rootWindowInsets.getDisplayCutout();
            if (displayCutout != null) {
                List<Rect> rects = displayCutout.getBoundingRects();
                // The loop body never reads rect, so each pass does the same thing; the checks run
                // top, bottom, left, right, so the last non-zero inset wins, e.g. top 80 and right
                // 0 stores "80" while top 80 and left 120 stores "120".
                for (Rect rect : rects) {
                    if (displayCutout.getSafeInsetTop() > 0) {
                        height = String.valueOf(displayCutout.getSafeInsetTop());
                    }
                    if (displayCutout.getSafeInsetBottom() > 0) {
                        height = String.valueOf(displayCutout.getSafeInsetBottom());
                    }
                    if (displayCutout.getSafeInsetLeft() > 0) {
                        height = String.valueOf(displayCutout.getSafeInsetLeft());
                    }
                    if (displayCutout.getSafeInsetRight() > 0) {
                        height = String.valueOf(displayCutout.getSafeInsetRight());
                    }

                }
                //内容延伸至刘海区域（LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES = 2）
                WindowManager.LayoutParams attributes = context.getWindow().getAttributes();
                // Lets window content extend into the short-edge cutout; setAttributes must be
                // called for the changed field to take effect.
                attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                context.getWindow().setAttributes(attributes);

                // Returns the same cutout object that was checked above, so a non-null return
                // means a cutout exists.
                return rootWindowInsets.getDisplayCutout();
            }

        }
        return null;
    }

    //刘海是否在左侧
    public static boolean isLiuHaiLeft(Activity context) {
        View decorView = context.getWindow().getDecorView();
        if (decorView != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowInsets rootWindowInsets = decorView.getRootWindowInsets();
            DisplayCutout displayCutout = rootWindowInsets == null ? null : rootWindowInsets.getDisplayCutout();
            if (displayCutout != null) {
                // Defaults to left; any non-zero right safe inset flips the answer to false, and
                // without a cutout or below API 28 the method also returns true.
                boolean left = true;
                List<Rect> rects = displayCutout.getBoundingRects();
                for (Rect rect : rects) {
                    if (displayCutout.getSafeInsetLeft() > 0) {
                        left = true;
                    }
                    if (displayCutout.getSafeInsetRight() > 0) {
                        left = false;
                    }

                }
                //内容延伸至刘海区域（LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES = 2）
                WindowManager.LayoutParams attributes = context.getWindow().getAttributes();
                attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                // Same side effect as isAndroidP: the window is switched to short-edges cutout
                // mode whenever a cutout is found.
                context.getWindow().setAttributes(attributes);

                return left;
            }

        }
        return true;
    }

    //根据屏幕旋转方向判断刘海是否在左侧
    public static boolean isLiuHaiLeft2(Activity context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int rotation = context.getWindowManager().getDefaultDisplay().getRotation();
            // Only a 270-degree rotation is read as notch on the right; every other rotation, and
            // any device below API 23, reports left.
            if (rotation == Surface.ROTATION_270) {
                return false;
            }
        }

        return true;
    }


    /**
     * 刘海高度，按1920的屏幕高度换算；无刘海返回"0"
     */
    public static String screenTopHeight(Activity context) {
        // The && chain stops at the first check that finds a notch, so later checks do not run and
        // height keeps the value written by that check; isAndroidP, with its window side effect,
        // runs only when all three vendor checks fail.
        if (!isHuaweiScreenHasGroove(context) && !isOppoScreenHasGroove(context) && !isVoioScreenHasGroove(context)
                && isAndroidP(context) == null) {
            return "0";
        }
        //获取屏幕的宽高
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        // getMetrics gives the app-area height, which on devices with navigation bars is smaller
        // than the real panel height.
        windowManager.getDefaultDisplay().getMetrics(dm);
        //根据真实屏幕与UE效果图（高1920）进行换算
        float unit = 1920f / dm.heightPixels;
        // The scaled value is written back into the shared height field as a float string, so
        // later readers of height see this scaled form.
        height = unit * Integer.parseInt(height) + "";
        return height;
    }

    /**
     * 刘海高度（像素）；无刘海返回"0"
     */
    public static String screenTopHeight2(Activity context) {
        if (!isHuaweiScreenHasGroove(context) && !isOppoScreenHasGroove(context) && !isVoioScreenHasGroove(context)
                && isAndroidP(context) == null) {
            return "0";
        }
        // Returns the raw pixel value left in height by whichever check reported the notch.
        return height;
    }

    //根据刘海屏的位置进行监听（状态栏的显示位置）
    private static List<Rect> mRect = new ArrayList<>();
    private static int screenTopMargin = 0;

    public static List<Rect> screenTopPostion(Activity context) {
        // From API 28 the cutout rectangles arrive asynchronously through the insets listener;
        // earlier versions get an empty list.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // This replaces any listener already set on the decor view. The decor view still applies
            // the insets itself.
            context.getWindow().getDecorView().setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
                @Override
                public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                    if (insets == null) {
                        return null;
                    }
                    //获取异形屏矩形
                    DisplayCutout displayCutout = insets.getDisplayCutout();
                    // Cleared on every dispatch so a cutout that disappears, for example after a
                    // configuration change, leaves the list empty.
                    mRect.clear();
                    if (displayCutout != null) {
                        List<Rect> boundingRects = displayCutout.getBoundingRects();
                        // Each insets dispatch replaces the rects. The list is filled later, when
                        // insets arrive, so it is usually empty when returned.
                        mRect.addAll(boundingRects);
                    }
                    // Delegating to the view's own handler keeps the default inset handling after
                    // the rects are captured.
                    return v.onApplyWindowInsets(insets);
                }
            });
        } else {
            // Replacing the shared list means lists returned by earlier calls no longer reflect
            // later updates.
            mRect = new ArrayList<>();
        }

        return mRect;
    }

    /**
     * 获取当前屏幕旋转角度
     *
     * @param activity
     * @return 0表示是竖屏; 1表示是横屏(If the device's natural orientation is portrait):
     */
    public static int getCurrentRotation(Activity activity) {
        int currentRotation = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The value is a Surface.ROTATION_* constant from 0 to 3; below API 23 the method
            // always returns 0.
            currentRotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        }
        return currentRotation;
    }

    /**
     * 屏幕高度
     */
    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // With no window manager the fresh DisplayMetrics keeps its zero fields, so 0 is returned.
        if (wm != null) {
            wm.getDefaultDisplay().getMetrics(dm);
        }
        return dm.heightPixels;
    }

    /**
     * 屏幕真实高度（API >= 19含系统装饰）
     */
    public static int getScreenRealHeight(Context context) {
        WindowManager w = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE));
        Display d = w.getDefaultDisplay();
        Point point = new Point();
        // From API 19 getRealSize includes system bars; below it getSize reports the app area
        // only. The window service is not null-checked here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            d.getRealSize(point);
        } else {
            d.getSize(point);
        }

        return point.y;
    }

    /**
     * 屏幕真实宽度（API >= 19含系统装饰）
     */
    public static int getScreenRealWidth(Context context) {
        WindowManager w = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE));
        Display d = w.getDefaultDisplay();
        Point point = new Point();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            d.getRealSize(point);
        } else {
            d.getSize(point);
        }
        return point.x;
    }

    /**
     * 屏幕宽
     */
    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        if (wm != null) {
            wm.getDefaultDisplay().getMetrics(dm);
        }
        return dm.widthPixels;
    }

    //获取状态栏高度
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        try {
            Resources res = context.getResources();
            int resourceId = res.getIdentifier("status_bar_height", "dimen", "android");
            // If the dimension is not found, getIdentifier returns 0 and getDimensionPixelSize
            // throws, which the catch turns into 0.
            result = res.getDimensionPixelSize(resourceId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 是否是全面屏设备
     */
    public static boolean isAllScreenDevice(Context context) {
        boolean isAllScreenDevice = false;
        // 低于 API 21的，都不会是全面屏。。。。
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return false;
        }
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            Display display = windowManager.getDefaultDisplay();
            Point point = new Point();
            display.getRealSize(point);
            float width;
            float height;
            // Sorting the sides makes the ratio independent of rotation.
            if (point.x < point.y) {
                width = point.x;
                height = point.y;
            } else {
                width = point.y;
                height = point.x;
            }
            // A long-to-short side ratio of at least 1.97 counts as a full-screen device;
            // 1080x2340 gives about 2.17 and passes, while 1080x1920 gives about 1.78 and fails.
            if (height / width >= 1.97f) {
                isAllScreenDevice = true;
            }
        }

        return isAllScreenDevice;
    }

    public static boolean isScreenOriatationPortrait(Context context) {
        // Only ORIENTATION_PORTRAIT counts; landscape and undefined configurations both return
        // false.
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    public static synchronized ScreenUtils getInstance() {
        if (instance == null) {
            instance = new ScreenUtils();
        }
        return instance;

    }

}
