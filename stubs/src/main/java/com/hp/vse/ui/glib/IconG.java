package com.hp.vse.ui.glib;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

/**
 * Stands in for the platform's icon gadget: an image of a given size. One icon may be shown many
 * times on a page, so its image carries no id.
 */
public class IconG extends Gadget {
    private final String src;
    private final int width;
    private final int height;
    private final String title;

    /**
     * @param title the tool tip, or null for none
     */
    public IconG(Context context, String name, String src, int width, int height, String title) {
        super(context, name);
        this.src = src;
        this.width = width;
        this.height = height;
        this.title = title;
    }

    @Override
    public NodeList getNodeList(Document document) {
        GNodeList nodes = new GNodeList(document);
        nodes.add(Dom.element(document, "img", "src", src, "width", Integer.toString(width),
                "height", Integer.toString(height), "title", title, "alt", title == null ? "" : title,
                "border", "0"));
        return nodes;
    }
}
