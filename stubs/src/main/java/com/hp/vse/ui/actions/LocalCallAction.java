package com.hp.vse.ui.actions;

import com.hp.vse.ui.glib.Context;

/**
 * Stands in for the platform's action that goes to a URL within the application.
 */
public class LocalCallAction implements Action {
    private final String relativeUrl;

    /**
     * @param relativeUrl the URL relative to the application's context path
     */
    public LocalCallAction(String relativeUrl) {
        this.relativeUrl = relativeUrl;
    }

    @Override
    public String getTarget(Context context) {
        return context.getContextPath() + relativeUrl;
    }
}
