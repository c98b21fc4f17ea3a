/*
 * Reports reading as paused when the screen is not interactive or the keyguard is locked, so
 * callers can avoid marking messages read that nobody is looking at; it also reports paused when
 * no application context exists.
 */
package com.lanvalix.ixdevik.readed;

import android.app.KeyguardManager;
import android.content.Context;
import android.os.PowerManager;

import com.lanvalix.MimiApplication;

/**
 * Tells whether reading is paused: the screen is off or locked.
 */
public class ChatReadUtils {

    public static boolean isReadPaused() {
        Context context = MimiApplication.getContext();
        if (context == null) {
            return true;
        }
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        return !powerManager.isInteractive() || keyguardManager.isKeyguardLocked();
    }
}
