package com.hp.vse.vcm.ui.actionviews;

import com.hp.vse.ui.actions.Action;
import com.hp.vse.ui.actions.SelectionAction;
import com.hp.vse.ui.actionviews.SelectionActionView;
import com.hp.vse.ui.conditions.Condition;
import com.hp.vse.ui.glib.Context;

/**
 * Base class for action views that keep a reference to the action they wrap.
 * Actions are mapped to a "label" used for display in the UI, a description,
 * a disabled reason and the container types or condition they apply to.
 */
public class ActionViewBase extends SelectionActionView {
    private Action action;

    protected ActionViewBase(Context context, String label, String description, Object[] containerTypes, String disabledReason, Action action) {
        super(context, label, description, containerTypes, disabledReason, action);
        this.action = action;
    }

    protected ActionViewBase(String label, String description, String disabledReason, Condition precondition, SelectionAction action) {
        super(label, description, disabledReason, precondition, action);
        // The cast through Object compiles for any SelectionAction. It throws ClassCastException
        // at run time unless the action is also an Action.
        this.action = (Action) (Object) action;
    }

    public ActionViewBase(Context context, String label, String description, Object[] containerTypes, String disabledReason, Condition precondition, Action action) {
        super(context, label, description, containerTypes, disabledReason, precondition, action);
        this.action = action;
    }

    

    /**
     * Returns the wrapped action.
     */
    @Override
    public Action getAction() {
        return action;
    }

    /**
     * simple method to help subclasses verify types list
     */
    protected static boolean containsAll( Object[] containerTypes, Object[] types) {
        // Returns true only if appliesTo accepts every entry of containerTypes against types. An
        // empty containerTypes gives true, and a null array throws.
        for ( int i = 0; i < containerTypes.length; i++ ) {
            if ( !SelectionActionView.appliesTo( types, containerTypes[ i ] ) ) {
                return false;
            }
        }
        return true;
    }
}
