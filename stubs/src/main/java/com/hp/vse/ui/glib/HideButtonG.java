package com.hp.vse.ui.glib;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Stands in for the platform's button that hides and shows a {@link HideableG}.
 */
public class HideButtonG extends Gadget {
    private final HideableG target;

    public HideButtonG(Context context, String name, HideableG target) {
        super(context, name);
        this.target = target;
    }

    @Override
    public NodeList getNodeList(Document document) {
        Element button = Dom.element(document, "a", "id", getName(), "href", "#",
                "onclick", Dom.toggleScript(target.getName()) + "return false;");
        button.appendChild(document.createTextNode("\u2212"));
        GNodeList nodes = new GNodeList(document);
        nodes.add(button);
        return nodes;
    }
}
