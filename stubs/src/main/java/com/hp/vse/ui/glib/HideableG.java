package com.hp.vse.ui.glib;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Stands in for the platform's gadget whose content a {@link HideButtonG} hides and shows.
 */
public class HideableG extends Gadget {
    private final Gadget content;

    public HideableG(Context context, String name, Gadget content) {
        super(context, name);
        this.content = content;
    }

    @Override
    public NodeList getNodeList(Document document) {
        Element div = Dom.element(document, "div", "id", getName());
        Dom.append(div, content, document);
        GNodeList nodes = new GNodeList(document);
        nodes.add(div);
        return nodes;
    }
}
