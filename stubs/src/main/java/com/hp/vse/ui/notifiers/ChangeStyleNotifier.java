package com.hp.vse.ui.notifiers;

/**
 * Stands in for the platform's notifier that sets one style property of an element.
 */
public class ChangeStyleNotifier extends Notifier {
    private final String id;
    private final String styleProperty;
    private final String value;

    public ChangeStyleNotifier(String id, String styleProperty, String value) {
        this.id = id;
        this.styleProperty = styleProperty;
        this.value = value;
    }

    @Override
    public String getScript() {
        return element(id) + ".style." + styleProperty + "=" + quote(value) + ";";
    }
}
