package com.hp.vse.vcm.ui.gadgets;

import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.Gadget;

import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Displays an HTML TABLE whose single cell optionally contains star images to
 * represent some numerical value, followed by the value as text.  The html
 * looks like the following:
 * 
 * <table cellspacing="0" cellpadding="0" class="nestedStarTable" width="...">
 * <tr><td nowrap="nowrap" style="padding: 0px" border="0">
 * ...
 * </td></tr>
 * </table>
 * 101
 * 
 * If the numerical value is hidden, then the value text is not shown.
 * Optional Gadgets may be appended that will be displayed inside of the table
 * cell.
 */
public class StarImageG
        extends Gadget
{
    /**
     * If set, then is the content of the table cell.
     */
    private ArrayList<Gadget> content;

    /**
     * If set, then the value to show beside the star image.  May be a number or
     * a string.
     */
    private String starValue;

    /**
     * The width of the table that shows the star image or <code>null</code>
     * to not set the width.
     */
    private String myColSize = null;

    /**
     * If set then display the star value otherwise only show the image.
     */
    private boolean myShowValue = true;

    /**
     * Constructs the gadget for the specified context and named icon within the
     * context.
     * 
     * @param context
     *            the current application context.
     * @param resource
     *            the named graphic resource.
     */
    public StarImageG(Context context, String resource)
    {
        // resource names the graphic within the given context.
        super(context, resource);
    }

    /**
     * Adds the specified content which will be displayed in the table cell.
     * 
     * @param gadget
     *            the child gadget; <code>null</code> is ignored.
     */
    public void append(Gadget gadget)
    {
        // Null is ignored. The list is created only on the first append, so it stays null when
        // nothing was appended.
        if (gadget != null)
        {
            if (content == null)
            {
                content = new ArrayList<Gadget>();
            }

            content.add(gadget);
        }
    }

    /**
     * Sets the star value.
     * 
     * @param value
     *            the value or <code>null</code>.
     */
    public void setValue(String value)
    {
        // Null suppresses the value text. An empty string still produces an empty text node.
        starValue = value;
    }

    /**
     * Sets the width of the table where the image is located or
     * <code>null</code> to not set the width.
     * 
     * @param colSize
     *            the size to set ("0px", "6em", "50%") or <code>null</code> to
     *            not set the width.
     */
    void setSize(String colSize)
    {
        // Written unchanged as the table's width attribute.
        myColSize = colSize;
    }

    /**
     * Sets the flag that indicates whether or not to display the value if
     * available.
     * 
     * @param showValue
     *            <code>true</code> to show the value if available,
     *            <code>false</code> to not show the value.
     */
    void setShowValue(boolean showValue)
    {
        myShowValue = showValue;
    }

    /**
     * Gets the nodes needed to display the star image.
     * 
     * @param document
     *            the target document.
     * 
     * @return the node list.
     */
    @Override
    public NodeList getNodeList(Document document)
    {
        GNodeList nodeList = new GNodeList(document);
        
        // Child gadget nodes are gathered separately so they go inside the cell. nodeList holds
        // only the table and the value after it.
        GNodeList labelList = new GNodeList(document);

        // Generate the table.
        Element tableElement = document.createElement("table");
        Element trElement = document.createElement("tr");
        tableElement.appendChild(trElement);

        // Set the attributes of the table.
        tableElement.setAttribute("cellspacing", "0");
        tableElement.setAttribute("cellpadding", "0");
        tableElement.setAttribute("class", "nestedStarTable");

        // Now create the table data element.
        Element tdElement = document.createElement("td");

        tdElement.setAttribute("nowrap", "nowrap");
        tdElement.setAttribute("style", "padding: 0px");
        tdElement.setAttribute("border", "0");
        trElement.appendChild(tdElement);

        // Set the width of the table if specified.
        if (myColSize != null)
        {
            tableElement.setAttribute("width", myColSize);
        }

        // If there is content for the table cell, then generate it.
        if (content != null)
        {
            for (Gadget gadget : content)
            {
                // Children are rendered in the order they were appended.
                labelList.add(gadget.getNodeList(document));
            }
        }

        // Append the children of the table cell.
        appendChildren(tdElement, labelList);

        // Attach the table and the value if specified.
        nodeList.add(tableElement);
        // The value is added as a sibling after the table, not inside the cell. It needs both the
        // show flag and a non-null value.
        if (myShowValue && starValue != null)
        {
            nodeList.add(document.createTextNode(starValue));
        }

        // Return the node.
        return nodeList;
    }
}
