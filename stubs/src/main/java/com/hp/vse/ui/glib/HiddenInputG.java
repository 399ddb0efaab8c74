package com.hp.vse.ui.glib;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

/**
 * Stands in for the platform's hidden form field.
 */
public class HiddenInputG extends Gadget {
    private String value;

    public HiddenInputG(Context context, String name, String value) {
        super(context, name);
        this.value = value;
    }

    /**
     * @return the posted value of the named field, or null
     */
    public static String get(Context context, String name) {
        return context.getParameter(name);
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public NodeList getNodeList(Document document) {
        GNodeList nodes = new GNodeList(document);
        nodes.add(Dom.element(document, "input", "type", "hidden", "id", getName(), "name", getName(),
                "value", value));
        return nodes;
    }
}
