package com.hp.vse.ui.glib;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Stands in for the platform's detail table: rows of cells, each a text or a gadget.
 */
public class DetailTableG extends Gadget {
    private final List<Object[]> rows = new ArrayList<>();

    public DetailTableG(Context context, String name) {
        super(context, name);
    }

    /**
     * @param cells each a String or a Gadget
     */
    public void addRow(Object[] cells) {
        rows.add(cells);
    }

    @Override
    public NodeList getNodeList(Document document) {
        Element table = Dom.element(document, "table", "id", getName(), "class", "detailTable");
        for (Object[] row : rows) {
            Element tr = Dom.element(document, "tr");
            for (Object cell : row) {
                Element td = Dom.element(document, "td", "valign", "top");
                if (cell instanceof Gadget) {
                    Dom.append(td, (Gadget) cell, document);
                } else if (cell != null) {
                    td.appendChild(document.createTextNode(cell.toString()));
                }
                tr.appendChild(td);
            }
            table.appendChild(tr);
        }
        GNodeList nodes = new GNodeList(document);
        nodes.add(table);
        return nodes;
    }
}
