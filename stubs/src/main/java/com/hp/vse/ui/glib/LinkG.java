package com.hp.vse.ui.glib;

import com.hp.vse.ui.actionviews.ActionView;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Stands in for the platform's link gadget: its content, linked to the action view's target.
 */
public class LinkG extends Gadget {
    private final ActionView view;
    private final Gadget content;

    public LinkG(Context context, String name, ActionView view, Gadget content) {
        super(context, name);
        this.view = view;
        this.content = content;
    }

    @Override
    public NodeList getNodeList(Document document) {
        String description = view.getDescription();
        Element link = Dom.element(document, "a", "id", getName(), "href", view.getAction().getTarget(getContext()),
                "title", description == null || description.isEmpty() ? null : description);
        Dom.append(link, content, document);
        GNodeList nodes = new GNodeList(document);
        nodes.add(link);
        return nodes;
    }
}
