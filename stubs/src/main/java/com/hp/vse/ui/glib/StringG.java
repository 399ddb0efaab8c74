package com.hp.vse.ui.glib;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Stands in for the platform's text gadget: a span of text, gadgets and breaks, in order.
 */
public class StringG extends Gadget {
    private enum Break { BR, WBR }

    private final List<Object> parts = new ArrayList<>();
    private String color;
    private boolean bold;

    public StringG(Context context, String name, String text) {
        super(context, name);
        append(text);
    }

    /**
     * @param content the first content, or null for none
     */
    public StringG(Context context, String name, Gadget content) {
        super(context, name);
        append(content);
    }

    /** Appends the text; null is ignored. */
    public void append(String text) {
        if (text != null) {
            parts.add(text);
        }
    }

    /** Appends the gadget; null is ignored. */
    public void append(Gadget gadget) {
        if (gadget != null) {
            parts.add(gadget);
        }
    }

    public void addLineBreak() {
        parts.add(Break.BR);
    }

    /** Adds a place where the browser may break a long word. */
    public void addWordBreak() {
        parts.add(Break.WBR);
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setBold(boolean bold) {
        this.bold = bold;
    }

    /** Replaces the content with the text. */
    @Override
    public void setCellValue(String value) {
        super.setCellValue(value);
        parts.clear();
        append(value);
    }

    @Override
    public NodeList getNodeList(Document document) {
        String style = (color != null ? "color:" + color + ";" : isDisabled() ? "color:gray;" : "")
                + (bold ? "font-weight:bold;" : "");
        Element span = Dom.element(document, "span", "id", getName(), "style", style.isEmpty() ? null : style);
        for (Object part : parts) {
            if (part instanceof Gadget) {
                Dom.append(span, (Gadget) part, document);
            } else if (part instanceof Break) {
                span.appendChild(document.createElement(part.toString().toLowerCase()));
            } else {
                span.appendChild(document.createTextNode((String) part));
            }
        }
        GNodeList nodes = new GNodeList(document);
        nodes.add(span);
        return nodes;
    }
}
