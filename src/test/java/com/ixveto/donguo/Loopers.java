package com.ixveto.donguo;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import java.util.function.BooleanSupplier;

/** Waits for work that a real background thread hands to Robolectric's (paused) main looper. */
final class Loopers {
    private Loopers() { }

    static void idleMainUntil(BooleanSupplier done, long timeoutMillis) throws InterruptedException {
        long deadline = System.nanoTime() + timeoutMillis * 1_000_000L;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle(); // run whatever the worker posted so far
            if (done.getAsBoolean()) {
                return;
            }
            if (System.nanoTime() > deadline) {
                throw new AssertionError("timed out after " + timeoutMillis + " ms");
            }
            Thread.sleep(10);
        }
    }
}
