/*
 * Builds the action that navigates to an SRD member page for containers typed as SRD member or SRD
 * container. Label, description and disabled reason come from the Common bundle, read either
 * through a Context or through ResourceBundle with an explicit locale. The target URL is the
 * context path placed directly before the SRD page URL, and the workload overloads pass
 * workload.getSRDPageURL() on to the matching String overloads.
 */
package com.hp.vse.vcm.ui.actionviews;

import com.hp.vse.model.VsContainer_t;
import com.hp.vse.model.VsWorkload;
import com.hp.vse.ui.actions.GoToAction;
import com.hp.vse.ui.actionviews.SelectionActionView;
import com.hp.vse.ui.glib.Context;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Defines the action view of an SRD Member
 */
public class ViewSrdMemberActionView extends ActionViewBase {
    /**
     * The same two types drive both the view's applicability and the static appliesTo check.
     */
    private static final VsContainer_t[] CONTAINER_TYPES = {
        VsContainer_t.SRDMEMBER, VsContainer_t.SRDCONTAINER };
    private static final String BUNDLE = "com.hp.vse.vcm.ui.Common";

    /**
     * No context path is prefixed here, and the action target stays the empty placeholder URI.
     */
    public ViewSrdMemberActionView( Context context ) {
        super(  context,
                context.getBundle( BUNDLE )
                        .getString( "TypeToolMap.srdmember.label" ),
                context.getBundle( BUNDLE )
                        .getString( "TypeToolMap.srdmember.description" ),

                CONTAINER_TYPES,
                context.getBundle( BUNDLE )
                        .getString( "TypeToolMap.srdmember.disabledReason" ),
                // empty string URI as place holder
                new GoToAction( "" ) );
    }

    public ViewSrdMemberActionView( Context context, VsWorkload workload ) {
        this( context, workload.getSRDPageURL() );
    }

    public ViewSrdMemberActionView( Context context, String srdPageUrl ) {
        super(
                context,
                context.getBundle( BUNDLE )
                        .getString( "TypeToolMap.srdmember.label" ),
                context.getBundle( BUNDLE )
                        .getString( "TypeToolMap.srdmember.description" ),

                CONTAINER_TYPES,
                context.getBundle( BUNDLE )
                        .getString( "TypeToolMap.srdmember.disabledReason" ),
                new GoToAction( makeSpecificURL( context.getContextPath(),
                        srdPageUrl) ) );
    }

    public ViewSrdMemberActionView(Locale locale, String contextPath, VsWorkload workload) {
        this(  locale, contextPath, workload.getSRDPageURL() );
    }

    /**
     * A null Context goes to the superclass, so the texts are read with ResourceBundle.getBundle
     * for the given locale, letting this view be built without a Context.
     */
    public ViewSrdMemberActionView(Locale locale, String contextPath, String srdPageUrl) {
        super( 
            null,
            ResourceBundle.getBundle( BUNDLE, locale ).getString( "TypeToolMap.srdmember.label" ),
            ResourceBundle.getBundle( BUNDLE, locale ).getString( "TypeToolMap.srdmember.description" ),
            CONTAINER_TYPES,
            ResourceBundle.getBundle( BUNDLE, locale ).getString( "TypeToolMap.srdmember.disabledReason" ),
            new GoToAction( makeSpecificURL( contextPath, srdPageUrl ) ) 
        );
    }


    /**
     * Matches the given types against CONTAINER_TYPES through SelectionActionView.appliesTo,
     * without creating a view.
     */
    public static boolean appliesTo(Object[] types) {
        return SelectionActionView.appliesTo( CONTAINER_TYPES, types);
    }


	/**
	 * Plain concatenation with no separator: prefix "/vse" and url "/srd/page" give
	 * "/vse/srd/page", so any slash must come from one of the parts. The asserts run only when
	 * assertions are enabled.
	 */
	private static String makeSpecificURL(String prefix, String url) {
		assert prefix != null: "Prefix is null.";
		assert url != null: "URL is null.";
		
		return prefix + url;
	}
}
