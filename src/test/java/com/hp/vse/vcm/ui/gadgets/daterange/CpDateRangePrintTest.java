/*
 * Checks the text of single times, time intervals and whole ranges as printed by Utilities and
 * CpDateRangePrint for a given locale and zone. gmt() builds June 2026 times in GMT with every
 * other field cleared. The US expectations use the same year-month-day pattern for each DateFormat
 * style passed here, while German changes both the pattern and the joining word.
 */
package com.hp.vse.vcm.ui.gadgets.daterange;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.hp.vse.vcm.ui.gadgets.Utilities;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.jupiter.api.Test;

class CpDateRangePrintTest {
    private static final TimeZone GMT = TimeZone.getTimeZone("GMT");

    private static long gmt(int day, int hour, int minute) {
        Calendar time = new GregorianCalendar(GMT);
        // clear() zeroes the fields set() leaves alone, seconds and milliseconds included, which a
        // fresh calendar would otherwise take from the current time.
        time.clear();
        time.set(2026, Calendar.JUNE, day, hour, minute);
        return time.getTimeInMillis();
    }

    @Test
    void timesAndIntervalsPrintWithOrWithoutHoursAndMinutes() {
        assertEquals("2026-06-10 14:30", Utilities.printTime(Locale.US, GMT, gmt(10, 14, 30), true, DateFormat.SHORT));
        assertEquals("2026-06-10", Utilities.printTime(Locale.US, GMT, gmt(10, 14, 30), false, DateFormat.SHORT));
        assertEquals("2026-06-10 14:30 - 2026-06-11 09:05",
                Utilities.printTimeInterval(Locale.US, GMT, gmt(10, 14, 30), gmt(11, 9, 5), true, DateFormat.LONG));

        assertEquals("2026-06-10 - 2026-06-11",
                CpDateRangePrint.printTimeInterval(Locale.US, GMT, gmt(10, 14, 30), gmt(11, 9, 5), false, DateFormat.MEDIUM));
        // Each call prints with the bundle of its own locale.
        assertEquals("10.06.2026 14:30 bis 11.06.2026 09:05",
                Utilities.printTimeInterval(Locale.GERMAN, GMT, gmt(10, 14, 30), gmt(11, 9, 5), true, DateFormat.LONG));
    }

    @Test
    void rangesPrintPlainOrLabeledAndMissingDatesPrintAsNoDate() {
        // Both calendars use the default zone, and the printed times match their own fields.
        CpDateRange range = new CpDateRange(new GregorianCalendar(2026, Calendar.JUNE, 1, 8, 0),
                new GregorianCalendar(2026, Calendar.JUNE, 4, 17, 30));

        assertEquals("2026-06-01 08:00 - 2026-06-04 17:30", CpDateRangePrint.printTimeInterval(Locale.US, range));
        assertEquals("From 2026-06-01 08:00 to 2026-06-04 17:30",
                CpDateRangePrint.printTimeIntervalLabeled(Locale.US, range));
        // A null calendar prints as the fixed "(no date)" text.
        assertEquals("(no date)", CpDateRangePrint.printTime(Locale.US, null));
    }
}
