/*
 * Formats and compares times as text and checks mobile numbers. getTodaySecond and
 * isDifferenceTwoHour share SECOND_FORMAT, so a stored stamp from the first can be tested later by
 * the second. Every method builds its own SimpleDateFormat, since that class is not thread-safe.
 */
package com.rendador.haoyunwang.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Date and phone-number helpers.
 */
public class DateUtil {
    /**
     * Both writing and parsing the stamp depend on this one pattern; changing it makes earlier
     * saved stamps unreadable, and those then count as two hours passed.
     */
    private static final String SECOND_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /** A mainland mobile number: 11 digits, 1 first and 3 to 9 second. */
    public static boolean regexTel(String tel) {
        // Pattern.matches needs the whole string to match, so spaces, a "+86" prefix or a 12th
        // digit all fail.
        return Pattern.matches("^1[3-9]\\d{9}$", tel);
    }

    /** Now, as "yyyy-MM-dd HH:mm:ss". */
    public static String getTodaySecond() {
        return new SimpleDateFormat(SECOND_FORMAT, Locale.CHINA).format(new Date());
    }

    /**
     * Whether at least two hours have passed since a time from getTodaySecond(); an unreadable
     * time counts as passed.
     */
    public static boolean isDifferenceTwoHour(String time) {
        try {
            Date date = new SimpleDateFormat(SECOND_FORMAT, Locale.CHINA).parse(time);
            // 2 * 3600 * 1000 is 7,200,000 ms; a stamp in the future gives a negative gap and so
            // false.
            return System.currentTimeMillis() - date.getTime() >= 2 * 3600 * 1000L;
        } catch (ParseException e) {
            return true;
        }
    }

    /** A unix time in seconds as "yyyy-MM-dd HH:mm". */
    public static String stampToDate2(String seconds) {
        // The text must be whole seconds: it is multiplied by 1000 into milliseconds, and a
        // non-numeric value throws NumberFormatException.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(Long.parseLong(seconds) * 1000));
    }
}
