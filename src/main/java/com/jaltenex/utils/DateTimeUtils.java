package com.jaltenex.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date formatting with Indonesian month and day names, in the device's time zone.
 */
public class DateTimeUtils {

    /** e.g. "15 Mar 2024 14:30". */
    public static final String MEDIUM_DATE_PATTERN = "dd MMM yyyy HH:mm";
    /** e.g. "2024-03-15 14:30:00". */
    public static final String FULL_DATE_AND_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";
    /** e.g. "15/03/2024". */
    public static final String SHORT_DATE_PATTERN = "dd/MM/yyyy";

    private static final Locale INDONESIAN = new Locale("id", "ID");

    public static String formatDate(Date date, String pattern) {
        return new SimpleDateFormat(pattern, INDONESIAN).format(date);
    }

    /**
     * Reads date in fromPattern and writes it in toPattern; throws when it is missing or does not
     * match fromPattern.
     */
    public static String reformatStringDate(String date, String fromPattern, String toPattern) throws ParseException {
        if (date == null) {
            throw new ParseException("No date", 0);
        }
        return formatDate(new SimpleDateFormat(fromPattern, INDONESIAN).parse(date), toPattern);
    }
}
