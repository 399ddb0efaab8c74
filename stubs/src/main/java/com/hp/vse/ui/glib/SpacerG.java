/*
 * Renders an empty inline-block span, width and height in pixels.
 */
package com.hp.vse.ui.glib;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

/**
 * Stands in for the platform's spacer: an empty box of a given size.
 */
public class SpacerG extends Gadget {
    private final int width;
    private final int height;

    public SpacerG(Context context, String name, int width, int height) {
        super(context, name);
        this.width = width;
        this.height = height;
    }

    @Override
    public NodeList getNodeList(Document document) {
        GNodeList nodes = new GNodeList(document);
        nodes.add(Dom.element(document, "span", "id", getName(),
                "style", "display:inline-block;width:" + width + "px;height:" + height + "px"));
        return nodes;
    }
}
