/*
 * Hosts the Unity player as the content view and owns the SDKManager. In onCreate it creates the
 * manager, registers it with JavaCSharpBridge and then initialises it. Every later callback runs
 * the platform's super first and then forwards to the manager with the same arguments, so the SDK
 * sees events in activity order. The back key is the one exception: it is left entirely to the
 * manager.
 */
package com.fenvivan.Xproject2D;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.unity3d.player.UnityPlayer;

/**
 * The game's main activity: it shows the Unity player and hands its lifecycle on to the channel
 * SDK.
 */
public class UnityPlayerActivity extends Activity
{
    protected UnityPlayer mUnityPlayer;
    /**
     * Set in onCreate; every forwarding method below relies on it being there.
     */
    private SDKManager sdkManager;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer);
        // The saved instance state is passed on as the manager's bundle.
        sdkManager = new SDKManager(this, savedInstanceState);
        // Registered before init, so that any bridge call from this point on reaches this manager;
        // a newer activity replaces it in the bridge.
        JavaCSharpBridge.setSDKManager(sdkManager);
        // GameTest shows init asking for permissions first, with the SDK's own init following the
        // answer to that request.
        sdkManager.init();
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        sdkManager.onStart();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        sdkManager.onPause();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        sdkManager.onResume();
    }

    @Override
    protected void onRestart()
    {
        super.onRestart();
        sdkManager.onRestart();
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        sdkManager.onNewIntent(intent);
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        sdkManager.onStop();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        sdkManager.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        sdkManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        sdkManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        sdkManager.onConfigurationChanged(newConfig);
    }

    // Unity's scripts answer the back key through JavaCSharpBridge.ReturnKey.
    @Override
    public void onBackPressed()
    {
        // super.onBackPressed is not called, so the platform does not finish the activity here;
        // whether anything closes is up to the manager.
        sdkManager.onBackPressed();
    }
}
