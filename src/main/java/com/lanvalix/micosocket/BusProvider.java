package com.lanvalix.micosocket;

import com.lanvalix.MimiApplication;

/**
 * Posts socket-side events on the app's otto bus.
 */
public class BusProvider {

    public static void post(Object event) {
        MimiApplication.getBus().post(event);
    }
}
