package com.hp.vse.ui.notifiers;

import com.hp.vse.model.VsContainer_t;

import java.util.Collection;
import java.util.stream.Collectors;

/**
 * Stands in for the platform's notifier: the client-side script that a gadget writes into one of
 * its event attributes. The page defines the {@code vseSelection} object that the selection
 * notifiers call.
 */
public abstract class Notifier {

    /**
     * @return one or more script statements, each ended by a semicolon
     */
    public abstract String getScript();

    /**
     * @return the text as a quoted script string, or null for null
     */
    protected static String quote(String text) {
        if (text == null) {
            return "null";
        }
        return "'" + text.replace("\\", "\\\\").replace("'", "\\'") + "'";
    }

    protected static String element(String id) {
        return "document.getElementById(" + quote(id) + ")";
    }

    /**
     * @return a script object that describes an item of the page's selection
     */
    protected static String item(String id, String guid, Collection<VsContainer_t> types, String label) {
        String typeList = types.stream().map(t -> quote(t.name())).collect(Collectors.joining(","));
        return "{id:" + quote(id) + ",guid:" + quote(guid) + ",types:[" + typeList + "],label:" + quote(label) + "}";
    }
}
