package com.lanvalix;

import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.lanvalix.location.service.LocationService;
import com.lanvalix.login.ui.LaunchUtility;
import com.lanvalix.model.vo.user.Gendar;
import com.lanvalix.model.vo.location.LocationVO;
import com.lanvalix.model.vo.user.UserInfo;
import com.lanvalix.net.RestClientSignApi;
import com.lanvalix.net.RestClientUserApi;
import com.lanvalix.net.handler.LocationLocateGetHandler;
import com.lanvalix.net.handler.SignUpEmailHandler;
import com.squareup.otto.Subscribe;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import ixdevik.micosocket.sdk.tcp.TCPServer;
import ixdevik.micosocket.sdk.tcp.identity.impl.CommonPlicyImpl;
import ixdevik.service.service.CoreService;

/**
 * Shared fixture of the gift, coin, VIP and background tests: users made through the app's
 * sign-up, coins given on the backend stand-in, and the screens one screen opens.
 */
public final class PayTestSupport {

    private PayTestSupport() {
    }

    public static class SignUp {
        SignUpEmailHandler.Result result;

        @Subscribe
        public void on(SignUpEmailHandler.Result result) {
            this.result = result;
        }
    }

    /**
     * Logs out whoever is signed in and signs a new user up by email; the app then holds that
     * user's keys.
     */
    public static UserInfo signUp(String name) throws Exception {
        TestBackend.start();
        LaunchUtility.logout();
        final SignUp signUp = new SignUp();
        MimiApplication.getBus().register(signUp);
        RestClientSignApi.signUpWithEmail("pay", name.toLowerCase() + System.nanoTime() + "@mail.example",
                Gendar.Female, name, 631152000000L);
        TestBackend.await(new Callable<Boolean>() {
            public Boolean call() {
                return signUp.result != null;
            }
        });
        MimiApplication.getBus().unregister(signUp);
        assertTrue(signUp.result.success);
        return signUp.result.userInfo;
    }

    /**
     * Signs a new user up and starts the session as the log-in screen does; the log-in screen
     * then stops, so no screen of the app is in the foreground.
     */
    public static UserInfo signIn(String name) throws Exception {
        UserInfo user = signUp(name);
        ActivityController<Activity> login = Robolectric.buildActivity(Activity.class).setup();
        LaunchUtility.loginWithUser(login.get(), user, false);
        login.pause().stop();
        return user;
    }

    /** Runs the CoreService that signing in started and waits for the chat socket's handshake. */
    public static ServiceController<CoreService> startSession() throws Exception {
        Intent intent;
        do {
            intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            assertTrue("CoreService not started", intent != null);
        } while (!CoreService.class.getName().equals(intent.getComponent().getClassName()));
        ServiceController<CoreService> service = Robolectric.buildService(CoreService.class, intent).create().startCommand(0, 1);
        TestBackend.await(new Callable<Boolean>() {
            public Boolean call() {
                return ((CommonPlicyImpl) TCPServer.getInstance().getCommonPolicy()).isReady();
            }
        });
        return service;
    }

    /** Sets the user's coin balance on the stand-in, as a purchase made elsewhere would. */
    public static void setCoins(long uid, long coins) throws Exception {
        Method method = Class.forName("backend.PayApi").getDeclaredMethod("setCoins", long.class, long.class);
        method.setAccessible(true);
        method.invoke(null, uid, coins);
    }

    /** Lets the user's VIP days from gift boxes end now on the stand-in, as when their time has passed. */
    public static void endVipDays(long uid) throws Exception {
        Method method = Class.forName("backend.PayApi").getDeclaredMethod("setVipEnd", long.class, long.class);
        method.setAccessible(true);
        method.invoke(null, uid, System.currentTimeMillis());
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

    /** Logs out as the settings screen does and stops the CoreService that logging out stops. */
    public static void endSession(ServiceController<CoreService> service) throws Exception {
        LaunchUtility.logout();
        service.destroy();
        TestBackend.await(new Callable<Boolean>() {
            public Boolean call() {
                return !TCPServer.getInstance().checkOnline(false);
            }
        });
    }

    /** Starts the activity that the given one started last, with that intent, and returns it. */
    public static <T extends Activity> T open(Activity from, Class<T> type) {
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        assertTrue("no " + type.getSimpleName() + " started", intent != null
                && type.getName().equals(intent.getComponent().getClassName()));
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Hands the result a finished dialog set back to the screen that opened it for a result. */
    public static void answer(Activity from, Activity dialog) {
        ShadowActivity shadowDialog = Shadows.shadowOf(dialog);
        assertTrue(dialog.isFinishing());
        Shadows.shadowOf(from).receiveResult(dialog.getIntent(), shadowDialog.getResultCode(),
                shadowDialog.getResultIntent());
    }
}
