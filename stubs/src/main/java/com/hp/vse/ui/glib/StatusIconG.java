package com.hp.vse.ui.glib;

/**
 * Stands in for the platform's status icon gadget, of which only the kinds of status are used.
 */
public final class StatusIconG {
    private StatusIconG() {
    }

    /** The severity of a status, from normal to critical. */
    public enum StatusType {
        NORMAL, INFO, MAJOR, CRITICAL
    }
}
