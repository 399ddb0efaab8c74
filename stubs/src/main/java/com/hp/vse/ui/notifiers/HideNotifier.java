package com.hp.vse.ui.notifiers;

/**
 * Stands in for the platform's notifier that hides the element with the given id.
 */
public class HideNotifier extends Notifier {
    private final String id;

    public HideNotifier(String id) {
        this.id = id;
    }

    @Override
    public String getScript() {
        return element(id) + ".style.display='none';";
    }
}
