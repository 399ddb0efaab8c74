/*
 * Unit tests for CpDateRange and its enums. They check how fixed, absolute and float ranges derive
 * dates, durations and counts, and how panning, validation against valid-date bounds and repair
 * move a range. They also check that a range survives a round trip through its attribute map. at()
 * and millis() build default-zone times with a 1-based month and are shared with the gadget tests.
 * Fixed ranges keep whole-day dates beside a separate absolute time, while absolute ranges move in
 * five-minute sample intervals.
 */
package com.hp.vse.vcm.ui.gadgets.daterange;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.hp.vse.vcm.ui.gadgets.daterange.CpDateRange.InRangeVerify_t;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;

class CpDateRangeTest {

    /** A time in the default zone; June has no daylight-saving change anywhere. */
    static Calendar at(int year, int month, int day, int hour, int minute) {
        // GregorianCalendar months are 0-based, hence month - 1; 6 gives June.
        return new GregorianCalendar(year, month - 1, day, hour, minute);
    }

    static long millis(int year, int month, int day, int hour, int minute) {
        return at(year, month, day, hour, minute).getTimeInMillis();
    }

    @Test
    void anchoredRangeKeepsItsDatesAtMidnightAndItsTimesApart() {
        // A week pinned at its end on 10 June 14:30 gives dates from 3 June 00:00 to 10 June
        // 00:00, while the absolute start keeps the 14:30 time of day on 3 June.
        CpDateRange range = new CpDateRange(at(2026, 6, 10, 14, 30), CpDuration_t.WEEK, 1, CpPinPosition_t.END);

        assertEquals(CpDateRange_t.FIXED, range.getType());
        assertEquals(millis(2026, 6, 3, 0, 0), range.getStartDate().getTimeInMillis());
        assertEquals(millis(2026, 6, 10, 0, 0), range.getEndDate().getTimeInMillis());
        assertEquals(millis(2026, 6, 3, 14, 30), range.getAbsoluteStart().getTimeInMillis());
        assertEquals("2026-06-03 00:00 - 2026-06-10 00:00", range.printRange(Locale.US));
        assertEquals(CpDuration_t.WEEK, range.getDuration());
        assertEquals(1, range.getCount());
        assertTrue(range.isValid());
    }

    @Test
    void midnightStartGetsOneSampleIntervalInItsTimeOfDayOnly() {
        CpDateRange range = new CpDateRange(at(2026, 6, 1, 0, 0), CpDuration_t.WEEK, 1, CpPinPosition_t.BEGIN);
        assertEquals(millis(2026, 6, 1, 0, 0), range.getStartDate().getTimeInMillis());
        // A midnight start is moved by one sample interval, five minutes, in its absolute time
        // only; the start date stays at 00:00.
        assertEquals(millis(2026, 6, 1, 0, 5), range.getAbsoluteStart().getTimeInMillis());

        // Switching to a month keeps the begin pin, so the range now ends on 1 July.
        range.changeDuration(CpDuration_t.MONTH, 1);

        assertEquals(millis(2026, 6, 1, 0, 0), range.getStartDate().getTimeInMillis());
        assertEquals(millis(2026, 7, 1, 0, 0), range.getAbsoluteEnd().getTimeInMillis());
        assertEquals(CpDuration_t.MONTH, range.getDuration());
        assertEquals(CpPinPosition_t.BEGIN, range.getPinPosition());

        // Equal ends: the end takes the start's sample interval too.
        range.setDateRange(at(2026, 6, 2, 0, 0), at(2026, 6, 2, 0, 0));
        assertEquals(range.getAbsoluteStart(), range.getAbsoluteEnd());
    }

    @Test
    void absoluteRangeKeepsExactTimesAndDerivesDurationAndCount() {
        // The three whole days from 1 to 4 June read as duration DAY with count 3.
        CpDateRange range = new CpDateRange(at(2026, 6, 1, 0, 0), at(2026, 6, 4, 0, 0));
        assertEquals(CpDateRange_t.ABSOLUTE, range.getType());
        assertEquals(millis(2026, 6, 1, 0, 0), range.getStartDate().getTimeInMillis());
        assertEquals(CpDuration_t.DAY, range.getDuration());
        assertEquals(3, range.getCount());

        Calendar sameSecond = at(2026, 6, 4, 0, 0);
        sameSecond.add(Calendar.MILLISECOND, 250);
        CpDateRange equal = new CpDateRange(at(2026, 6, 1, 0, 0), sameSecond);
        // The extra 250 ms affects neither equals nor hashCode.
        assertEquals(range, equal);
        assertEquals(range.hashCode(), equal.hashCode());
    }

