/*
 * Static location-fix helpers: a coordinate range test, two-decimal formatting, and a check that
 * combines fix status with satellite count.
 */
package com.lanvalix.roam.utils;

import java.text.DecimalFormat;

public class LocateFixUtils {
    public static boolean isCoordinateOutOfRange(double coordinate) {
        if (coordinate > 75.0D || coordinate < -50.0D) {
            return true;
        }
        return false;
    }

    public static String formatCoordinate(double coordinate) {
        // The pattern ".00" keeps no integer digit for zero, so 0.5 prints ".50" while 3.14159
        // prints "3.14".
        DecimalFormat df = new DecimalFormat(".00");
        String coordinateStr = df.format(coordinate);
        return coordinateStr.toString();
    }

    public static boolean isFixAccurate(int satelliteNumber, int status) {
        if (status == 1 && satelliteNumber <= 5) {
            return true;
        }
        return false;
    }
}
