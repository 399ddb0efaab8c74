package com.hp.vse.vcm.ui.gadgets;

import java.text.DateFormat;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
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
     * @param short_flag - if true then show minutes otherwise wont
     * @return a time interval
     */
    public static String printTimeInterval(Locale locale, long timeStart, long timeStop, boolean short_flag) {
        return printTimeInterval(locale, timeStart, timeStop, short_flag, DEFAULT_FORMAT);
    }

    /**
     * Prints out a time interval
     * @param locale locale
     * @param timeStart starting time (milliseconds)
     * @param timeStop ending time (milliseconds)
     * @param short_flag - if true then show minutes otherwise wont
     * @param fmt the format used for the date, as defined by java.text.DateFormat.  Commonly 
     *          useds: DateFormat.FULL, DateFormat.LONG, DateFormat.MEDIUM (DEFAULT_FORMAT),
     *          and DateFormat.SHORT.
     * @return a time interval
     */
    public static String printTimeInterval(Locale locale, long timeStart, long timeStop, boolean short_flag, int fmt) {
        return printTimeInterval(locale, null, timeStart, timeStop, short_flag, fmt);
    }
    
    /**
     * Prints out a time interval
     * @param locale locale
     * @param timezone the timezone to perform the calculation in; <code>null</code> causes the default
     *     timezone to be used.
     * @param timeStart starting time (milliseconds)
     * @param timeStop ending time (milliseconds)
     * @param short_flag - if true then show minutes otherwise wont
     * @param fmt the format used for the date, as defined by java.text.DateFormat.  Commonly 
     *          useds: DateFormat.FULL, DateFormat.LONG, DateFormat.MEDIUM (DEFAULT_FORMAT),
     *          and DateFormat.SHORT.
     * @return a time interval
     */
    public static String printTimeInterval(Locale locale, TimeZone timezone, long timeStart, long timeStop, boolean short_flag, int fmt) {
        // Checked only when assertions are enabled.
        assert locale != null;
        String stringStart = printTime(locale, timezone, timeStart, short_flag, fmt);
        String stringStop = printTime(locale, timezone, timeStop, short_flag, fmt);
        // The pattern receives the start text as {0} and the stop text as {1}, so the bundle text
        // decides their order and wording.
        String time_interval = ResourceBundle.getBundle(BUNDLE, locale).getString("DateRange.format");
        MessageFormat form = new MessageFormat(time_interval);
        Object[] objects = new Object[2];
        objects[0] = stringStart;
        objects[1] = stringStop;
        return form.format(objects);
    }

    /**
     * print milliseconds in to string format
     * @param locale locale
     * @param timeStamp  time in milliseconds
     * @param short_flag if true then show minutes otherwise wont
     * @return the formatted time
     */
    public static String printTime(Locale locale, long timeStamp, boolean short_flag) {
        return printTime(locale, timeStamp, short_flag, DateFormat.DEFAULT);
    }

    /**
     * print milliseconds in to string format
     * @param locale locale
     * @param timeStamp  time in milliseconds
     * @param short_flag if true then show minutes otherwise wont
     * @param fmt the format used for the date, as defined by java.text.DateFormat.  Commonly 
     *          useds: DateFormat.FULL, DateFormat.LONG, DateFormat.MEDIUM (DEFAULT_FORMAT),
     *          and DateFormat.SHORT.
     * @return the formatted time
     */
    public static String printTime(Locale locale, long timeStamp, boolean short_flag, int fmt) {
        return printTime(locale, null, timeStamp, short_flag, fmt);
    }

    /**
     * print milliseconds in to string format
     * @param locale locale
     * @param timezone the timezone to perform the calculation in; <code>null</code> causes the default
     *     timezone to be used.
     * @param timeStamp  time in milliseconds
     * @param short_flag if true then show minutes otherwise wont
     * @param fmt the format used for the date, as defined by java.text.DateFormat.  Commonly 
     *          useds: DateFormat.FULL, DateFormat.LONG, DateFormat.MEDIUM (DEFAULT_FORMAT),
     *          and DateFormat.SHORT.
     * @return the formatted time
     */
    public static String printTime(Locale locale, TimeZone timezone, long timeStamp, boolean short_flag, int fmt) {
        assert locale != null;
        // The cast relies on getDateInstance returning a SimpleDateFormat. fmt only picks this
        // initial style, because applyPattern below replaces the pattern in both branches.
        SimpleDateFormat simpleDateFormat =
                (SimpleDateFormat) SimpleDateFormat.getDateInstance(fmt, locale);
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(timeStamp);
        Date date = new Date(timeStamp);

        ResourceBundle bundle = ResourceBundle.getBundle(BUNDLE, locale);

        //	-- set the timezone for this format
        if (timezone != null) {
            simpleDateFormat.setTimeZone(timezone);
        }
        
        // Both patterns come from the bundle, so the fields shown depend on the bundle text and
        // not on fmt.
        if (short_flag) {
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
