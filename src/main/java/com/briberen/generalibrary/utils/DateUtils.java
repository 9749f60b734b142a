/*
 * Date helpers around one static current date. getDataDate parses a bean's date string into a
 * java.sql.Date, and formatDate formats with SimpleDateFormat in Locale.CHINA. initOnlyDate stores
 * today's local midnight; getCurrentOnlyDateMil returns -1 until initOnlyDate has run.
 */
package com.briberen.generalibrary.utils;

import android.text.TextUtils;

import com.briberen.generalibrary.beans.IDataDate;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class DateUtils {

    /**
     * Used by formatDate when the pattern is null or empty.
     */
    public static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm";

    /**
     * Order matters. parse(String) accepts trailing text, so trying the date-only pattern first
     * would quietly drop the time from a full timestamp.
     */
    private static final String[] PARSE_PATTERNS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};

    /**
     * Midnight of the stored "current date" in ms, -1 while unset.
     */
    private static long currentOnlyDateMil = -1;

    private DateUtils() {
    }

    /**
     * Parses item.getDateStr() ("yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd" or epoch
     * milliseconds). Returns a new Date each call, or null when missing or unparseable.
     */
    public static java.sql.Date getDataDate(IDataDate item) {
        if (item == null) {
            return null;
        }
        String s = item.getDateStr();
        if (TextUtils.isEmpty(s)) {
            return null;
        }
        // Trimmed so that surrounding spaces do not make an epoch value fail the digits check.
        s = s.trim();
        // Text made only of digits is taken as epoch milliseconds. Digits too large for a long
        // throw and give null.
        if (s.matches("\\d+")) {
            try {
                return new java.sql.Date(Long.parseLong(s));
            } catch (NumberFormatException e) {
                return null;
            }
        }
        for (String p : PARSE_PATTERNS) {
            // A new formatter is built for each attempt because SimpleDateFormat instances cannot
            // be shared across threads. Locale.CHINA keeps parsing the same whatever the device
            // locale.
            SimpleDateFormat f = new SimpleDateFormat(p, Locale.CHINA);
            // Non-lenient parsing rejects out-of-range fields, such as month 13, instead of
            // rolling them into the next year.
            f.setLenient(false);
            try {
                Date d = f.parse(s);
                if (d != null) {
                    return new java.sql.Date(d.getTime());
                }
            } catch (ParseException ignored) {
            }
        }
        return null;
    }

    /**
     * A null date gives ""; a null or empty pattern uses DEFAULT_PATTERN.
     */
    public static String formatDate(Date date, String pattern) {
        if (date == null) {
            return "";
        }
        if (TextUtils.isEmpty(pattern)) {
            pattern = DEFAULT_PATTERN;
        }
        // Uses the device's default time zone.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /**
     * The hour label of the 24h timeline, "HH:mm"; "" for a null date.
     */
    public static String getDateHourString(Date date) {
        return formatDate(date, "HH:mm");
    }

    public static long getCurrentOnlyDateMil() {
        return currentOnlyDateMil;
    }

    /**
     * Stores midnight of today as the current date.
     */
    public static void initOnlyDate() {
        Calendar c = Calendar.getInstance();
        // Zeroing every field below the day gives midnight in the default time zone.
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        currentOnlyDateMil = c.getTimeInMillis();
    }
}
