package com.lanvalix;

import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.WindowManagerGlobal;

import com.lanvalix.location.service.LocationService;
import com.lanvalix.login.ui.LaunchUtility;
import com.lanvalix.sys.permissions.RxPermissions;
import com.loopj.android.http.AsyncHttpClient;

import org.robolectric.Shadows;
import org.robolectric.TestLifecycleApplication;

import java.io.InterruptedIOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Collection;

import ixdevik.micosocket.ConnectionsManager;
import ixdevik.micosocket.sdk.tcp.TCPServer;

/**
 * The app as the tests run it: Robolectric uses this class (Test + the manifest's application
 * class) in place of MimiApplication. After each test the app's process ends as on a device: its
 * windows close, the session's socket is closed and the singletons that outlive a test in the
 * shared sandbox (the session's stores, the local broadcast receivers of its screens, the pending
 * permission and location requests) are dropped, so no test starts inside another's session.
 */
public class TestMimiApplication extends MimiApplication implements TestLifecycleApplication {

    static {
        // loopj shares one HttpContext among a client's requests, so a request about to be sent can
        // read the connection of another that has just ended and fail with "Connection has been
        // shut down" (an InterruptedIOException); busy whole runs lost a request to it now and then.
        // The tests' app retries such a request as loopj retries a dropped connection.
        AsyncHttpClient.allowRetryExceptionClass(InterruptedIOException.class);
    }

    @Override
    public void beforeTest(Method method) {
    }

    @Override
    public void prepareTest(Object test) {
    }

    @Override
    public void afterTest(Method method) {
        WindowManagerGlobal.getInstance().closeAll(null, null, null);
        LaunchUtility.logout();
        ConnectionsManager.getInstance().close();
        long end = System.currentTimeMillis() + 10000;
        while (TCPServer.getInstance().checkOnline(false) && System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
        try {
            Field permissions = RxPermissions.class.getDeclaredField("instance");
            permissions.setAccessible(true);
            permissions.set(null, null);
            Field localBroadcasts = LocalBroadcastManager.class.getDeclaredField("mInstance");
            localBroadcasts.setAccessible(true);
            localBroadcasts.set(null, null);
            Field locationRequests = LocationService.class.getDeclaredField("locationRequests");
            locationRequests.setAccessible(true);
            ((Collection<?>) locationRequests.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
