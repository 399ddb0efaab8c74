package com.hp.vse.ui.glib;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Helpers that the gadget stand-ins share to build their HTML elements.
 */
final class Dom {
    private Dom() {
    }

    /**
     * @param attributes names and values in turn; a null value leaves its attribute out
     */
    static Element element(Document document, String tag, String... attributes) {
        Element element = document.createElement(tag);
        for (int i = 0; i + 1 < attributes.length; i += 2) {
            if (attributes[i + 1] != null) {
                element.setAttribute(attributes[i], attributes[i + 1]);
            }
        }
        return element;
    }

    static void append(Element parent, NodeList nodes) {
        for (int i = 0; i < nodes.getLength(); i++) {
            parent.appendChild(nodes.item(i));
        }
    }

    /**
     * Appends the gadget's nodes, or nothing for a null gadget.
     */
    static void append(Element parent, Gadget gadget, Document document) {
        if (gadget != null) {
            append(parent, gadget.getNodeList(document));
        }
    }

    /**
     * @return a script that shows the element with that id when it is hidden, and hides it else
     */
    static String toggleScript(String id) {
        return "var e=document.getElementById('" + id + "');e.style.display=e.style.display=='none'?'':'none';";
    }
}
