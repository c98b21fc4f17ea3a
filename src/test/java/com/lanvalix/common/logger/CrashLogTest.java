/*
 * Drives the app's default uncaught-exception handler after a sign-in and checks what it leaves
 * behind: the crash text in the files under LoggerUtil.PATH, and an RTC_WAKEUP alarm whose
 * PendingIntent starts LoadActivity. A SecurityManager that vetoes System.exit lets the handler
 * run up to its exit call without ending the test JVM. The test polls until that exit has been
 * attempted and restores the previous manager in finally.
 */
package com.lanvalix.common.logger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;

import com.lanvalix.PayTestSupport;
import com.lanvalix.TestBackend;
import com.lanvalix.main.ui.LoadActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlarmManager;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.Permission;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class CrashLogTest {

    /** Lets the crash handler end the process everywhere but in this test's JVM. */
    private static class NoExit extends SecurityManager {
        /**
         * Stays -1 until checkExit runs. It is written by whichever thread calls exit and read by
         * the polling test thread, hence volatile.
         */
        volatile int exitStatus = -1;

        /**
         * Both permission checks allow everything, so installing this manager changes nothing but
         * exit.
         */
        @Override
        public void checkPermission(Permission perm) {
        }

        @Override
        public void checkPermission(Permission perm, Object context) {
        }

        /**
         * Throwing SecurityException makes System.exit end by exception instead of halting the
         * JVM.
         */
        @Override
        public void checkExit(int status) {
            exitStatus = status;
            throw new SecurityException("exit " + status);
        }
    }

    /** The alarm that would start a screen of the app, or null. */
    private static ShadowAlarmManager.ScheduledAlarm restart(ShadowAlarmManager alarms) {
        // Returns the first scheduled alarm whose PendingIntent starts an activity; alarms for
        // broadcasts or services are skipped.
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            if (alarm.operation != null && Shadows.shadowOf(alarm.operation).isActivityIntent()) {
                return alarm;
            }
        }
        return null;
    }

    private static String logs() throws Exception {
        StringBuilder text = new StringBuilder();
        File[] files = new File(LoggerUtil.PATH).listFiles();
        // listFiles returns null when the directory is missing, which yields an empty string
        // instead of an exception; otherwise all files are joined in listing order.
        for (int i = 0; files != null && i < files.length; i++) {
            text.append(new String(Files.readAllBytes(files[i].toPath()), StandardCharsets.UTF_8));
        }
        return text.toString();
    }

    @Test
    public void aCrashIsWrittenToTheLogAndTheAppIsRestartedThroughItsLaunchIntent() throws Exception {
        PayTestSupport.signIn("Ann");
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowAlarmManager alarms = Shadows.shadowOf((AlarmManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.ALARM_SERVICE));
        // Taken from the thread default, as set by the time the session has started, and called
        // directly instead of by letting a thread die.
        Thread.UncaughtExceptionHandler crashHandler = Thread.getDefaultUncaughtExceptionHandler();
        SecurityManager before = System.getSecurityManager();
        final NoExit noExit = new NoExit();
        System.setSecurityManager(noExit);
        try {
            // Called on the test thread; the handler may finish its work later, so the test waits
            // for the exit attempt below.
            crashHandler.uncaughtException(Thread.currentThread(), new IllegalStateException("crash in a test"));
            TestBackend.await(new Callable<Boolean>() {
                public Boolean call() throws Exception {
                    return noExit.exitStatus >= 0;
                }
            });
        } finally {
            // Restored even when the wait times out, so later tests run with the original manager.
            System.setSecurityManager(before);
        }
        assertTrue(logs().contains("crash in a test"));
        ShadowAlarmManager.ScheduledAlarm restart = restart(alarms);
        assertEquals(AlarmManager.RTC_WAKEUP, restart.type);
        Intent launch = Shadows.shadowOf(restart.operation).getSavedIntent();
        assertEquals(LoadActivity.class.getName(), launch.getComponent().getClassName());
    }
}
