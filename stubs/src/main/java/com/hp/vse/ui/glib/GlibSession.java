package com.hp.vse.ui.glib;

import java.util.Locale;

/**
 * Stands in for the platform's session as the gadget library sees it.
 */
public interface GlibSession {
    Locale getLocale();
}
