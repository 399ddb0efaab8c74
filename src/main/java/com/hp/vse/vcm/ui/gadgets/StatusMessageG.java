package com.hp.vse.vcm.ui.gadgets;

import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.Gadget;
import com.hp.vse.ui.glib.StatusIconG.StatusType;

import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Generate a status message.
 */
public class StatusMessageG extends Gadget {

    /**
     * Private marker type for line breaks, so no text passed to append(String) can be taken for a
     * break.
     */
    private static class Linebreak {
        public Linebreak() {
        }
    }

    private ArrayList<Object> contents = new ArrayList<Object>();
    /**
     * Only CRITICAL, MAJOR and INFO get a font color; NORMAL and any other severity render as
     * plain nodes.
     */
    private StatusType severity = StatusType.NORMAL;

    /**
     * Constructor
     * @param context the associated Context
     * @param status the severity of the message.
     * @param string the initial text of the message.
     */
    public StatusMessageG(Context context, StatusType status, String string) {
        super(context, null);
        this.severity = status;
        contents.add(string);
    }

    /**
     * Append a gadget
     * @param gadget the gadget to add to the message
     */
    public void append(Gadget gadget) {
        contents.add(gadget);
    }

    /**
     * @param string string to display.
     */
    public void append(String string) {
        contents.add(string);
    }

    /**
     * Linebreak command
     */
    public void addLineBreak() {
        contents.add(new Linebreak());
    }

    /**
     * Convert the message into a DOM and return a NodeList with that 
     * DOM to represent the message.
     *
     * @param document the document tree that this NodeList will be added to
     */
    @Override
    public NodeList getNodeList(Document document) {
        GNodeList nodelist = new GNodeList(document);
        String color = null;

        // Text color by severity
        if (severity == StatusType.CRITICAL) {
            color = "#CC0000";
        } else if (severity == StatusType.MAJOR) {
            color = "#ce5900";
        } else if (severity == StatusType.INFO) {
            color = "green";
        }

        // Contents render in insertion order. Strings become text nodes, so any markup in them is
        // shown as text and not interpreted.
        for (Object a : contents) {
            if (a instanceof Gadget) {
                nodelist.add(((Gadget) a).getNodeList(document));
            } else if (a instanceof Linebreak) {
                nodelist.add(document.createElement("br"));
            } else {
                nodelist.add(document.createTextNode(a.toString()));
            }
        }

        // A colored message wraps every rendered node in one font element, and that single element
        // becomes the returned list.
        if (color != null) {
            Element fontTag = document.createElement("font");
            fontTag.setAttribute("color", color);
            appendChildren(fontTag, nodelist);
            nodelist = new GNodeList(document);
            nodelist.add(fontTag);
        }
        return nodelist;
    }
}
