package com.hp.vse.ui.notifiers;

import com.hp.vse.model.VsContainer_t;

import java.util.Collection;

/**
 * Stands in for the platform's notifier that removes an item from the page's selection.
 */
public class RemoveSelectionNotifier extends Notifier {
    private final String item;

    public RemoveSelectionNotifier(String id, String guid, Collection<VsContainer_t> types, String label) {
        item = item(id, guid, types, label);
    }

    @Override
    public String getScript() {
        return "vseSelection.remove(" + item + ");";
    }
}
