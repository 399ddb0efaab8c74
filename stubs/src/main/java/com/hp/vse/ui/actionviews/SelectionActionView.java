package com.hp.vse.ui.actionviews;

import com.hp.vse.ui.actions.Action;
import com.hp.vse.ui.actions.SelectionAction;
import com.hp.vse.ui.conditions.Condition;
import com.hp.vse.ui.glib.Context;

import java.util.Arrays;

/**
 * Stands in for the platform's action view on the items of a selection.
 */
public class SelectionActionView extends ActionView {

    public SelectionActionView(Context context, String label, String description, Object[] containerTypes,
            String disabledReason, Action action) {
        super(label, description, action);
    }

    /**
     * The selection action is not an {@link Action}, so {@link #getAction()} gives null here.
     */
    public SelectionActionView(String label, String description, String disabledReason, Condition precondition,
            SelectionAction action) {
        super(label, description, null);
    }

    public SelectionActionView(Context context, String label, String description, Object[] containerTypes,
            String disabledReason, Condition precondition, Action action) {
        super(label, description, action);
    }

    /**
     * @param type one type, or an array of the types of a selection
     * @return true when the type, or any of the array's types, is one of viewTypes
     */
    public static boolean appliesTo(Object[] viewTypes, Object type) {
        if (type instanceof Object[]) {
            for (Object each : (Object[]) type) {
                if (appliesTo(viewTypes, each)) {
                    return true;
                }
            }
            return false;
        }
        return Arrays.asList(viewTypes).contains(type);
    }
}
