package com.hp.vse.ui.actions;

import com.hp.vse.ui.glib.Context;

/**
 * Stands in for the platform's action: what an action view runs, here the URL it goes to.
 */
public interface Action {
    /**
     * @return the URL that the action goes to from a page of the given context
     */
    String getTarget(Context context);
}
