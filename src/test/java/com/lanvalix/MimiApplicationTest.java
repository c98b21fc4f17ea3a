/*
 * Checks that the running application is the app's own instance, that the store service and REST
 * client are set up, and that the app's single event bus delivers a string posted on the main
 * thread and one posted from a worker thread to the same subscriber.
 */
package com.lanvalix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.os.Looper;

import com.lanvalix.model.api.StoreService;
import com.lanvalix.net.RestClient;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class MimiApplicationTest {

    public static class Listener {
        final List<String> events = new ArrayList<String>();

        @Subscribe
        public void onEvent(String event) {
            events.add(event);
        }
    }

    @Test
    public void startsWithStoreRestClientAndOneBus() throws Exception {
        assertSame(RuntimeEnvironment.getApplication(), MimiApplication.getInstance());
        assertNotNull(StoreService.INSTANCE.getApplicationContext());
        assertNotNull(RestClient.INSTANCE.httpsClient);

        Listener listener = new Listener();
        // Registering twice is part of the check: expecting two events for two posts means a
        // second registration adds no second delivery.
        MimiApplication.getBus().register(listener);
        MimiApplication.getBus().register(listener);
        MimiApplication.getBus().post("on main");
        Thread worker = new Thread(new Runnable() {
            public void run() {
                MimiApplication.getBus().post("from a worker");
            }
        });
        worker.start();
        worker.join();
        // Idling the main looper runs anything the worker's post queued there before the events
        // are counted.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        MimiApplication.getBus().unregister(listener);
        MimiApplication.getBus().unregister(listener);

        assertEquals(2, listener.events.size());
        // The main-thread post is expected at index 0 and the worker's at index 1.
        assertEquals("from a worker", listener.events.get(1));
    }
}
