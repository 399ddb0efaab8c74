package com.hp.vse.ui.notifiers;

import com.hp.vse.model.VsContainer_t;

import java.util.Collection;

/**
 * Stands in for the platform's notifier that runs when the page's selection changes: it
 * highlights a cell while the item is selected, and keeps the item's checkbox, if any, in step.
 */
public class SelectHighlightNotifier extends Notifier {
    private final String item;
    private final String checkboxName;
    private final String cellId;

    public SelectHighlightNotifier(String id, String guid, Collection<VsContainer_t> types, String label,
            String checkboxName, String cellId) {
        this.item = item(id, guid, types, label);
        this.checkboxName = checkboxName;
        this.cellId = cellId;
    }

    @Override
    public String getScript() {
        String selected = "vseSelection.contains(" + item + ")";
        String script = element(cellId) + ".style.backgroundColor=" + selected + "?'#99ccff':'';";
        if (checkboxName != null) {
            script += element(checkboxName) + ".checked=" + selected + ";";
        }
        return script;
    }
}
