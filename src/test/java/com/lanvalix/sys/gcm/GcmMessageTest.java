/*
 * Robolectric tests drive the push-message services directly. One test feeds a message bundle to
 * GcmService and checks that CoreService is the next service started. The other triggers a token
 * refresh and runs the registration service it starts by hand. It then waits for the local
 * "registrationComplete" broadcast before reading the stored token. startedServices drains the
 * shadow application's queue of started services, so calling it once before acting makes index 0
 * of the next call the first start caused by the test.
 */
package com.lanvalix.sys.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;

import com.lanvalix.PayTestSupport;
import com.lanvalix.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowApplication;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import ixdevik.service.service.CoreService;

@RunWith(RobolectricTestRunner.class)
public class GcmMessageTest {

    /** The services started since the last call, by class name. */
    private static List<String> startedServices() {
        // getNextStartedService removes each intent as it returns it, so the loop empties the
        // queue and a second call right after returns an empty list.
        ShadowApplication app = Shadows.shadowOf(RuntimeEnvironment.getApplication());
        List<String> names = new ArrayList<String>();
        for (Intent intent = app.getNextStartedService(); intent != null; intent = app.getNextStartedService()) {
            names.add(intent.getComponent().getClassName());
        }
        return names;
    }

    @Test
    public void aGcmMessageRestartsTheSocketService() throws Exception {
        PayTestSupport.signIn("Ann");
        // The result is dropped on purpose: this clears the services started during sign-in, so
        // the later get(0) sees only what the message caused.
        startedServices();
        Bundle data = new Bundle();
        data.putString("enable_echo", "1");

        // create() runs the service's onCreate, then the message is handed straight to
        // onMessageReceived without any system dispatch.
        Robolectric.buildService(GcmService.class).create().get().onMessageReceived("/topics/global", data);
        // Advancing the main looper by 10 ms runs main-thread work due within that time, so a
        // restart queued there is recorded before the queue is read; if nothing was started,
        // get(0) throws IndexOutOfBoundsException.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        assertEquals(CoreService.class.getName(), startedServices().get(0));
    }

    @Test
    public void aRefreshedTokenIsKeptWhileTheTopicsOfTheStandInCannotBeSubscribed() throws Exception {
        TestBackend.start();
        final List<Intent> completed = new ArrayList<Intent>();
        // Each "registrationComplete" broadcast is collected; the await condition below reads this
        // list.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                completed.add(intent);
            }
        }, new IntentFilter("registrationComplete"));

        Robolectric.buildService(GcmInstanceIDListenerService.class).create().get().onTokenRefresh();
        // onTokenRefresh only starts an intent, so the started intent is checked and then replayed
        // into a built GcmRegistrationService.
        Intent registration = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(GcmRegistrationService.class.getName(), registration.getComponent().getClassName());
        // startCommand(0, 1) delivers the intent with flags 0 and start id 1, which runs the
        // registration work.
        Robolectric.buildService(GcmRegistrationService.class, registration).create().startCommand(0, 1);
        TestBackend.await(new Callable<Boolean>() {
            public Boolean call() {
                return !completed.isEmpty();
            }
        });
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        assertNotNull(prefs.getString("cur_token", null));
        assertEquals(prefs.getString("cur_token", null), GcmManager.getToken());
        // The default of true means a missing key fails this check, so the flag must be stored as
        // false.
        assertFalse(prefs.getBoolean("sentTokenToServer", true));
    }
}
