/*
 * Each pan choice pairs a direction, a distance and a label key. getModifier turns the direction
 * into a sign (+1 right, -1 left, 0 steady), and getAmount gives the distance that
 * CpDuration_t.getPanDuration maps to a duration.
 */
package com.hp.vse.vcm.ui.gadgets.daterange;

/**
 * Distinguishes between a "unit of pan" and a "half unit of pan". Use
 * "pan (amount)" to change time interval.
 */
public enum CpPanVector_t {

    /**
     * STEADY has an empty label key and NONE for both direction and distance, so getPanDuration
     * gives NONE for it.
     */
    LEFT_FULL(Direction_t.LEFT, Distance_t.FULL, "CpGraphG.panLeftFull.label"), LEFT_HALF(Direction_t.LEFT, Distance_t.HALF, "CpGraphG.panLeftHalf.label"), STEADY(
            Direction_t.NONE, Distance_t.NONE, ""), RIGHT_HALF(Direction_t.RIGHT, Distance_t.HALF, "CpGraphG.panRightHalf.label"), RIGHT_FULL(Direction_t.RIGHT,
            Distance_t.FULL, "CpGraphG.panRightFull.label");

    public static enum Direction_t {

        RIGHT(+1), NONE(0), LEFT(-1);
        
        private int myModifier;

        private Direction_t(int modifier) {
            myModifier = modifier;
        }
        
        public int getModifier() {
            return myModifier;
        }
    }

    public static enum Distance_t {
        FULL, HALF, NONE
    }

    /**
     * The name is upper-cased before lookup, so "left_half" matches LEFT_HALF; a null or unknown
     * name returns null.
     */
    public static CpPanVector_t getByName(final String name) {
        CpPanVector_t retval = null;
        if (name != null) {
            try {
                retval = valueOf(name.toUpperCase());
            } catch (Exception e) {
                // unknown name: return null
            }
        }
        return retval;
    }
    

    Direction_t myDirection;

    Distance_t myDistance;

    String myKey;
    

    private CpPanVector_t(final Direction_t direction, final Distance_t distance, final String key) {
        myDirection = direction;
        myDistance = distance;
        myKey = key;
    }
    
    /**
     * Delegates to the direction, e.g. LEFT_FULL gives -1 and RIGHT_HALF gives +1.
     */
    public int getModifier() {
        return myDirection.getModifier();
    }

    public Direction_t getDirection() {
        return myDirection;
    }

    public String getKey() {
        return myKey;
    }

    public Distance_t getAmount() {
        return myDistance;
    }
}
