package com.lanvalix.common.util;

import android.location.Location;

/**
 * Distance between two coordinates.
 */
public class MapDistance {

    /**
     * Distance in meters on the WGS84 ellipsoid.
     */
    public static double distance(double lat1, double lng1, double lat2, double lng2) {
        float[] results = new float[1];
        Location.distanceBetween(lat1, lng1, lat2, lng2, results);
        return results[0];
    }
}
