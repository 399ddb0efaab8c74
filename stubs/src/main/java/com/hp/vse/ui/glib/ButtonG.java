package com.hp.vse.ui.glib;

import com.hp.vse.ui.notifiers.CompoundNotifier;
import com.hp.vse.ui.notifiers.Notifier;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

/**
 * Stands in for the platform's button: a click runs its notifiers, then its script.
 */
public class ButtonG extends Gadget {
    /** A button that submits the page's form, or one that only runs its script. */
    public enum Type { SUBMIT, GENERIC }

    /** The button's look. */
    public enum Size { SECONDARY }

    private final Type type;
    private final String script;
    private final String label;
    private final Size size;
    private final CompoundNotifier clickNotifier = new CompoundNotifier();

    public ButtonG(Context context, String name, Type type, String script, String label, Size size) {
        super(context, name);
        this.type = type;
        this.script = script;
        this.label = label;
        this.size = size;
    }

    public void appendClickNotifier(Notifier notifier) {
        clickNotifier.addNotifier(notifier);
    }

    @Override
    public NodeList getNodeList(Document document) {
        GNodeList nodes = new GNodeList(document);
        nodes.add(Dom.element(document, "input", "type", type == Type.SUBMIT ? "submit" : "button",
                "id", getName(), "name", getName(), "value", label, "class", size.name().toLowerCase() + "Button",
                "onclick", clickNotifier.getScript() + script, "disabled", isDisabled() ? "disabled" : null));
        return nodes;
    }
}
