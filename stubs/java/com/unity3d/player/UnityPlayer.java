/*
 * Stand-in for Unity's player (the engine is not rebuilt): an empty view in place of the game's
 * scene, and UnitySendMessage, which logs under the tag "Unity" what the game's scripts would
 * receive.
 */
package com.unity3d.player;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {

    public UnityPlayer(Context context) {
        super(context);
    }

    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i("Unity", gameObject + "." + method + "(" + message + ")");
    }
}
