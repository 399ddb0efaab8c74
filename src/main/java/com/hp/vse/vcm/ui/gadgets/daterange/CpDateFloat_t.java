package com.hp.vse.vcm.ui.gadgets.daterange;

import java.util.Calendar;
import java.util.EnumSet;
import java.util.Set;

/**
 * UI calls "floating" time intervals.
 */
public enum CpDateFloat_t {

    /**
     * The offset is added to today's midnight, so 0 gives the end of yesterday and 1 the end of
     * today; ENDING_YESTERDAY and ENDING_LAST_FULL_DAY therefore yield the same date. getByValue
     * maps ints by declaration order, so reordering changes its results.
     */
    ENDING_YESTERDAY("CpFloatDate_t.yesterday.label", Calendar.DAY_OF_YEAR, 0, CpPinPosition_t.END), ENDING_TODAY("CpFloatDate_t.today.label", Calendar.DAY_OF_YEAR, 1, CpPinPosition_t.END), ENDING_LAST_FULL_DAY("CpFloatDate_t.last_full_day.label", Calendar.DAY_OF_YEAR, 0, CpPinPosition_t.END);

    /**
     * Returns the set of floating date intervals. Used for populating drop down selection lists (ie in
     * CpDateRangeG.)
     */
    public static Set<CpDateFloat_t> getFloatDateList() {
        return EnumSet.allOf(CpDateFloat_t.class);
    }

    /**
     * Linear scan by ordinal; any int outside 0..2, including negatives, returns null.
     */
    public static CpDateFloat_t getByValue(final int ordinal) {
        CpDateFloat_t retval = null; // return null if ordinal is out of bounds
        for (CpDateFloat_t obj : values()) {
            if (ordinal == obj.ordinal()) {
                retval = obj;
                break;
            }
        }
        return retval;
    }

    public static CpDateFloat_t getByName(final String name) {
        CpDateFloat_t retval = null;
        if (name != null) {
            try {
                // Upper-casing makes the lookup case-insensitive; any failure leaves null.
                retval = valueOf(name.toUpperCase());
            } catch (Exception e) {
                // unknown name: return null
            }
        }
        return retval;
    }

    // Private Members

    /** used to get the localized label */
    private String myKey;

    /** calendar field the offset is applied to */
    private int myField;

    /** used to offset date's field ie: 0 or 1 */
    private int myOffset;

    /** BEGIN or END? */
    private CpPinPosition_t myPosition;

    // Constructors

    private CpDateFloat_t(final String key, final int field, final int offset, final CpPinPosition_t position) {
        myKey = key;
        myField = field;
        myOffset = offset;
        myPosition = position;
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

    public CpPinPosition_t getPinPosition() {
        return myPosition;
    }

    /**
     * Returns the current date truncated to the day (ie midnight), with this value's offset
     * added to its calendar field. A new instance is returned on every call.
     */
    public Calendar getDate() {
        final Calendar date = Calendar.getInstance();
        // Truncate before adding so the offset moves whole days from midnight rather than from the
        // current time of day.
        CpDateRange.truncateDate(date);
        date.add(getField(), getOffset());
        return date;
    }
}
