/*
 * Leak-watching hooks with empty bodies, so calling them has no effect.
 */
package com.lanvalix.sys.utils;

import com.lanvalix.MimiApplication;

public class SquareLeakUtils {
    // No-op.
    public static void installLeakWatcher(MimiApplication application) {
    }

    // No-op.
    public static void watchObject(Object object) {
    }
}
