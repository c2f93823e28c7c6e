/*
 * Loads images from the app's assets folder as drawables.
 */
package com.obrevex.speedlib;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;

public class ResUtil {

    /**
     * The image of that file name in the app's assets, or null when it cannot be read.
     */
    public static Drawable getImageDrawable(Context context, String fileName) {
        // try-with-resources closes the asset stream whether decoding succeeds or fails.
        try (InputStream in = context.getAssets().open(fileName)) {
            // decodeStream returns null for data it cannot decode, which still produces a
            // BitmapDrawable with no bitmap rather than null.
            return new BitmapDrawable(context.getResources(), BitmapFactory.decodeStream(in));
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
