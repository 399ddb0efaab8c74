package com.hp.vse.ui.actions;

/**
 * Stands in for the platform's action on the page's selection.
 */
public interface SelectionAction {
}
