package com.lanvalix;

import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.lanvalix.location.service.LocationService;
import com.lanvalix.model.vo.location.LocationVO;
import com.lanvalix.net.RestClientUserApi;
import com.lanvalix.net.handler.LocationLocateGetHandler;
import com.squareup.otto.Subscribe;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Shared fixture of the gift, coin, VIP and background tests: coins given on the backend
 * stand-in, and the device's location.
 */
public final class PayTestSupport {

    private PayTestSupport() {
    }

    /** Sets the user's coin balance on the stand-in, as a purchase made elsewhere would. */
    public static void setCoins(long uid, long coins) throws Exception {
        Method method = Class.forName("backend.PayApi").getDeclaredMethod("setCoins", long.class, long.class);
        method.setAccessible(true);
        method.invoke(null, uid, coins);
    }

    /**
     * Runs the LocationService that a screen started, on a device whose GPS then reports a fix
     * at the given place.
     */
    public static ServiceController<LocationService> locate(double latitude, double longitude) {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        Intent intent;
        do {
            intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            assertTrue("LocationService not started", intent != null);
        } while (!LocationService.class.getName().equals(intent.getComponent().getClassName()));
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Shadows.shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        ServiceController<LocationService> service = Robolectric.buildService(LocationService.class, intent).create().startCommand(0, 1);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setTime(System.currentTimeMillis());
        Shadows.shadowOf(manager).simulateLocation(fix);
        return service;
    }

    public static class Located {
        final List<LocationLocateGetHandler.Result> results = new ArrayList<LocationLocateGetHandler.Result>();

        @Subscribe
        public void on(LocationLocateGetHandler.Result result) {
            if (result.matchesData(this)) {
                results.add(result);
            }
        }
    }

    /** Asks the stand-in where the user was last located, again until it knows. */
    public static LocationVO awaitLocation(final long uid) throws Exception {
        final Located located = new Located();
        MimiApplication.getBus().register(located);
        TestBackend.await(new Callable<Boolean>() {
            int answer = -1;

            public Boolean call() {
                if (answer < located.results.size()) {
                    if (answer >= 0 && located.results.get(answer).location != null) {
                        return true;
                    }
                    answer = located.results.size();
                    RestClientUserApi.locateUser(located, uid);
                }
                return false;
            }
        });
        MimiApplication.getBus().unregister(located);
        return located.results.get(located.results.size() - 1).location;
    }
}
