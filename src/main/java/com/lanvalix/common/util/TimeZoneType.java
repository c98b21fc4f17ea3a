package com.lanvalix.common.util;

import java.util.TimeZone;

/**
 * The device's time zone as a code sent to the server.
 */
public class TimeZoneType {

    /**
     * The current offset from UTC in whole hours, daylight saving included, e.g. 8 for UTC+8.
     */
    public static int getDeviceTimeZoneCode() {
        return TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 3600000;
    }
}
