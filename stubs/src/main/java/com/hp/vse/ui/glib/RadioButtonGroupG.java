package com.hp.vse.ui.glib;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Stands in for the platform's group of radio buttons, after a label.
 */
public class RadioButtonGroupG extends OptionGroupG {
    private final String label;
    private final boolean vertical;

    /**
     * @param vertical true to put each button on a line of its own, false for one row
     */
    public RadioButtonGroupG(Context context, String name, String label, boolean vertical) {
        super(context, name);
        this.label = label;
        this.vertical = vertical;
    }

    /**
     * @return the posted value of the named group, or null
     */
    public static String get(Context context, String name) {
        return context.getParameter(name);
    }

    public RButtonG newButton(String label, String value, String tooltip) {
        RButtonG button = new RButtonG(label, value, tooltip);
        buttons.add(button);
        return button;
    }

    /**
     * Selects the button with the given value.
     */
    public void setDefault(String value) {
        selectedValue = value;
    }

    @Override
    public NodeList getNodeList(Document document) {
        Element group = Dom.element(document, "span", "id", getName());
        if (label != null && !label.isEmpty()) {
            group.appendChild(document.createTextNode(label + " "));
        }
        for (RButtonG button : buttons) {
            if (vertical && group.hasChildNodes()) {
                group.appendChild(document.createElement("br"));
            }
            appendChildren(group, button.getNodeList(document));
        }
        GNodeList nodes = new GNodeList(document);
        nodes.add(group);
        return nodes;
    }
}
