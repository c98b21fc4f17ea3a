package com.lanvalix.sys.utils;

import com.lanvalix.model.pref.dev.DeviceInfoPref;

import java.util.Locale;

/**
 * Shows distances in the unit the user chose on the distance setting ("mile" or kilometers).
 */
public class LocationHelper {
    private static final double METERS_PER_MILE = 1609.344;

    public static boolean isDistanceInMiles() {
        return "mile".equals(DeviceInfoPref.getDistanceIn());
    }

    public static String formatDistance(double meters) {
        boolean miles = isDistanceInMiles();
        double value = miles ? meters / METERS_PER_MILE : meters / 1000;
        return String.format(Locale.US, "%.1f %s", Math.max(value, 0.1), miles ? "mi" : "km");
    }
}
