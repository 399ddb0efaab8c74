package com.hp.vse.ui.glib;

import com.hp.vse.ui.notifiers.CompoundNotifier;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.TimeZone;

/**
 * Stands in for the platform's page context of one request: its locale and time zone, the
 * application's context path, the fields posted with it, the errors to show and the script that
 * runs when the page's selection changes.
 */
public class Context {
    private static final String GLIB_BUNDLE = "com.hp.vse.ui.glib.Glib";

    private final Locale locale;
    private final TimeZone timeZone;
    private final String contextPath;
    private final Map<String, String> parameters;
    private final List<String> errors = new ArrayList<>();
    private final CompoundNotifier selectionChangedNotifier = new CompoundNotifier();

    /**
     * @param parameters the posted fields, by name
     */
    public Context(Locale locale, TimeZone timeZone, String contextPath, Map<String, String> parameters) {
        this.locale = locale;
        this.timeZone = timeZone;
        this.contextPath = contextPath;
        this.parameters = parameters;
    }

    /**
     * @return the named bundle in the context's locale
     */
    public ResourceBundle getBundle(String name) {
        return ResourceBundle.getBundle(name, locale);
    }

    /**
     * @return the gadget library's own bundle in the context's locale
     */
    public ResourceBundle getBundle() {
        return getBundle(GLIB_BUNDLE);
    }

    public Locale getLocale() {
        return locale;
    }

    public TimeZone getTimeZone() {
        return timeZone;
    }

    public String getContextPath() {
        return contextPath;
    }

    /**
     * @return the posted value of the field, or null
     */
    public String getParameter(String name) {
        return parameters.get(name);
    }

    /**
     * @return the errors added so far, as a view that follows later additions
     */
    public List<String> getErrors() {
        return Collections.unmodifiableList(errors);
    }

    public void addError(String error) {
        errors.add(error);
    }

    public CompoundNotifier getSelectionChangedNotifier() {
        return selectionChangedNotifier;
    }
}
