package com.hp.vse.ui.glib;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Stands in for the platform's page gadget: a named part of a page that renders itself as HTML
 * nodes of a DOM document.
 */
public abstract class Gadget {
    private final Context context;
    private final String name;
    private String cellValue;
    private boolean disabled;

    protected Gadget(Context context, String name) {
        this.context = context;
        this.name = name;
    }

    public Context getContext() {
        return context;
    }

    public String getName() {
        return name;
    }

    /**
     * @return the nodes that show this gadget, made for the given document
     */
    public abstract NodeList getNodeList(Document document);

    protected void appendChildren(Element parent, NodeList nodes) {
        Dom.append(parent, nodes);
    }

    /**
     * Sets the value that a table sorts this gadget's cell by.
     */
    public void setCellValue(String cellValue) {
        this.cellValue = cellValue;
    }

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }

    boolean isDisabled() {
        return disabled;
    }

    /** A list of nodes that a gadget hands back from getNodeList. */
    public static class GNodeList implements NodeList {
        private final List<Node> nodes = new ArrayList<>();

        public GNodeList(Document document) {
        }

        public void add(Node node) {
            nodes.add(node);
        }

        public void add(NodeList list) {
            for (int i = 0; i < list.getLength(); i++) {
                nodes.add(list.item(i));
            }
        }

        @Override
        public Node item(int index) {
            return index >= 0 && index < nodes.size() ? nodes.get(index) : null;
        }

        @Override
        public int getLength() {
            return nodes.size();
        }
    }
}
