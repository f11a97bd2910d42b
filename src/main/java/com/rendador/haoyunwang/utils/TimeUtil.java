/*
 * Formats times for display in the device's default time zone, building a new formatter on each
 * call.
 */
package com.rendador.haoyunwang.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Times shown with the article drafts.
 */
public class TimeUtil {

    /** Now, as "HH:mm". */
    public static String getHourMinute() {
        return new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date());
    }

    /** A time in milliseconds as "yyyy-MM-dd HH:mm". */
    public static String longToDate(long millis) {
        // The input is milliseconds, unlike DateUtil.stampToDate2, which takes seconds.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(millis));
    }
}
