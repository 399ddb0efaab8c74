/*
 * Helpers that play a page's part in tests. context makes a request Context under /vse, optionally
 * with posted form values. render puts gadgets into a document body, and html serializes it. byTag
 * and byId find elements, and posted collects what a browser would submit. A test can pass that
 * map back into context to render a second request.
 */
package com.hp.vse.vcm.ui;

import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.Gadget;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Does a page's part for the tests: makes the request context, renders gadgets into a document,
 * and reads back what a browser would post from it.
 */
public final class Pages {
    /**
     * This is the same context path as the example page, so gadget URLs in tests start with /vse.
     */
    private static final String CONTEXT_PATH = "/vse";

    private Pages() {
    }

    public static Context context() {
        // An empty posted map is a first visit with nothing submitted.
        return context(new HashMap<>());
    }

    public static Context context(Map<String, String> posted) {
        return new Context(Locale.US, TimeZone.getDefault(), CONTEXT_PATH, posted);
    }

    /** Renders the gadgets, in order, into the body of a new document. */
    public static Document render(Gadget... gadgets) {
        // Checked parser and gadget exceptions are wrapped unchecked, so tests can call render
        // without throws clauses.
        try {
            Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            Element body = document.createElement("body");
            document.appendChild(body);
            for (Gadget gadget : gadgets) {
                NodeList nodes = gadget.getNodeList(document);
                for (int i = 0; i < nodes.getLength(); i++) {
                    // Every top-level node of each gadget goes straight under body, in gadget
                    // order.
                    body.appendChild(nodes.item(i));
                }
            }
            return document;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static String html(Gadget... gadgets) {
        return html(render(gadgets));
    }

    public static String html(Document document) {
        try {
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            // Output stays XML without its declaration, so the returned string starts at the root
            // element.
            transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            StringWriter out = new StringWriter();
            transformer.transform(new DOMSource(document), new StreamResult(out));
            return out.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static List<Element> byTag(Document document, String tag) {
        // The NodeList is copied into an ArrayList so callers can index and stream it. The tag "*"
        // matches every element in document order.
        NodeList nodes = document.getElementsByTagName(tag);
        List<Element> elements = new ArrayList<>();
        for (int i = 0; i < nodes.getLength(); i++) {
            elements.add((Element) nodes.item(i));
        }
        return elements;
    }

    public static Element byId(Document document, String id) {
        // Returns the first element in document order whose id matches, or null when there is
        // none. getAttribute gives "" for an element without an id, so such elements never match a
        // non-empty id.
        return byTag(document, "*").stream().filter(e -> id.equals(e.getAttribute("id"))).findFirst().orElse(null);
    }

    /** The fields a browser posts: enabled inputs (radios only when checked) and selects. */
    public static Map<String, String> posted(Document document) {
        Map<String, String> fields = new HashMap<>();
        for (Element input : byTag(document, "input")) {
            String type = input.getAttribute("type");
            // && binds tighter than ||, so this reads (not radio and not checkbox) or checked.
            // Radios and checkboxes count only when checked. Every other type counts, including an
            // input with no type attribute, which reads as "".
            boolean sent = !type.equals("radio") && !type.equals("checkbox") || input.hasAttribute("checked");
            // Disabled fields are never sent, and neither are button or submit inputs, checked or
            // not.
            if (sent && !input.hasAttribute("disabled") && !type.equals("button") && !type.equals("submit")) {
                // A later input with the same name replaces an earlier one, so one value is kept
                // per name. In a radio group, that is the checked one.
                fields.put(input.getAttribute("name"), input.getAttribute("value"));
            }
        }
        for (Element select : byTag(document, "select")) {
            if (!select.hasAttribute("disabled")) {
                // For an enabled select, the last option marked selected wins. A select with no
                // selected option adds nothing.
                NodeList options = select.getElementsByTagName("option");
                for (int i = 0; i < options.getLength(); i++) {
                    Element option = (Element) options.item(i);
                    if (option.hasAttribute("selected")) {
                        fields.put(select.getAttribute("name"), option.getAttribute("value"));
                    }
                }
            }
        }
        return fields;
    }
}
