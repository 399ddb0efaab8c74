package com.hp.vse.session;

import com.hp.vse.datamgr.VsCollectorFacadeable;
import com.hp.vse.ui.glib.GlibSession;

import java.util.Locale;

/**
 * Stands in for the platform's user session: its locale and the data collector it reads from.
 */
public class VsSession implements GlibSession {
    private final Locale locale;
    private final VsCollectorFacadeable collectorFacade;

    public VsSession(Locale locale, VsCollectorFacadeable collectorFacade) {
        this.locale = locale;
        this.collectorFacade = collectorFacade;
    }

    @Override
    public Locale getLocale() {
        return locale;
    }

    public VsCollectorFacadeable getCollectorFacade() {
        return collectorFacade;
    }
}