    @Test
    void floatRangeEndsAtItsFloatDateAndKeepsIt() {
        CpDateRange range = new CpDateRange(CpDateFloat_t.ENDING_TODAY, CpDuration_t.WEEK, 1);
        assertEquals(CpDateRange_t.FLOAT, range.getType());
        assertEquals(CpDateFloat_t.ENDING_TODAY, range.getFloatDate());

        // A default range turned into a float range records the float under PARAMFLOAT in its
        // attribute map; after setType(FLOAT) its end date is the float's date, like the range
        // built with the float directly.
        CpDateRange converted = new CpDateRange();
        converted.convertToFloatDate(CpDateFloat_t.ENDING_TODAY);
        assertEquals(CpDateFloat_t.ENDING_TODAY, converted.getFloatDate());
        assertEquals("ENDING_TODAY", converted.getAttributeMap().get(CpDateRange.PARAMFLOAT));
        converted.setType(CpDateRange_t.FLOAT);
        Calendar endOfToday = CpDateFloat_t.ENDING_TODAY.getDate();
        assertEquals(endOfToday.getTimeInMillis(), range.getEndDate().getTimeInMillis());
        assertEquals(endOfToday.getTimeInMillis(), converted.getEndDate().getTimeInMillis());
    }

    @Test
    void attributeMapReadsBackAsTheSameRange() {
        CpDateRange range = new CpDateRange(at(2026, 6, 10, 14, 30), CpDuration_t.MONTH, 1, CpPinPosition_t.BEGIN);
        // The bounds are passed later first; the copy reads the earlier one back as the earliest
        // valid date.
        range.setValidDateRange(at(2026, 12, 31, 0, 0), at(2026, 1, 1, 0, 0));

        // getInstance rebuilds type, duration, pin, absolute times and bounds from the map, as the
        // assertions below check one by one.
        CpDateRange copy = CpDateRange.getInstance(range.getAttributeMap());

        assertEquals(range, copy);
        assertEquals(range.getAbsoluteStart(), copy.getAbsoluteStart());
        assertEquals(range.getAbsoluteEnd(), copy.getAbsoluteEnd());
        assertEquals(CpDateRange_t.FIXED, copy.getType());
        assertEquals(CpDuration_t.MONTH, copy.getDuration());
        assertEquals(CpPinPosition_t.BEGIN, copy.getPinPosition());
        assertEquals(millis(2026, 1, 1, 0, 0), copy.getEarliestValidDate().getTimeInMillis());
        assertEquals(millis(2026, 12, 31, 0, 0), copy.getLatestValidDate().getTimeInMillis());
    }

    @Test
    void attributeMapWithoutAKnownTypeGivesNoRange() {
        // Null, an empty map and an unknown type value each give null rather than a range.
        assertNull(CpDateRange.getInstance(null));
        assertNull(CpDateRange.getInstance(Map.of()));
        assertNull(CpDateRange.getInstance(Map.of(CpDateRange.PARAMTYPE, "weekly")));
    }

    @Test
    void panMovesBothEndsByTheDurationOrTheNextSmallerOne() {
        CpDateRange range = new CpDateRange(at(2026, 6, 10, 0, 0), CpDuration_t.WEEK, 1, CpPinPosition_t.END);

        // getPanRange leaves the original untouched and returns a range moved one full week, 10 to
        // 17 June.
        CpDateRange right = range.getPanRange(CpPanVector_t.RIGHT_FULL);
        assertEquals(millis(2026, 6, 10, 0, 0), right.getStartDate().getTimeInMillis());
        assertEquals(millis(2026, 6, 17, 0, 0), right.getEndDate().getTimeInMillis());
        assertEquals(millis(2026, 6, 10, 0, 0), range.getEndDate().getTimeInMillis());

        // A half pan of a week uses the next smaller duration, one day, so 3–10 June becomes 2–9
        // June.
        range.pan(CpPanVector_t.LEFT_HALF);
        assertEquals(millis(2026, 6, 2, 0, 0), range.getStartDate().getTimeInMillis());
        assertEquals(millis(2026, 6, 9, 0, 0), range.getEndDate().getTimeInMillis());
    }

