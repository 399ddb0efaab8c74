package com.hp.vse.ui.glib;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

/**
 * Stands in for the platform's image drawn on request: an image whose URL is the icon servlet's,
 * under the context path, with the source's class name, the gadget's name, the size and the
 * gadget's own parameters as its query.
 */
public class DynamicIconG extends Gadget {
    private static final String SERVLET_PATH = "/dynamicIcon";

    private final String title;
    private final Class source;
    private final int width;
    private final int height;
    private final String parameters;

    /**
     * @param source the class of the image's source, registered under its name
     * @param parameters more query parameters, as name=value pairs joined by ampersands, their
     *            values URL-encoded by the caller
     */
    public DynamicIconG(Context context, String name, String title, Class source, int width, int height,
            String parameters) {
        super(context, name);
        this.title = title;
        this.source = source;
        this.width = width;
        this.height = height;
        this.parameters = parameters;
    }

    @Override
    public NodeList getNodeList(Document document) {
        StringBuilder url = new StringBuilder(getContext().getContextPath()).append(SERVLET_PATH)
                .append("?source=").append(encode(source.getName()))
                .append("&name=").append(encode(getName()))
                .append("&width=").append(width).append("&height=").append(height)
                .append('&').append(parameters);
        GNodeList nodes = new GNodeList(document);
        nodes.add(Dom.element(document, "img", "id", getName(), "src", url.toString(), "width",
                Integer.toString(width), "height", Integer.toString(height), "title", title, "alt", title,
                "border", "0"));
        return nodes;
    }

    private static String encode(String value) {
        return URLEncoder.encode(value, StandardCharsets.UTF_8);
    }
}
