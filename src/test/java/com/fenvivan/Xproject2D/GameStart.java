/*
 * Runs the app's start as one scenario under Robolectric. The splash activity runs for a second of
 * main-looper time, the game activity is built from the intent the splash started, both requested
 * permissions are granted, and then a script-side login goes through the bridge. It makes no
 * assertions, so it fails only if a step throws.
 */
package com.fenvivan.Xproject2D;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

/** The game app's start: the splash, then the game, whose player allows the permissions and logs in. */
@RunWith(RobolectricTestRunner.class)
public class GameStart {

    @Test
    public void run() {
        // Sends android.util.Log output to the console so the run can be followed there.
        ShadowLog.stream = System.out;
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash starts the next activity only after a delay; idling the main looper for a
        // second runs it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent next = shadowOf(splash).getNextStartedActivity();
        UnityPlayerActivity game = Robolectric.buildActivity(UnityPlayerActivity.class, next).setup().get();
        String[] asked = shadowOf(game).getLastRequestedPermission().requestedPermissions;
        // Answers with the request code the activity used, so the manager treats the answer as its
        // own; the grant array assumes exactly two permissions were asked for.
        game.onRequestPermissionsResult(shadowOf(game).getLastRequestedPermission().requestCode, asked,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // Unity's part: the game's scripts ask for the login.
        JavaCSharpBridge.Login();
    }
}
