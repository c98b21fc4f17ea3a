package com.lanvalix;

import static org.junit.Assert.assertTrue;

import android.os.Looper;

import org.robolectric.Shadows;

import java.util.concurrent.Callable;

import backend.Backend;

/** Starts the backend stand-in and waits for the app's asynchronous answers. */
public final class TestBackend {

    private TestBackend() {
    }

    public static Backend start() {
        return Backend.start();
    }

    /** Runs the main looper until the condition holds, for 30 seconds at most. */
    public static void await(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (!done.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
