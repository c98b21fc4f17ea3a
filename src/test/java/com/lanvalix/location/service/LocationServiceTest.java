/*
 * Checks that a screen's location request is answered on the otto bus with the device's fix. It
 * also checks that the fix is stored for the signed-in user without changing another user's stored
 * location. One user's location is posted first. Then a second user signs in, a Screen registers
 * and asks for a location, and the device is given a position.
 */
package com.lanvalix.location.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lanvalix.MimiApplication;
import com.lanvalix.PayTestSupport;
import com.lanvalix.TestBackend;
import com.lanvalix.model.vo.user.UserInfo;
import com.lanvalix.net.RestClientUserApi;
import com.squareup.otto.Subscribe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class LocationServiceTest {

    public static class Screen {
        final List<LocationResponse> responses = new ArrayList<LocationResponse>();

        /** Keeps the answers to this screen's own request, as a waiting screen does. */
        @Subscribe
        public void on(LocationResponse response) {
            // Identity check against the Screen handed to sendRequestLocation, so answers meant
            // for other requesters are ignored.
            if (response.requester == this) {
                responses.add(response);
            }
        }
    }

    @Test
    public void locatesThroughTheDevicePostsTheFixAndAnswersTheWaitingScreen() throws Exception {
        UserInfo bob = PayTestSupport.signUp("Bob");
        // Longitude comes first here: the last assertion reads 35.6762 back as this user's
        // latitude.
        RestClientUserApi.postUserLocation(139.6503, 35.6762, 1);
        PayTestSupport.awaitLocation(bob.getUid());
        UserInfo ann = PayTestSupport.signIn("Ann");
        final Screen screen = new Screen();
        // Registered before the request so the answer cannot arrive unheard, and unregistered once
        // an answer has arrived.
        MimiApplication.getBus().register(screen);

        LocationService.sendRequestLocation(screen);
        PayTestSupport.locate(48.8606, 2.3376);
        TestBackend.await(new Callable<Boolean>() {
            public Boolean call() {
                return !screen.responses.isEmpty();
            }
        });
        MimiApplication.getBus().unregister(screen);
        LocationResponse response = screen.responses.get(0);
        assertTrue(response.flag);
        assertEquals(48.8606, response.locationVO.getLatitude(), 1e-6);

        // The signed-in user's stored longitude matches the device fix, while the first user keeps
        // the latitude posted earlier.
        assertEquals(2.3376, PayTestSupport.awaitLocation(ann.getUid()).getLongitude(), 1e-6);
        assertEquals(35.6762, PayTestSupport.awaitLocation(bob.getUid()).getLatitude(), 1e-6);
    }
}
