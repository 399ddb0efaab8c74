package com.hp.vse.vcm.ui.gadgets.daterange;

import java.util.Calendar;
import java.util.EnumSet;

/**
 * Distinguishes different supported "interval sizes". Intervals are measured
 * in units of days, months or years. All intervals have an "uncertainty" in
 * days that bounds their size when matching a day count.
 */
public enum CpDuration_t {

    /**
     * Constants must stay in ascending size: getByDays scans in declaration order and a half pan
     * steps to ordinal - 1. Max days (days + uncertainty) are DAY 3, WEEK 15, MONTH 45, QUARTER
     * 134, HALF 269, YEAR 4745, NONE 1.
     */
    DAY("CpTimeInterval_t.day.label", Calendar.DAY_OF_YEAR, 1, 1, 2),
    WEEK("CpTimeInterval_t.week.label", Calendar.DAY_OF_YEAR, 7, 7, 8),
    MONTH("CpTimeInterval_t.month.label", Calendar.MONTH, 1, 30, 15),
    QUARTER("CpTimeInterval_t.quarter.label", Calendar.MONTH, 3, 90, 44),
    HALF("CpTimeInterval_t.half.label", Calendar.MONTH, 6, 180, 89),
    YEAR("CpTimeInterval_t.year.label", Calendar.YEAR, 1, 365, 4380),
    NONE("None", Calendar.DATE, 0, 1, 0);

    public static EnumSet<CpDuration_t> getTypicalIntervals() {
        return EnumSet.of(DAY, WEEK, MONTH, QUARTER, HALF, YEAR);

    }

    public static CpDuration_t getByValue(final int ordinal) {
        CpDuration_t retval = null; // return null if ordinal is out of bounds
        for (CpDuration_t obj : values()) {
            if (ordinal == obj.ordinal()) {
                retval = obj;
                break;
            }
        }
        return retval;
    }

    public static CpDuration_t getByName(final String name) {
        CpDuration_t retval = null;
        if (name != null) {
            try {
                retval = valueOf(name.toUpperCase());
            } catch (Exception e) {
                // unknown name: return null
            }
        }
        return retval;
    }

    /**
     * Returns the first constant whose max days covers the count: 20 days gives MONTH because WEEK
     * stops at 15. Zero or negative gives DAY; more than 4745 runs past YEAR and returns NONE.
     */
    public static CpDuration_t getByDays(final int days) {
        CpDuration_t lastValue = DAY;
        for (CpDuration_t obj : values()) {
            lastValue = obj;
            if (days <= obj.getMaxDays()) {
                break;
            }
        }
        return lastValue;
    }

    // Private Members

    /** used to get the localized label */
    private String myKey;

    /** calendar field the offset is applied to */
    private int myField;

    /** amount added to the calendar field for one unit of this duration */
    private int myOffset;

    /** the approximate number of days in this duration */
    private int myDays;

    /**
     * Extra days tolerated above myDays when getByDays matches a day count.
     */
    private int myUncertainty;

    // Constructors

    private CpDuration_t(final String key, final int field, final int offset, final int days, final int uncertainty) {
        myKey = key;
        myField = field;
        myOffset = offset;
        myDays = days;
        myUncertainty = uncertainty;
    }

    // Public Methods

    public String getKey() {
        return myKey;
    }

    public int getField() {
        return myField;
    }

    public int getOffset() {
        return myOffset;
    }

    private int getMaxDays() {
        return myDays + myUncertainty;
    }

    /**
     * Returns the time interval that would result from a panning action:
     * no pan gives NONE, a full pan keeps this duration and a half pan gives
     * the next smaller duration (or NONE if there is none).
     * 
     * @param amount pan vector, may be null
     */
    public CpDuration_t getPanDuration(final CpPanVector_t amount) {
        CpDuration_t retval = NONE;
        if (amount != null) {
            switch (amount.getAmount()) {
            case NONE:
                break; // default case returns NONE
            case FULL:
                retval = this; // no-op
                break;
            case HALF:
                // DAY has no smaller value, so getByValue returns null and the check below turns
                // it into NONE. NONE itself steps back to YEAR.
                retval = getByValue(ordinal() - 1); // return the next smaller
                // value in the enum
                break;
            // Reached only if Distance_t gains a constant not handled here.
            default:
                throw new RuntimeException("Error: unrecognized CpPanVector_t.Distance_t : " + amount);
            }
        }
        if (retval == null) {
            retval = NONE;
        }
        return retval;
    }

    public int getCount(int days) {
        // Float division so the count rounds instead of truncating: MONTH with 45 days gives
        // round(1.5) = 2, with 10 days round(0.33) = 0, which is raised to 1. Every myDays is at
        // least 1, so there is no division by zero.
        int retval = Math.round(days / (float)myDays);
        if (retval < 1) {
            retval = 1;
        }
        return retval;
    }
}
