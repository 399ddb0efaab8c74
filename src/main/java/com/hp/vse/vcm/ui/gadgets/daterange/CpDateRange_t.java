package com.hp.vse.vcm.ui.gadgets.daterange;

/**
 * Distinguishes three different types of intervals: fixed, floating and absolute.
 */
public enum CpDateRange_t {

    FIXED("CpDateRangeSelectsG.topSelection.fixInterval"),
    FLOAT("CpDateRangeSelectsG.topSelection.floatInterval"),
    ABSOLUTE("CpDateRangeSelectsG.topSelection.absoluteInterval");

    /**
     * Linear scan by ordinal; out-of-range values, including negatives, return null, so constant
     * order defines the int mapping.
     */
    public static CpDateRange_t getByValue(final int ordinal) {
        CpDateRange_t retval = null; // return null if ordinal is out of bounds
        for (CpDateRange_t obj : values()) {
            if (ordinal == obj.ordinal()) {
                retval = obj;
                break;
            }
        }
        return retval;
    }

    public static CpDateRange_t getByName(final String name) {
        CpDateRange_t retval = null;
        if (name != null) {
            try {
                // Upper-casing makes names case-insensitive; any lookup failure returns null.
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

    // Constructors

    private CpDateRange_t(final String key) {
        myKey = key;
    }

    public String getKey() {
        return myKey;
    }

}
