package com.hp.vse.ui.glib;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Stands in for the platform's drop-down list. The option of its value is selected, or that of
 * its default value while no value is set.
 */
public class SelectG extends Gadget {
    private final String label;
    private final int size;
    private final List<String[]> options = new ArrayList<>();
    private String value;
    private String defaultValue;

    /**
     * @param size the number of options shown at once
     */
    public SelectG(Context context, String name, String label, int size) {
        super(context, name);
        this.label = label;
        this.size = size;
    }

    /**
     * @return the posted value of the named list, or null
     */
    public static String get(Context context, String name) {
        return context.getParameter(name);
    }

    public void addOption(String label, String value) {
        options.add(new String[] {label, value});
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    @Override
    public NodeList getNodeList(Document document) {
        GNodeList nodes = new GNodeList(document);
        if (label != null && !label.isEmpty()) {
            nodes.add(document.createTextNode(label));
        }
        String selected = value != null ? value : defaultValue;
        Element select = Dom.element(document, "select", "id", getName(), "name", getName(),
                "size", Integer.toString(size), "disabled", isDisabled() ? "disabled" : null);
        for (String[] option : options) {
            Element element = Dom.element(document, "option", "value", option[1],
                    "selected", option[1].equals(selected) ? "selected" : null);
            element.appendChild(document.createTextNode(option[0]));
            select.appendChild(element);
        }
        nodes.add(select);
        return nodes;
    }
}
