package com.hp.vse.vcm.ui.gadgets;

import java.text.DateFormat;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.TimeZone;

/**
 * General functions
 */
public class Utilities {
    /**
     * Common GMT timezone.
     */
    public static final TimeZone GMT_TZ = TimeZone.getTimeZone("GMT");
    
    // Common resource bundle
    private static final String BUNDLE =
            "com.hp.vse.vcm.ui.Common";
    /** The default text format for printing */
    private static final int DEFAULT_FORMAT = DateFormat.DEFAULT;

    /**
     * Prints out a time interval
     * @param locale locale
     * @param timeStart starting time (milliseconds)
     * @param timeStop ending time (milliseconds)
     * @param showHourMinutes if true then show hours and minutes otherwise only the date
     * @return a time interval
     */
    public static String printTimeInterval(Locale locale, long timeStart, long timeStop, boolean showHourMinutes) {
        return printTimeInterval(locale, timeStart, timeStop, showHourMinutes, DEFAULT_FORMAT);
    }

    /**
     * Prints out a time interval
     * @param locale locale
     * @param timeStart starting time (milliseconds)
     * @param timeStop ending time (milliseconds)
     * @param showHourMinutes if true then show hours and minutes otherwise only the date
     * @param fmt the format used for the date, as defined by java.text.DateFormat.  Commonly
     *          used: DateFormat.FULL, DateFormat.LONG, DateFormat.MEDIUM (DEFAULT_FORMAT),
     *          and DateFormat.SHORT.
     * @return a time interval
     */
    public static String printTimeInterval(Locale locale, long timeStart, long timeStop, boolean showHourMinutes, int fmt) {
        return printTimeInterval(locale, null, timeStart, timeStop, showHourMinutes, fmt);
    }
    
    /**
     * Prints out a time interval
     * @param locale locale
     * @param timezone the timezone to perform the calculation in; <code>null</code> causes the default
     *     timezone to be used.
     * @param timeStart starting time (milliseconds)
     * @param timeStop ending time (milliseconds)
     * @param showHourMinutes if true then show hours and minutes otherwise only the date
     * @param fmt the format used for the date, as defined by java.text.DateFormat.  Commonly
     *          used: DateFormat.FULL, DateFormat.LONG, DateFormat.MEDIUM (DEFAULT_FORMAT),
     *          and DateFormat.SHORT.
     * @return a time interval
     */
    public static String printTimeInterval(Locale locale, TimeZone timezone, long timeStart, long timeStop, boolean showHourMinutes, int fmt) {
        // Checked only when assertions are enabled.
        assert locale != null;
        String stringStart = printTime(locale, timezone, timeStart, showHourMinutes, fmt);
        String stringStop = printTime(locale, timezone, timeStop, showHourMinutes, fmt);
        // The pattern receives the start text as {0} and the stop text as {1}, so the bundle text
        // decides their order and wording.
        String intervalFormat = ResourceBundle.getBundle(BUNDLE, locale).getString("DateRange.format");
        MessageFormat form = new MessageFormat(intervalFormat);
        Object[] objects = new Object[2];
        objects[0] = stringStart;
        objects[1] = stringStop;
        return form.format(objects);
    }

    /**
     * print milliseconds in to string format
     * @param locale locale
     * @param timeStamp  time in milliseconds
     * @param showHourMinutes if true then show hours and minutes otherwise only the date
     * @return the formatted time
     */
    public static String printTime(Locale locale, long timeStamp, boolean showHourMinutes) {
        return printTime(locale, timeStamp, showHourMinutes, DateFormat.DEFAULT);
    }

    /**
     * print milliseconds in to string format
     * @param locale locale
     * @param timeStamp  time in milliseconds
     * @param showHourMinutes if true then show hours and minutes otherwise only the date
     * @param fmt the format used for the date, as defined by java.text.DateFormat.  Commonly
     *          used: DateFormat.FULL, DateFormat.LONG, DateFormat.MEDIUM (DEFAULT_FORMAT),
     *          and DateFormat.SHORT.
     * @return the formatted time
     */
    public static String printTime(Locale locale, long timeStamp, boolean showHourMinutes, int fmt) {
        return printTime(locale, null, timeStamp, showHourMinutes, fmt);
    }

    /**
     * print milliseconds in to string format
     * @param locale locale
     * @param timezone the timezone to perform the calculation in; <code>null</code> causes the default
     *     timezone to be used.
     * @param timeStamp  time in milliseconds
     * @param showHourMinutes if true then show hours and minutes otherwise only the date
     * @param fmt the format used for the date, as defined by java.text.DateFormat.  Commonly
     *          used: DateFormat.FULL, DateFormat.LONG, DateFormat.MEDIUM (DEFAULT_FORMAT),
     *          and DateFormat.SHORT.
     * @return the formatted time
     */
    public static String printTime(Locale locale, TimeZone timezone, long timeStamp, boolean showHourMinutes, int fmt) {
        assert locale != null;
        // The cast relies on getDateInstance returning a SimpleDateFormat. fmt only picks this
        // initial style, because applyPattern below replaces the pattern in both branches.
        SimpleDateFormat simpleDateFormat =
                (SimpleDateFormat) SimpleDateFormat.getDateInstance(fmt, locale);
        Date date = new Date(timeStamp);

        ResourceBundle bundle = ResourceBundle.getBundle(BUNDLE, locale);

        //	-- set the timezone for this format
        if (timezone != null) {
            simpleDateFormat.setTimeZone(timezone);
        }
        
        // Both patterns come from the bundle, so the fields shown depend on the bundle text and
        // not on fmt.
        if (showHourMinutes) {
            simpleDateFormat.applyPattern(bundle
                    .getString("MonthDayYearHoursAndMinutes.format"));
            return simpleDateFormat.format(date);
           
        } else {
            simpleDateFormat.applyPattern(bundle
                    .getString("Date.format"));
            return simpleDateFormat.format(date);
        }
    }
}
