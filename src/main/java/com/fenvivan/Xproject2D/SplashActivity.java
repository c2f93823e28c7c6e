/*
 * Shows the QuickSDK splash on a white background, then starts UnityPlayerActivity and finishes
 * itself so Back does not return to the splash.
 */
package com.fenvivan.Xproject2D;

import android.content.Intent;
import android.graphics.Color;

import com.quicksdk.QuickSdkSplashActivity;

public class SplashActivity extends QuickSdkSplashActivity
{
    @Override
    public void onSplashStop()
    {
        Intent intent = new Intent(this, UnityPlayerActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public int getBackgroundColor()
    {
        return Color.WHITE;
    }
}
