package com.hp.vse.vcm.ui.plugin;

import com.hp.vse.model.VsObject;
import com.hp.vse.session.VsSession;

public interface DragDropHandler {

    public boolean isSourceSuitable(VsObject src, VsSession s);

    /**
     * A new instance reads as suitable and same, with rating -1; any field a handler leaves unset
     * keeps these values.
     */
    public static class Suitability {
        public boolean suitable = true;
        public int rating = -1;
        public boolean same = true;
    }

    /**
     * Returns the suitability ratings for the given targets.
     *
     * @return for each of the given targets a suitability rating.
     */
    public Suitability[] isTargetSuitable(VsObject src, VsObject[] srcParents, VsSession s);

    /**
     * @return a confirmation message requesting from the user to confirm the intent to drop, can be null.
     */
    public String getDropConfirmationMessage(VsObject src, VsObject target, VsSession s);

    /**
     * @return an error message, can be null.
     */
    public String drop(VsObject src, VsObject tgt, VsSession s);

}
