/*
 * Fetches the acceleration configuration and exposes it through static fields and a stored
 * preference. init saves the application context, clears the "showSPFloating" preference and
 * requests the config. A response with is_js equal to 1 sets maxSpeed and the day and clock flags,
 * then turns the preference on. realInit loads the native libraries once and passes those flags to
 * the runtime, so it should run after the response has been handled. showFloatingView shows the
 * icon only when the preference is true. init must be called before the other methods, because
 * they depend on APP_CONTEXT.
 */
package com.syvavia.aiquyouxi;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.Log;

import com.obrevex.speedlib.AndroidSystemNet;

import org.json.JSONObject;

public class AiQuYouXi {

    public static Context APP_CONTEXT;
    public static int mSpeed = 1;
    public static int maxSpeed = 20;
    public static boolean mIsInit = false;
    public static boolean mIsPlaying = false;
    public static Dialog mCacheDialog;

    /**
     * Both flags default to true and stay true if no response sets them.
     */
    public static boolean NEED_GET_DAY_TIME = true;//默认使用天时间
    public static boolean NEED_GET_CLOCK_TIME = true;//默认使用时钟时间

    /**
     * Both overloads behave the same way and keep only the application context.
     */
    public static void init(final Activity activity, String url) {
        APP_CONTEXT = activity.getApplicationContext();
        initNet(url);
    }

    public static void init(final Context context, String url) {
        APP_CONTEXT = context.getApplicationContext();
        initNet(url);
    }

    private static void initNet(String url) {
        // Cleared on each init, so a true value saved by an earlier run cannot show the icon
        // before this response arrives.
        PreferenceUtil.put(APP_CONTEXT, "showSPFloating", false);
        // For example, with game id 1234 the request goes to url + "?gameid=1234&type=an".
        url = url + "?" + AndroidSystemNet.getPrarams(APP_CONTEXT, "GAME_ID");
        AndroidSystemNet.get(url, new AndroidSystemNet.OnNetCallback() {
            @Override
            public void onCallback(String netResult) {
                Log.e("GGTAG", "netResult = " + netResult);
                try {
                    JSONObject json = new JSONObject(netResult);
                    JSONObject data = json.optJSONObject("data");
                    // A missing "data" object throws, and the exception is caught here. A missing
                    // "is_js" reads as 0, so nothing changes in either case.
                    if (data.optInt("is_js") == 1) {
                        int speedType = data.optInt("speedType");
                        // An absent "maxSpeed" keeps the current cap.
                        AiQuYouXi.maxSpeed = data.optInt("maxSpeed", AiQuYouXi.maxSpeed);
                        // A missing speedType reads as 0 and turns both flags off. For example, 2
                        // gives day false and clock true. Values outside 0 to 3 leave the flags as
                        // they were.
                        switch (speedType) {
                            case 0:
                                AiQuYouXi.NEED_GET_DAY_TIME = false;
                                AiQuYouXi.NEED_GET_CLOCK_TIME = false;
                                break;
                            case 1:
                                AiQuYouXi.NEED_GET_DAY_TIME = true;
                                AiQuYouXi.NEED_GET_CLOCK_TIME = false;
                                break;
                            case 2:
                                AiQuYouXi.NEED_GET_DAY_TIME = false;
                                AiQuYouXi.NEED_GET_CLOCK_TIME = true;
                                break;
                            case 3:
                                AiQuYouXi.NEED_GET_DAY_TIME = true;
                                AiQuYouXi.NEED_GET_CLOCK_TIME = true;
                                break;
                        }
                        // Set only after a response has been parsed and applied.
                        PreferenceUtil.put(APP_CONTEXT, "showSPFloating", true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Once-only guard. It is set even after a failure, so later calls do nothing.
     */
    private static boolean mInit = false;

    private final static String[] RUNTIMES = {"LBenHook", "aspruntime"};

    public static void realInit() {
        synchronized (AiQuYouXi.class) {
            if (!mInit) {
                try {
                    Log.e("GGTAG", "开始初始化");
                    // Libraries load in array order; a missing or unloadable one is skipped.
                    for (String libName : RUNTIMES) {
                        try {
                            System.loadLibrary(libName);
                        } catch (Exception | UnsatisfiedLinkError e) {
                            e.printStackTrace();
                        }
                    }
                    // If init has not run, APP_CONTEXT is null. The resulting exception is caught,
                    // and mInit still becomes true.
                    String nativeLibraryDir = APP_CONTEXT.getApplicationInfo().nativeLibraryDir;
                    // The flags are read at the moment of the call, so values from a response that
                    // arrives later are not passed to the runtime.
                    AiQuYouXi.AiQuYouXiui(nativeLibraryDir, AiQuYouXi.NEED_GET_DAY_TIME, AiQuYouXi.NEED_GET_CLOCK_TIME);
                    Log.e("GGTAG", "准备就绪 3");
                } catch (Exception | UnsatisfiedLinkError e) {
                    e.printStackTrace();
                }
                mInit = true;
            }
        }
    }

    public static void showFloatingView(Activity activity) {
        // Read through the stored application context, so the result reflects the latest response
        // handled by init.
        if (PreferenceUtil.getBoolean(APP_CONTEXT, "showSPFloating", false)) {
            // The new icon object is not kept; creating it is the whole step.
            new SpeedFloadtingIcon(activity);
        }
    }

    public static native void AiQuYouXis(float f);

    public static native int AiQuYouXiui(String apkName, boolean dayTimeOpen, boolean clockTimeOpen);

}
