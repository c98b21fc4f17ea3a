package com.lanvalix.common.date;

import java.util.Calendar;

/**
 * Hour and minute of a calendar moment, read in the calendar's own time zone.
 */
public class TimeInfo {

    private int hourOfDay;
    private int minOfHour;

    public TimeInfo(Calendar calendar) {
        hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
        minOfHour = calendar.get(Calendar.MINUTE);
    }

    public int getHourOfDay() {
        return hourOfDay;
    }

    public int getMinOfHour() {
        return minOfHour;
    }
}
