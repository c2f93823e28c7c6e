/*
 * Fetches a remote speed configuration and gates a native speed runtime and a floating control on
 * it. init sends the request asynchronously, and the response's "data" object is parsed into a
 * SpeedBean kept in mSpeedBean. realInit and showFloatingView act only when SwitchUtils.switchOn
 * accepts that stored bean. The bean stays null until a response is parsed, so what they do
 * depends on whether the request has finished when they are called. realInit loads the native
 * libraries and starts the runtime at most once per process.
 */
package com.obrevex.speedlib;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

public class AiQuYouXi {

    private InitConfigCallback mInitConfigCallback;
    public static SpeedBean mSpeedBean;
    public static int mSpeed = 1;
    public static int maxSpeed = 20;
    public static boolean mIsInit = false;
    public static boolean mIsPlaying = false;
    public static boolean mIsHind = false;
    public static Dialog mCacheDialog;

    public static void init(final Context context, InitConfigCallback callback) {
        // Only the application context is handed on, so the pending request never holds the
        // caller's context.
        initNet(context.getApplicationContext(), callback);
    }

    private static void initNet(Context context, InitConfigCallback callback) {
        Log.e("GGTAG", callback.getConfigUrl() + AndroidSystemNet.getPrarams(context, callback.gameIdTag()));
        // No "?" is inserted between the two parts, so getConfigUrl must return a prefix the query
        // string can follow directly.
        AndroidSystemNet.get(callback.getConfigUrl() + AndroidSystemNet.getPrarams(context, callback.gameIdTag()), new AndroidSystemNet.OnNetCallback() {
            @Override
            public void onCallback(String netResult) {
                Log.e("GGTAG", "netResult = " + netResult);
                // An empty body from a failed fetch, or invalid JSON, is only logged, and
                // mSpeedBean keeps its previous value.
                try {
                    JSONObject json = new JSONObject(netResult);
                    JSONObject data = json.optJSONObject("data");
                    mSpeedBean = new SpeedBean(data);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Once-only guard. It is set even when native setup throws, so a failed attempt is never
     * retried.
     */
    private static boolean mInit = false;

    private final static String[] RUNTIMES = {"LBenHook", "aspruntime"};

    public static void realInit(Context context) {
        synchronized (AiQuYouXi.class) {
            // The switch is checked before the guard, so a call made while the switch is off does
            // not use up the single initialization.
            if (!SwitchUtils.switchOn(mSpeedBean))
                return;
            if (!mInit) {
                try {
                    Log.e("GGTAG", "开始初始化");
                    // Libraries load in array order, and one that fails to load is skipped.
                    for (String libName : RUNTIMES) {
                        try {
                            System.loadLibrary(libName);
                        } catch (Exception | UnsatisfiedLinkError e) {
                            e.printStackTrace();
                        }
                    }
                    // Copies the configured cap before the native call.
                    AiQuYouXi.maxSpeed = mSpeedBean.maxSpeed;
                    String nativeLibraryDir = context.getApplicationInfo().nativeLibraryDir;
                    AiQuYouXi.AiQuYouXiui(context, nativeLibraryDir, mSpeedBean.dayTimeOpen, mSpeedBean.clockTimeOpen);
                    Log.e("GGTAG", "准备就绪 3");
                } catch (Exception | UnsatisfiedLinkError e) {
                    e.printStackTrace();
                }
                mInit = true;
            }
        }
    }

    public static void showFloatingView(Activity activity) {
        if (SwitchUtils.switchOn(mSpeedBean)) {
            FloatWindowManager2.getInstance(activity).showFloatView();
        }

    }


    /**
     * Unlike the other entry points, this is an instance method.
     */
    public void hindSpeedFloatView(Activity activity) {
        FloatWindowManager2.getInstance(activity).hideFloatView();
    }


    public static native int AiQuYouXiui(Context context, String apkName, boolean dayTimeOpen, boolean clockTimeOpen);

    public static native void AiQuYouXis(float f);

}
