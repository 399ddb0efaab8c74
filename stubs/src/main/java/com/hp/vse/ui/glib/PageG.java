package com.hp.vse.ui.glib;

/**
 * Stands in for the platform's page gadget, of which only the form's submit script is used.
 */
public final class PageG {
    private PageG() {
    }

    /**
     * @return the script that submits the page's form
     */
    public static String getFormSubmitCommand() {
        return "document.forms[0].submit();";
    }
}
