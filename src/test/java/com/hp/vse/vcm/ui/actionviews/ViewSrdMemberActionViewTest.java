/*
 * Checks ViewSrdMemberActionView. The label and description come from the locale's resources, and
 * the action target is the member's stored SRD page URL prefixed by a context path. appliesTo and
 * containsAll decide from a selection's container types whether the view is offered.
 */
package com.hp.vse.vcm.ui.actionviews;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.hp.vse.model.VsContainer_t;
import com.hp.vse.model.VsWorkload;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.vcm.ui.Pages;

import java.util.Locale;

import org.junit.jupiter.api.Test;

class ViewSrdMemberActionViewTest {

    @Test
    void viewIsLabelledFromTheBundleAndGoesToTheMembersPageUnderTheContextPath() {
        Context context = Pages.context();
        VsWorkload member = new VsWorkload("srd.member", "host");
        member.setSRDPageURL("/srd/page?member=7");

        ViewSrdMemberActionView view = new ViewSrdMemberActionView(context, member);

        assertEquals("View SRD member", view.getLabel());
        assertEquals("Opens the page of the shared resource domain member", view.getDescription());
        // The Context's path, /vse, prefixes the stored URL. The constructor taking a locale and a
        // path uses its own path instead, /app here, even though getTarget is given the same
        // context.
        assertEquals("/vse/srd/page?member=7", view.getAction().getTarget(context));
        assertEquals("/app/srd/page?member=7",
                new ViewSrdMemberActionView(Locale.US, "/app", member).getAction().getTarget(context));
        // Built without a workload, the action's target is empty rather than the bare context
        // path.
        assertEquals("", new ViewSrdMemberActionView(context).getAction().getTarget(context));
    }

    @Test
    void viewAppliesWhenASelectedTypeIsAnSrdMemberOrContainer() {
        // SRDCONTAINER among the selected types is enough. SERVER with VPAR is not.
        assertTrue(ViewSrdMemberActionView.appliesTo(new Object[] {VsContainer_t.SERVER, VsContainer_t.SRDCONTAINER}));
        assertFalse(ViewSrdMemberActionView.appliesTo(new Object[] {VsContainer_t.SERVER, VsContainer_t.VPAR}));

        Object[] types = {VsContainer_t.SRDMEMBER, VsContainer_t.VPAR};
        // containsAll(required, types) is true when every required entry appears in types. An
        // empty required array is true for any types.
        assertTrue(ActionViewBase.containsAll(new Object[] {VsContainer_t.VPAR}, types));
        assertFalse(ActionViewBase.containsAll(new Object[] {VsContainer_t.VPAR, VsContainer_t.NPAR}, types));
        assertTrue(ActionViewBase.containsAll(new Object[0], types));
    }
}
