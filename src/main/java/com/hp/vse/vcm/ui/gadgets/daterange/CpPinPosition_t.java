package com.hp.vse.vcm.ui.gadgets.daterange;

/**
 * Distinguishes the beginning of an interval from its ending. The distinction
 * is important when a fixed size interval is "pinned" to a float interval edge.
 * Consider the example: Say that a floating "yesterday" time range was selected
 * in a menu listing time range options. If we then pin an end date of some
 * fixed duration (ie: a month or a week) to this "yesterday" interval, then we
 * need to know whether to add or subtract the specified duration from the date
 * of "yesterday" in order to create an interval. The ending's modifier is -1
 * and the beginning's is +1; the duration is multiplied by the modifier before
 * it is added.
 */
public enum CpPinPosition_t {

    /**
     * Per the class comment the duration is multiplied by this modifier: pinning a WEEK at END of
     * a date reaches seven days earlier, at BEGIN seven days later.
     */
    BEGIN("CpDateRangeSelectG.interval.beginning.label", 1), 
    END("CpDateRangeSelectG.interval.ending.label", -1);
    
    /**
     * Upper-casing makes names case-insensitive; unknown or null names return null.
     */
    public static CpPinPosition_t getByName(final String name) {
        CpPinPosition_t retval = null;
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
     * Never returns null: true maps to BEGIN, false to END.
     */
    public static CpPinPosition_t getByBoolean(final boolean isStart) {
        if (isStart) {
            return BEGIN;
        } else {
            return END;
        }
    }

    // private data members
    
    private String myKey;

    private int myModifier;

    private CpPinPosition_t(final String key, final int modifier) {
        myKey = key;
        myModifier = modifier;
    }

    public int getModifier() {

        return myModifier;
    }

    public String getKey() {
        return myKey;
    }
}
