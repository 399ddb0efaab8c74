package com.hp.vse.vcm.ui.gadgets.daterange;

import java.text.DateFormat;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.TimeZone;

/**
 * Just to prevent the interface class from getting fat!
 */

public class CpDateRangePrint {

    public final static TimeZone GMT_TZ = TimeZone.getTimeZone("GMT");

    private static final String BUNDLE = "com.hp.vse.vcm.ui.Common";

    /**
     * The format only picks the locale's date instance; printTime always replaces its pattern with
     * one from the bundle.
     */
    private static final int DEFAULT_FORMAT = DateFormat.MEDIUM;

    /**
     * Returns a formatted date time string, or the localized null string if no date is given.
     * 
     * @param locale
     * @param date
     */
    public static String printTime(final Locale locale, final Calendar date) {
        String dateStr;
        // A null date is not an error: it prints the localized null-time text.
        if (null == date) {
            ResourceBundle bundle = ResourceBundle.getBundle(BUNDLE, locale);
            dateStr = bundle.getString("CpDateRangeSelectsG.NullTimeString");
        } else {
            dateStr = printTime(locale, date.getTimeZone(), date.getTimeInMillis(), true, DEFAULT_FORMAT);
        }

        return dateStr;
    }

    public static String printTimeInterval(final Locale locale, final CpDateRange range) {
        // Joins with a literal " - " rather than the bundle's DateRange.format; either end may be
        // null and prints as the null-time text, but range itself must not be null.
        return printTime(locale, range.getStartDate()) + " - " + printTime(locale, range.getEndDate());
    }

    public static String printTimeIntervalLabeled(final Locale locale, final CpDateRange range) {
        // Both ends are shown in the start date's time zone, always with hours and minutes; start
        // and end must both be non-null here.
        return printTimeInterval(locale, range.getStartDate().getTimeZone(), range.getStartDate().getTimeInMillis(), range
                                         .getEndDate().getTimeInMillis(), true, DEFAULT_FORMAT, true/* do labeled */);

    }

    public static String printTimeInterval(final Locale locale, final long start, final long stop, boolean showHourMinutes) {
        return printTimeInterval(locale, start, stop, showHourMinutes, DEFAULT_FORMAT);

    }

    /**
     * Returns a formatted date time interval in the default time zone.
     * 
     * @param locale
     * @param start
     * @param stop
     * @param showHourMinutes
     * @param format
     */
    public static String printTimeInterval(final Locale locale, final long start, final long stop, boolean showHourMinutes,
        int format) {
        return printTimeInterval(locale, /* default time zone */null, start, stop, showHourMinutes, format, false);
    }

    public static String printTimeInterval(final Locale locale, final TimeZone zone, final long start, final long stop, boolean showHourMinutes,
        int format, boolean useLabeled) {
        // Checked only when assertions are enabled; otherwise a null locale fails at
        // ResourceBundle.getBundle with a NullPointerException.
        assert (locale != null);

        // get time formatted time strings, use the default zone if one is not supplied
        String startTime = printTime(locale, zone, start, showHourMinutes, format);
        String stopTime = printTime(locale, zone, stop, showHourMinutes, format);

        // format to a time interval string
        ResourceBundle bundle = ResourceBundle.getBundle(BUNDLE, locale);

        // Read even when the labeled format is wanted, so both keys must exist in the bundle or
        // getString throws MissingResourceException.
        String formatString = bundle.getString("DateRange.format");

        if (useLabeled) {
            formatString = bundle.getString("DateRange.formatLabeled");
        }

        // The pattern gets the start as {0} and the stop as {1}; single quotes in it are
        // MessageFormat quoting.
        MessageFormat form = new MessageFormat(formatString);

        Object[] args = new Object[] { startTime, stopTime };

        return form.format(args);
    }

    public static String printTimeInterval(final Locale locale, final TimeZone zone, final long start, final long stop, boolean showHourMinutes,
        int format) {
        return printTimeInterval(locale, zone, start, stop, showHourMinutes, format, false/* no labeled format */);
    }

    public static String printTime(final Locale locale, final long time, boolean showHourMinutes) {
        return printTime(locale, time, showHourMinutes, DEFAULT_FORMAT);
    }

    /**
     * Returns a formatted date time string in the default time zone.
     * 
     * @param locale
     * @param time
     * @param showHourMinutes
     * @param format
     */
    public static String printTime(final Locale locale, final long time, boolean showHourMinutes,
        final int format) {
        return printTime(locale, null /* default time zone */, time, showHourMinutes, format);
    }

    public static String printTime(final Locale locale, final TimeZone zone, final long time, boolean showHourMinutes,
        final int format) {
        
        assert (locale != null);
        
        // The cast holds for the JDK's own date format provider; another provider could make it
        // throw ClassCastException.
        SimpleDateFormat dateFormat = (SimpleDateFormat) SimpleDateFormat.getDateInstance(format, locale);
        Date date = new Date(time);
        ResourceBundle bundle = ResourceBundle.getBundle(BUNDLE, locale);

        // If a timezone was specified then apply it.
        if (zone != null) {
            dateFormat.setTimeZone(zone);
        }

        if (showHourMinutes) {
            dateFormat.applyPattern(bundle.getString("MonthDayYearHoursAndMinutes.format"));
            return dateFormat.format(date);
        } else {
            dateFormat.applyPattern(bundle.getString("Date.format"));
            return dateFormat.format(date);
        }
    }

}
