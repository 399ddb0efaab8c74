package com.hp.vse.ui.glib;

import com.hp.vse.ui.notifiers.CompoundNotifier;
import com.hp.vse.ui.notifiers.Notifier;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Stands in for the platform's group of options, of which one is selected.
 */
public abstract class OptionGroupG extends Gadget {
    protected final List<RButtonG> buttons = new ArrayList<>();
    protected String selectedValue;

    protected OptionGroupG(Context context, String name) {
        super(context, name);
    }

    /**
     * One option of the group: a radio button posted under the group's name. A click on it runs
     * its select notifiers.
     */
    public class RButtonG extends Gadget {
        private final String label;
        private final String value;
        private final String tooltip;
        private final CompoundNotifier selectNotifier = new CompoundNotifier();

        protected RButtonG(String label, String value, String tooltip) {
            super(OptionGroupG.this.getContext(), OptionGroupG.this.getName() + "_" + value);
            this.label = label;
            this.value = value;
            this.tooltip = tooltip;
        }

        public void addSelectNotifier(Notifier notifier) {
            selectNotifier.addNotifier(notifier);
        }

        /**
         * @return true when this is the group's selected option
         */
        public boolean isSelected() {
            return value.equals(selectedValue);
        }

        @Override
        public NodeList getNodeList(Document document) {
            String onClick = selectNotifier.getScript();
            boolean disabled = isDisabled() || OptionGroupG.this.isDisabled();
            GNodeList nodes = new GNodeList(document);
            nodes.add(Dom.element(document, "input", "type", "radio", "id", getName(),
                    "name", OptionGroupG.this.getName(), "value", value,
                    "title", tooltip == null || tooltip.isEmpty() ? null : tooltip,
                    "checked", isSelected() ? "checked" : null, "disabled", disabled ? "disabled" : null,
                    "onclick", onClick.isEmpty() ? null : onClick));
            Element labelElement = Dom.element(document, "label", "for", getName());
            labelElement.appendChild(document.createTextNode(label));
            nodes.add(labelElement);
            return nodes;
        }
    }
}
