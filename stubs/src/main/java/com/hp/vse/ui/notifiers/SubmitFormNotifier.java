package com.hp.vse.ui.notifiers;

import com.hp.vse.ui.glib.PageG;

/**
 * Stands in for the platform's notifier that submits the page's form.
 */
public class SubmitFormNotifier extends Notifier {

    @Override
    public String getScript() {
        return PageG.getFormSubmitCommand();
    }
}
