/*
 * Runs one locate request at a time against the enabled android.location providers, with the
 * running flag shared by the listener callback and a 30-second timeout. The first update, the
 * timeout or a setup failure closes the request and posts at most one LocateResponse to the
 * handler. On timeout the newest last-known fix is used when any provider has one.
 */
package com.lanvalix.location.api;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.lanvalix.common.logger.Ln;
import com.lanvalix.common.util.Utils;

import java.util.List;

/**
 * Locates through the device's android.location providers and hands each LocateResponse to the
 * handler in msg.obj.
 */
public class MeetsLocateFinder implements LocationListener {
    /**
     * 30000 ms to wait for a live update before falling back to the last-known fix.
     */
    private static final long LOCATE_TIMEOUT = 30 * 1000;

    private Handler handler;
    private LocationManager locationManager;
    private boolean running;

    private Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            // Whichever of this and onLocationChanged runs first closes the request and clears
            // running, so the other posts nothing.
            if (running) {
                closeLocate();
                Location last = getLastKnownLocation();
                if (Utils.isNull(last)) {
                    sendResponse(new LocateResponse(LocateApiType.Android, false, 0, 0, "timeout"));
                } else {
                    sendResponse(new LocateResponse(LocateApiType.Android, true, last.getLatitude(), last.getLongitude(), null));
                }
            }
        }
    };

    public MeetsLocateFinder(Handler handler) {
        this.handler = handler;
    }

    public void requestLocate(Context context) {
        // Closing first drops an earlier request's updates and pending timeout, so a repeat call
        // does not leave two requests live.
        closeLocate();
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        List<String> providers = Utils.isNull(locationManager) ? null : locationManager.getProviders(true);
        if (Utils.isNull(providers) || providers.isEmpty()) {
            sendResponse(new LocateResponse(LocateApiType.Android, false, 0, 0, "no provider"));
            return;
        }
        try {
            running = true;
            for (String provider : providers) {
                // Time 0 and distance 0 ask each provider to report as soon as it has a fix.
                locationManager.requestLocationUpdates(provider, 0, 0, this);
            }
            handler.postDelayed(timeoutRunnable, LOCATE_TIMEOUT);
        } catch (SecurityException e) {
            Ln.e(e);
            closeLocate();
            sendResponse(new LocateResponse(LocateApiType.Android, false, 0, 0, "no permission"));
        }
    }

    public void closeLocate() {
        handler.removeCallbacks(timeoutRunnable);
        // removeUpdates runs only while a request is live; the flag is cleared either way.
        if (running && !Utils.isNull(locationManager)) {
            try {
                locationManager.removeUpdates(this);
            } catch (SecurityException e) {
                Ln.e(e);
            }
        }
        running = false;
    }

    public boolean isRunning() {
        return running;
    }

    private Location getLastKnownLocation() {
        Location best = null;
        try {
            for (String provider : locationManager.getProviders(true)) {
                Location location = locationManager.getLastKnownLocation(provider);
                // Keeps the fix with the largest getTime, the most recent across providers.
                if (!Utils.isNull(location) && (Utils.isNull(best) || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
        } catch (SecurityException e) {
            Ln.e(e);
        }
        return best;
    }

    private void sendResponse(LocateResponse response) {
        // The result travels only in msg.obj; what is left at its default.
        Message msg = handler.obtainMessage();
        msg.obj = response;
        handler.sendMessage(msg);
    }

    @Override
    public void onLocationChanged(Location location) {
        if (running) {
            closeLocate();
            sendResponse(new LocateResponse(LocateApiType.Android, true, location.getLatitude(), location.getLongitude(), null));
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
