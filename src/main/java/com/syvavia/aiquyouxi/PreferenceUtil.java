/*
 * Stores and reads boolean flags in one private preferences file shared by every caller.
 */
package com.syvavia.aiquyouxi;

import android.content.Context;

/**
 * The app's flags, kept in its SharedPreferences.
 */
public class PreferenceUtil {

    private static final String NAME = "aiquyouxi";

    public static void put(Context context, String key, boolean value) {
        // apply writes to disk in the background, but getBoolean sees the new value immediately.
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        // defValue is returned only when the key has never been put.
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getBoolean(key, defValue);
    }
}