    @Test
    void absolutePanMovesInWholeSampleIntervals() {
        CpDateRange twoHours = new CpDateRange(at(2026, 6, 10, 8, 0), at(2026, 6, 10, 10, 0));
        // The two-hour absolute range is panned right and its start lands at 08:30.
        twoHours.pan(CpPanVector_t.RIGHT_HALF);
        assertEquals(millis(2026, 6, 10, 8, 30), twoHours.getStartDate().getTimeInMillis());

        Calendar end = at(2026, 6, 10, 8, 0);
        end.add(Calendar.SECOND, 1000);
        CpDateRange shortRange = new CpDateRange(at(2026, 6, 10, 8, 0), end);
        // 1000 seconds is 16 min 40 s; moving in whole five-minute intervals, a full left pan
        // takes the start back 15 minutes to 07:45, and a pan with 0 as its second argument leaves
        // it there.
        shortRange.pan(CpPanVector_t.LEFT_FULL);
        assertEquals(millis(2026, 6, 10, 7, 45), shortRange.getStartDate().getTimeInMillis());
        shortRange.pan(CpPanVector_t.LEFT_FULL, 0);
        assertEquals(millis(2026, 6, 10, 7, 45), shortRange.getStartDate().getTimeInMillis());
    }

    @Test
    void validationTypeDecidesHowFarARangeMayReachPastTheValidDates() {
        String badStart = "CpDateRangeSelectG.dateRange.InvalidStartDate.label";
        String badEnd = "CpDateRangeSelectG.dateRange.InvalidEndDate.label";
        // Against bounds of 10 June 14:00 to 20 June 14:00, overlapping starts days too early,
        // sameDay starts earlier on the first valid day, and lateSameDay ends later on the last
        // valid day.
        CpDateRange overlapping = limited(at(2026, 6, 5, 0, 0), at(2026, 6, 12, 0, 0));
        CpDateRange sameDay = limited(at(2026, 6, 10, 0, 0), at(2026, 6, 12, 0, 0));
        CpDateRange lateSameDay = limited(at(2026, 6, 15, 0, 0), at(2026, 6, 20, 23, 0));

        // Under the default validation type a range reaching past the bounds is still valid.
        // SEMISTRICT rejects a start on an earlier day but accepts a start or end on a bound's own
        // day. STRICT rejects both same-day ranges, and NONE accepts the overlapping range again.
        assertTrue(overlapping.isValid());
        assertEquals(Set.of(), lateSameDay.getErrorMessages());
        overlapping.setValidationType(InRangeVerify_t.SEMISTRICT);
        assertFalse(overlapping.isValid());
        assertEquals(Set.of(badStart), overlapping.getErrorMessages());
        sameDay.setValidationType(InRangeVerify_t.SEMISTRICT);
        assertEquals(Set.of(), sameDay.getErrorMessages());
        lateSameDay.setValidationType(InRangeVerify_t.SEMISTRICT);
        assertEquals(Set.of(), lateSameDay.getErrorMessages());
        sameDay.setValidationType(InRangeVerify_t.STRICT);
        assertEquals(Set.of(badStart), sameDay.getErrorMessages());
        lateSameDay.setValidationType(InRangeVerify_t.STRICT);
        assertEquals(Set.of(badEnd), lateSameDay.getErrorMessages());
        overlapping.setValidationType(InRangeVerify_t.NONE);
        assertTrue(overlapping.isValid());
    }

    /** An absolute range with valid dates from 10 June 14:00 to 20 June 14:00. */
    private static CpDateRange limited(Calendar start, Calendar end) {
        CpDateRange range = new CpDateRange(start, end);
        range.setValidDateRange(at(2026, 6, 10, 14, 0), at(2026, 6, 20, 14, 0));
        return range;
    }

    @Test
    void errorMessagesNameEachFault() {
        assertTrue(new CpDateRange(at(2026, 6, 1, 0, 0), at(2026, 6, 8, 0, 0)).getErrorMessages().isEmpty());

        // A start after the end gives just the invalid start/end key.
        CpDateRange reversed = new CpDateRange(at(2026, 6, 8, 0, 0), at(2026, 6, 1, 0, 0));
        assertFalse(reversed.isValid());
        assertEquals(Set.of("CpDateRangeSelectG.invalidStartEnd.label"), reversed.getErrorMessages());

        // A range starting in 1999 lies before the earliest allowed date, which the repair test
        // below shows as 1 January 2000.
        CpDateRange tooEarly = new CpDateRange(at(1999, 6, 1, 0, 0), at(2000, 6, 1, 0, 0));
        assertFalse(tooEarly.isValid());
        assertTrue(tooEarly.getErrorMessages().contains("CpDateRangeSelectG.dateRange.InvalidStartDate.label"));

        // Eleven years is longer than a range may be, and only the duration key is reported.
        CpDateRange tooLong = new CpDateRange(at(2001, 6, 1, 0, 0), at(2012, 6, 1, 0, 0));
        assertFalse(tooLong.isValid());
        assertEquals(Set.of("CpDateRangeSelectG.dateRange.InvalidDurationDate.label"), tooLong.getErrorMessages());
    }

