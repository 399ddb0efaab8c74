package com.hp.vse.ui.actions;

import com.hp.vse.ui.glib.Context;

/**
 * Stands in for the platform's action that goes to a URL as given.
 */
public class GoToAction implements Action {
    private final String url;

    public GoToAction(String url) {
        this.url = url;
    }

    @Override
    public String getTarget(Context context) {
        return url;
    }
}
