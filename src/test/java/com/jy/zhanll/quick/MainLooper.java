/*
 * Waits for work finished on another thread while Robolectric's main looper is paused. It checks
 * the condition, sleeping briefly and running pending main-thread tasks between checks, and fails
 * after fifteen seconds.
 */
package com.jy.zhanll.quick;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** Runs the paused main looper until a condition holds, for work that ends on another thread. */
public final class MainLooper {

    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // The deadline counts from the first call, and each unmet check asserts it has not passed
        // yet.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // The sleep gives the other thread time to progress; idle then runs whatever it posted
            // to the main thread, which would otherwise never run.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
