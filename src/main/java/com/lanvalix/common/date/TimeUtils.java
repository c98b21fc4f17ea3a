package com.lanvalix.common.date;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date helpers for millisecond timestamps in the device's default time zone.
 */
public class TimeUtils {

    /**
     * True when the timestamp falls on a different calendar day than now.
     */
    public static boolean isNewDay(long lastTime) {
        Calendar last = Calendar.getInstance();
        last.setTimeInMillis(lastTime);
        Calendar now = Calendar.getInstance();
        return last.get(Calendar.YEAR) != now.get(Calendar.YEAR)
                || last.get(Calendar.DAY_OF_YEAR) != now.get(Calendar.DAY_OF_YEAR);
    }

    public static String getYyyyMmDd(long time) {
        return format("yyyy-MM-dd", time);
    }

    public static String getYyMmDd(long time) {
        return format("yy-MM-dd", time);
    }

    private static String format(String pattern, long time) {
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(new Date(time));
    }
}
