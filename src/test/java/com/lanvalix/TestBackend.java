package com.lanvalix;

import static org.junit.Assert.assertTrue;

import android.os.Looper;

import org.robolectric.Shadows;

import java.time.Duration;
import java.util.concurrent.Callable;

import backend.Backend;

/** Starts the backend stand-in and waits for the app's asynchronous answers. */
public final class TestBackend {

    private TestBackend() {
    }

    public static Backend start() {
        return Backend.start();
    }

    /** How far the main looper's clock runs on at each turn of a wait; null keeps it still. */
    static Duration step;

    /**
     * From now on in the test, waits let the main looper's clock run on by the step at each turn,
     * so that delayed steps and animations come as time passes, as on a device.
     */
    public static void letTimePass(Duration step) {
        TestBackend.step = step;
    }

    /** Runs the main looper until the condition holds, for 30 seconds at most. */
    public static void await(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (!done.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            if (step == null) {
                Shadows.shadowOf(Looper.getMainLooper()).idle();
            } else {
                Shadows.shadowOf(Looper.getMainLooper()).idleFor(step);
            }
            Thread.sleep(20);
        }
    }
}
