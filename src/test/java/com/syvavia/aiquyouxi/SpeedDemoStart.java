/*
 * Walks through the demo app's start without asserting anything, printing Robolectric's log to
 * standard output. It builds MainActivity against the local ConfigServer and pumps the looper
 * until the GGTAG answer is logged. It then starts ActivitySecond with the intent that
 * MainActivity fired, and prints whether the floating icon exists after 3 s.
 */
package com.syvavia.aiquyouxi;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.jy.zhanll.quick.MainLooper;

import configserver.ConfigServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

/** The speed demo app's start: MainActivity's config request, then ActivitySecond and its floating icon. */
@RunWith(RobolectricTestRunner.class)
public class SpeedDemoStart {

    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        ConfigServer.start();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainLooper.idleUntil(() -> !ShadowLog.getLogsForTag("GGTAG").isEmpty());
        Intent next = shadowOf(main).getNextStartedActivity();
        // Passing the captured intent gives ActivitySecond whatever extras MainActivity put into
        // it.
        ActivitySecond second = Robolectric.buildActivity(ActivitySecond.class, next).setup().get();
        // This is looper time, not wall time: idleFor runs the tasks posted with delays of up to 3
        // s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        System.out.println("floating icon shown: " + (second.findViewById(com.syvavia.aiquspeedcps.R.id.iv_float) != null));
    }
}
