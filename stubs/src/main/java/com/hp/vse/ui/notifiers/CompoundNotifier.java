package com.hp.vse.ui.notifiers;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the platform's notifier that runs other notifiers in the order they were added.
 */
public class CompoundNotifier extends Notifier {
    private final List<Notifier> notifiers = new ArrayList<>();

    public void addNotifier(Notifier notifier) {
        notifiers.add(notifier);
    }

    @Override
    public String getScript() {
        StringBuilder script = new StringBuilder();
        for (Notifier notifier : notifiers) {
            script.append(notifier.getScript());
        }
        return script.toString();
    }
}
