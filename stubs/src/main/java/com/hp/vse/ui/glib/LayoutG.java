package com.hp.vse.ui.glib;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Stands in for the platform's layout gadget: a table whose id is its name, with gadgets in its
 * cells and attributes on the table, its rows, its columns and its cells. The table has at least
 * the given number of columns, and as many rows as the highest row used. An attribute whose
 * value is null is left out.
 */
public class LayoutG extends Gadget {
    private final int columns;
    private final boolean wrap;
    private final Map<String, String> tableAttrs = new LinkedHashMap<>();
    private final TreeMap<Integer, Map<String, String>> rowAttrs = new TreeMap<>();
    private final TreeMap<Integer, Map<String, String>> colAttrs = new TreeMap<>();
    private final TreeMap<Integer, TreeMap<Integer, Map<String, String>>> cellAttrs = new TreeMap<>();
    private final TreeMap<Integer, TreeMap<Integer, Gadget>> cells = new TreeMap<>();
    private Boolean divVisible;

    public LayoutG(Context context, String name, int columns) {
        this(context, name, columns, true);
    }

    /**
     * @param wrap false to keep the text of every cell on one line
     */
    public LayoutG(Context context, String name, int columns, boolean wrap) {
        super(context, name);
        this.columns = columns;
        this.wrap = wrap;
    }

    /**
     * @param gadget the cell's content, or null to empty the cell
     */
    public void setCell(int row, int col, Gadget gadget) {
        cells.computeIfAbsent(row, r -> new TreeMap<>()).put(col, gadget);
    }

    public void setRow(int row, Gadget[] gadgets) {
        for (int col = 0; col < gadgets.length; col++) {
            setCell(row, col, gadgets[col]);
        }
    }

    public void addTableAttr(String name, String value) {
        tableAttrs.put(name, value);
    }

    public void addRowAttr(int row, String name, String value) {
        rowAttrs.computeIfAbsent(row, r -> new LinkedHashMap<>()).put(name, value);
    }

    /** Sets the attribute on every cell of the column. */
    public void addColAttr(int col, String name, String value) {
        colAttrs.computeIfAbsent(col, c -> new LinkedHashMap<>()).put(name, value);
    }

    public void addCellAttr(int row, int col, String name, String value) {
        cellAttrs.computeIfAbsent(row, r -> new TreeMap<>())
                .computeIfAbsent(col, c -> new LinkedHashMap<>()).put(name, value);
    }

    /**
     * Wraps the table in a div named {@link #getDivName()}, hidden unless visible.
     */
    public void addDiv(boolean visible) {
        divVisible = visible;
    }

    public String getDivName() {
        return getName() + "_div";
    }

    @Override
    public NodeList getNodeList(Document document) {
        Element table = Dom.element(document, "table", "id", getName());
        setAttributes(table, tableAttrs);
        int rows = Math.max(last(cells), Math.max(last(rowAttrs), last(cellAttrs))) + 1;
        int cols = Math.max(columns, last(colAttrs) + 1);
        for (TreeMap<Integer, Gadget> row : cells.values()) {
            cols = Math.max(cols, last(row) + 1);
        }
        for (TreeMap<Integer, Map<String, String>> row : cellAttrs.values()) {
            cols = Math.max(cols, last(row) + 1);
        }
        for (int row = 0; row < rows; row++) {
            Element tr = Dom.element(document, "tr");
            setAttributes(tr, rowAttrs.get(row));
            for (int col = 0; col < cols; col++) {
                Element td = Dom.element(document, "td", "nowrap", wrap ? null : "nowrap");
                setAttributes(td, colAttrs.get(col));
                if (cellAttrs.containsKey(row)) {
                    setAttributes(td, cellAttrs.get(row).get(col));
                }
                if (cells.containsKey(row)) {
                    Dom.append(td, cells.get(row).get(col), document);
                }
                tr.appendChild(td);
            }
            table.appendChild(tr);
        }
        GNodeList nodes = new GNodeList(document);
        if (divVisible == null) {
            nodes.add(table);
        } else {
            Element div = Dom.element(document, "div", "id", getDivName(), "style", divVisible ? null : "display:none");
            div.appendChild(table);
            nodes.add(div);
        }
        return nodes;
    }

    /**
     * Sets the attributes that have a value; null leaves the attribute out.
     */
    private static void setAttributes(Element element, Map<String, String> attributes) {
        if (attributes != null) {
            attributes.forEach((name, value) -> {
                if (value != null) {
                    element.setAttribute(name, value);
                }
            });
        }
    }

    private static int last(TreeMap<Integer, ?> map) {
        return map.isEmpty() ? -1 : map.lastKey();
    }
}
