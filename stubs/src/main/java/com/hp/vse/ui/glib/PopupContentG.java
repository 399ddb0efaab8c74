package com.hp.vse.ui.glib;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Stands in for the platform's popup gadget: a control gadget and a hidden panel, a header over
 * some content, that a click on the control shows and hides again. The panel lies in the page's
 * flow unless display inline is turned off, when it floats over the page.
 */
public class PopupContentG extends Gadget {
    private Gadget control;
    private Gadget header;
    private Gadget content;
    private boolean displayInline = true;
    private boolean staticWidth;

    public PopupContentG(Context context, String name) {
        super(context, name);
    }

    public void setControlGadget(Gadget control) {
        this.control = control;
    }

    public void setHiddenContentHeader(Gadget header) {
        this.header = header;
    }

    public void setHiddenContent(Gadget content) {
        this.content = content;
    }

    public void setDisplayInline(boolean displayInline) {
        this.displayInline = displayInline;
    }

    /**
     * @param staticWidth true to give the panel a fixed width
     */
    public void setStaticWidth(boolean staticWidth) {
        this.staticWidth = staticWidth;
    }

    @Override
    public NodeList getNodeList(Document document) {
        String panelId = getName() + "_panel";
        Element popup = Dom.element(document, "span", "id", getName(), "class", "popup");
        if (control != null) {
            Element opener = Dom.element(document, "span", "class", "popupControl",
                    "style", "cursor:pointer", "onclick", Dom.toggleScript(panelId));
            Dom.append(opener, control, document);
            popup.appendChild(opener);
        }
        if (header != null || content != null) {
            Element panel = Dom.element(document, "div", "id", panelId, "class", "popupPanel", "style",
                    "display:none" + (displayInline ? "" : ";position:absolute") + (staticWidth ? ";width:25em" : ""));
            Element headerDiv = Dom.element(document, "div", "class", "popupHeader");
            Dom.append(headerDiv, header, document);
            Element contentDiv = Dom.element(document, "div", "class", "popupContent");
            Dom.append(contentDiv, content, document);
            panel.appendChild(headerDiv);
            panel.appendChild(contentDiv);
            popup.appendChild(panel);
        }
        GNodeList nodes = new GNodeList(document);
        nodes.add(popup);
        return nodes;
    }
}
