package com.jaltenex.utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

/**
 * Prayer times worked out from the sun's position: its declination and the equation of time for
 * the Julian date give solar noon and the hour angle at which the sun reaches each prayer's
 * altitude. Times are local clock hours for the given time zone offset.
 */
public class PrayTime {

    /** "HH:mm" on a 24-hour clock, the only format given. */
    public static final int Time24 = 0;
    /** Calculation method with Fajr 16°, Maghrib 4° and Isha 14° below the horizon. */
    public static final int Jafari = 0;
    /** Asr when a shadow is its object's length plus the noon shadow. */
    public static final int Shafii = 0;
    /** High latitudes: Fajr and Isha at most angle/60 of the night from sunrise and sunset. */
    public static final int AngleBased = 1;

    /** Fajr, Maghrib and Isha depression angles, indexed by the calculation method. */
    private static final double[][] METHOD_ANGLES = {{16, 4, 14}};
    /** Sunrise and sunset altitude: refraction plus the sun's radius. */
    private static final double HORIZON = -0.833;
    /** Marks the Asr altitude, which depends on the declination. */
    private static final double ASR = Double.NaN;
    /** Names in the order of the times; sunrise and sunset are not shown. */
    private static final String[] NAMES = {"Subuh", "", "Dzuhur", "Ashar", "", "Maghrib", "Isya"};

    private int mTimeFormat = Time24;
    private int mCalcMethod = Jafari;
    private int mAsrJuristic = Shafii;
    private int mAdjustHighLats = AngleBased;
    private int[] mOffsets = new int[7];

    private double mJulianDay;
    private double mLatitude;
    private double mLongitude;
    private double mTimezone;

    public void setTimeFormat(int timeFormat) {
        mTimeFormat = timeFormat;
    }

    public void setCalcMethod(int calcMethod) {
        mCalcMethod = calcMethod;
    }

    public void setAsrJuristic(int asrJuristic) {
        mAsrJuristic = asrJuristic;
    }

    public void setAdjustHighLats(int adjustHighLats) {
        mAdjustHighLats = adjustHighLats;
    }

    /**
     * Minutes added to each of the seven times, in the order of getPrayerTimes.
     */
    public void tune(int[] offsets) {
        mOffsets = Arrays.copyOf(offsets, 7);
    }

    /**
     * Fajr, Sunrise, Dhuhr, Asr, Sunset, Maghrib and Isha of the calendar's day as "HH:mm" at the
     * given place and time zone (hours east of UTC); "--:--" for a time that does not occur.
     */
    public ArrayList<String> getPrayerTimes(Calendar date, double latitude, double longitude, double timezone) {
        mJulianDay = julianDay(date.get(Calendar.YEAR), date.get(Calendar.MONTH) + 1, date.get(Calendar.DAY_OF_MONTH));
        mLatitude = latitude;
        mLongitude = longitude;
        mTimezone = timezone;
        double[] angles = METHOD_ANGLES[mCalcMethod];

        // Start from rough guesses and recompute each time with the sun's position at that time.
        double[] t = {5, 6, 12, 13, 18, 18, 18};
        for (int pass = 0; pass < 2; pass++) {
            t = new double[]{timeAt(t[0], -angles[0], -1), timeAt(t[1], HORIZON, -1),
                    timeAt(t[2], 90, 0), timeAt(t[3], ASR, 1), timeAt(t[4], HORIZON, 1),
                    timeAt(t[5], -angles[1], 1), timeAt(t[6], -angles[2], 1)};
        }

        if (mAdjustHighLats == AngleBased) {
            double night = 24 - (t[4] - t[1]);
            t[0] = limit(t[0], t[1], -angles[0] / 60 * night);
            t[5] = limit(t[5], t[4], angles[1] / 60 * night);
            t[6] = limit(t[6], t[4], angles[2] / 60 * night);
        }

        ArrayList<String> times = new ArrayList<>();
        for (int i = 0; i < t.length; i++) {
            times.add(format(t[i] + mOffsets[i] / 60.0));
        }
        return times;
    }

    /**
     * One name per time; empty for the times the screen leaves out.
     */
    public ArrayList<String> getTimeNames() {
        return new ArrayList<>(Arrays.asList(NAMES));
    }

    /**
     * Local time at which the sun stands at altitude degrees, before noon for side -1, after it for
     * side 1, noon itself for side 0, using the sun's position at the guessed time. NaN when the
     * sun never reaches that altitude.
     */
    private double timeAt(double guess, double altitude, int side) {
        double[] sun = sunPosition(mJulianDay + (guess - mTimezone) / 24);
        double noon = 12 + mTimezone - mLongitude / 15 - sun[1];
        if (side == 0) {
            return noon;
        }
        double lat = Math.toRadians(mLatitude);
        double decl = Math.toRadians(sun[0]);
        if (Double.isNaN(altitude)) {
            // Shadow factor 1 (Shafii) plus the noon shadow tan|lat - decl|.
            altitude = Math.toDegrees(Math.atan(1 / (mAsrJuristic + 1 + Math.tan(Math.abs(lat - decl)))));
        }
        double cosHour = (Math.sin(Math.toRadians(altitude)) - Math.sin(lat) * Math.sin(decl))
                / (Math.cos(lat) * Math.cos(decl));
        return noon + side * Math.toDegrees(Math.acos(cosHour)) / 15;
    }

    /**
     * Declination (degrees) and equation of time (hours) at a Julian date, from the sun's mean
     * anomaly and mean longitude (accurate to about a minute of time).
     */
    private static double[] sunPosition(double julianDate) {
        double d = julianDate - 2451545.0;
        double g = Math.toRadians(357.529 + 0.98560028 * d);
        double q = 280.459 + 0.98564736 * d;
        double l = Math.toRadians(q + 1.915 * Math.sin(g) + 0.020 * Math.sin(2 * g));
        double e = Math.toRadians(23.439 - 0.00000036 * d);
        double rightAscension = Math.toDegrees(Math.atan2(Math.cos(e) * Math.sin(l), Math.cos(l))) / 15;
        double equation = q / 15 - rightAscension;
        equation -= 24 * Math.round(equation / 24);
        return new double[]{Math.toDegrees(Math.asin(Math.sin(e) * Math.sin(l))), equation};
    }

    /**
     * Julian date at 0h UT of a Gregorian calendar day.
     */
    private static double julianDay(int year, int month, int day) {
        if (month <= 2) {
            year--;
            month += 12;
        }
        int century = year / 100;
        return Math.floor(365.25 * (year + 4716)) + Math.floor(30.6001 * (month + 1)) + day
                + 2 - century + century / 4 - 1524.5;
    }

    /**
     * The time, or base + portion when the time is missing or further from base than the portion.
     */
    private static double limit(double time, double base, double portion) {
        return Double.isNaN(time) || Math.abs(time - base) > Math.abs(portion) ? base + portion : time;
    }

    private static String format(double time) {
        if (Double.isNaN(time)) {
            return "--:--";
        }
        int minutes = (int) Math.round(time * 60);
        minutes = (minutes % 1440 + 1440) % 1440;
        return String.format(Locale.US, "%02d:%02d", minutes / 60, minutes % 60);
    }
}
