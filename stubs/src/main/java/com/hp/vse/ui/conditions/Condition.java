package com.hp.vse.ui.conditions;

/**
 * Stands in for the platform's precondition of an action view.
 */
public interface Condition {
}
