/*
 * Turns millisecond timestamps into display text. formatTime picks a bucket by age, formatChatTime
 * picks by calendar day, and getChatTimeTip shows a chat time only after a gap of at least five
 * minutes from the previous message.
 */
package com.lanvalix.sys.utils;

import com.lanvalix.R;
import com.lanvalix.ResourceUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Display texts for millisecond timestamps: relative ages for lists and clock times for chat.
 */
public class DataUtils {

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;
    private static final long CHAT_TIME_GAP = 5 * MINUTE;

    public static String formatTime(long time) {
        long age = System.currentTimeMillis() - time;
        // For example, an age of 90 s gives minutes with 1, and 2 h 30 min gives hours with 2; an
        // age of 24 h or more gives the date. A time in the future has a negative age and reads as
        // just now.
        if (age < MINUTE) {
            return ResourceUtils.getString(R.string.time_just_now);
        } else if (age < HOUR) {
            return ResourceUtils.getString(R.string.time_minutes_ago, age / MINUTE);
        } else if (age < DAY) {
            return ResourceUtils.getString(R.string.time_hours_ago, age / HOUR);
        }
        return format("yyyy-MM-dd", time);
    }

    public static String formatChatTime(long time) {
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        Calendar now = Calendar.getInstance();
        // Year and day of year are compared in the default time zone, so a message from yesterday
        // shows its date as well as its time.
        if (then.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                && then.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR)) {
            return format("HH:mm", time);
        }
        return format("yyyy-MM-dd HH:mm", time);
    }

    public static String getChatTimeTip(long time, long previousTime) {
        // With the previous message at 10:00, one at 10:04 gives "" and one at 10:05 gives its
        // time.
        if (time - previousTime >= CHAT_TIME_GAP) {
            return formatChatTime(time);
        }
        return "";
    }

    private static String format(String pattern, long time) {
        // A new SimpleDateFormat is built on each call because instances of that class are not
        // thread-safe.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }
}
