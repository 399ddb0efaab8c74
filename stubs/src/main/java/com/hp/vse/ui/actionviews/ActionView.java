package com.hp.vse.ui.actionviews;

import com.hp.vse.ui.actions.Action;

/**
 * Stands in for the platform's action view: an action with the label and description a page
 * shows for it.
 */
public class ActionView {
    private final String label;
    private final String description;
    private final Action action;

    public ActionView(String label, String description, Action action) {
        this.label = label;
        this.description = description;
        this.action = action;
    }

    public String getLabel() {
        return label;
    }

    public String getDescription() {
        return description;
    }

    public Action getAction() {
        return action;
    }
}