    @Test
    void repairMovesTheRangeInsideTheValidDatesAndShortensIt() {
        // A week ending 30 June with bounds 1 to 20 June: repair moves the end to 20 June and
        // keeps the week, so the start becomes 13 June.
        CpDateRange late = new CpDateRange(at(2026, 6, 30, 0, 0), CpDuration_t.WEEK, 1, CpPinPosition_t.END);
        late.setValidDateRange(at(2026, 6, 1, 0, 0), at(2026, 6, 20, 0, 0));
        late.repair();
        assertEquals(millis(2026, 6, 20, 0, 0), late.getEndDate().getTimeInMillis());
        assertEquals(millis(2026, 6, 13, 0, 0), late.getStartDate().getTimeInMillis());
        assertTrue(late.isValid());

        // A 1999 start is moved forward to 1 January 2000, and the week follows to 8 January.
        CpDateRange early = new CpDateRange(at(1999, 3, 1, 0, 0), CpDuration_t.WEEK, 1, CpPinPosition_t.BEGIN);
        early.repair();
        assertEquals(millis(2000, 1, 1, 0, 0), early.getStartDate().getTimeInMillis());
        assertEquals(millis(2000, 1, 8, 0, 0), early.getEndDate().getTimeInMillis());

        // Fifteen years are cut to ten, keeping the end: the start becomes 1 June 2006 plus one
        // five-minute sample interval, and the range stays absolute and reads as ten years.
        CpDateRange tooLong = new CpDateRange(at(2001, 6, 1, 0, 0), at(2016, 6, 1, 0, 0));
        tooLong.repair();
        assertEquals(CpDateRange_t.ABSOLUTE, tooLong.getType());
        assertEquals(millis(2016, 6, 1, 0, 0), tooLong.getEndDate().getTimeInMillis());
        assertEquals(millis(2006, 6, 1, 0, 5), tooLong.getStartDate().getTimeInMillis());
        assertEquals(CpDuration_t.YEAR, tooLong.getDuration());
        assertEquals(10, tooLong.getCount());
    }

    @Test
    void repairMovesTheRangeButNeverTheLatestValidDate() {
        // With the latest valid date at 15 June 12:00 and SEMISTRICT validation, repair moves the
        // end to 16 June 00:00, the midnight closing the bound's day, and leaves the bound itself
        // unchanged.
        CpDateRange range = new CpDateRange(at(2025, 6, 25, 0, 0), CpDuration_t.WEEK, 1, CpPinPosition_t.END);
        range.setValidDateRange(at(2025, 6, 15, 12, 0), at(2025, 1, 1, 0, 0));
        range.setValidationType(InRangeVerify_t.SEMISTRICT);
        range.repair();
        assertEquals(millis(2025, 6, 16, 0, 0), range.getEndDate().getTimeInMillis());
        assertEquals(millis(2025, 6, 15, 12, 0), range.getLatestValidDate().getTimeInMillis());
    }

    @Test
    void durationsAreFoundByDaysAndPanToTheNextSmallerOne() {
        // 0 days maps to DAY and 5000 days to NONE; MONTH counts 45 days as 2 and 10 days as 1.
        assertEquals(CpDuration_t.DAY, CpDuration_t.getByDays(0));
        assertEquals(CpDuration_t.WEEK, CpDuration_t.getByDays(15));
        assertEquals(CpDuration_t.MONTH, CpDuration_t.getByDays(20));
        assertEquals(CpDuration_t.NONE, CpDuration_t.getByDays(5000));
        assertEquals(2, CpDuration_t.MONTH.getCount(45));
        assertEquals(1, CpDuration_t.MONTH.getCount(10));

        // Half pans step down to the next smaller duration, DAY has none below it, full pans keep
        // the duration, and STEADY maps to NONE.
        assertEquals(CpDuration_t.DAY, CpDuration_t.WEEK.getPanDuration(CpPanVector_t.LEFT_HALF));
        assertEquals(CpDuration_t.NONE, CpDuration_t.DAY.getPanDuration(CpPanVector_t.RIGHT_HALF));
        assertEquals(CpDuration_t.WEEK, CpDuration_t.WEEK.getPanDuration(CpPanVector_t.RIGHT_FULL));
        assertEquals(CpDuration_t.NONE, CpDuration_t.WEEK.getPanDuration(CpPanVector_t.STEADY));

        // An unknown name and an unknown value give null, and true maps to the begin pin.
        assertEquals(CpDuration_t.WEEK, CpDuration_t.getByName("week"));
        assertNull(CpDuration_t.getByName("fortnight"));
        assertNull(CpDateRange_t.getByValue(3));
        assertEquals(CpPinPosition_t.BEGIN, CpPinPosition_t.getByBoolean(true));
    }
}
