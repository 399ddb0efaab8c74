package com.hp.vse.ui.glib;

import com.hp.vse.ui.notifiers.CompoundNotifier;
import com.hp.vse.ui.notifiers.Notifier;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Stands in for the platform's checkbox: a click runs its select notifiers when it becomes
 * checked and its deselect notifiers when it is cleared.
 */
public class CheckBoxG extends Gadget {
    private final String label;
    private final CompoundNotifier selectNotifier = new CompoundNotifier();
    private final CompoundNotifier deselectNotifier = new CompoundNotifier();

    /**
     * @param label the text beside the box, or null for none
     */
    public CheckBoxG(Context context, String name, String label) {
        super(context, name);
        this.label = label;
    }

    public void addSelectNotifier(Notifier notifier) {
        selectNotifier.addNotifier(notifier);
    }

    public void addDeselectNotifier(Notifier notifier) {
        deselectNotifier.addNotifier(notifier);
    }

    @Override
    public NodeList getNodeList(Document document) {
        GNodeList nodes = new GNodeList(document);
        nodes.add(Dom.element(document, "input", "type", "checkbox", "id", getName(), "name", getName(),
                "onclick", "if(this.checked){" + selectNotifier.getScript() + "}else{" + deselectNotifier.getScript() + "}",
                "disabled", isDisabled() ? "disabled" : null));
        if (label != null) {
            Element labelElement = Dom.element(document, "label", "for", getName());
            labelElement.appendChild(document.createTextNode(label));
            nodes.add(labelElement);
        }
        return nodes;
    }
}
