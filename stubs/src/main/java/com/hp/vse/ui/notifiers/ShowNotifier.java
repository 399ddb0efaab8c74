package com.hp.vse.ui.notifiers;

/**
 * Stands in for the platform's notifier that shows the element with the given id.
 */
public class ShowNotifier extends Notifier {
    private final String id;

    public ShowNotifier(String id) {
        this.id = id;
    }

    @Override
    public String getScript() {
        return element(id) + ".style.display='';";
    }
}
