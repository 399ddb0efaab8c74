package com.hp.vse.ui.notifiers;

import com.hp.vse.model.VsContainer_t;

import java.util.Collection;

/**
 * Stands in for the platform's notifier that adds an item to the page's selection.
 */
public class AddSelectionNotifier extends Notifier {
    private final String item;

    public AddSelectionNotifier(String id, String guid, Collection<VsContainer_t> types, String label) {
        item = item(id, guid, types, label);
    }

    @Override
    public String getScript() {
        return "vseSelection.add(" + item + ");";
    }
}
