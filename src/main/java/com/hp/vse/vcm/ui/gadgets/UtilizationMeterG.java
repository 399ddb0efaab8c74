package com.hp.vse.vcm.ui.gadgets;

import com.hp.vse.model.VsWorkload;
import com.hp.vse.ui.actions.LocalCallAction;
import com.hp.vse.ui.actionviews.ActionView;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.DynamicIconG;
import com.hp.vse.ui.glib.LinkG;
import com.hp.vse.vcm.ui.CpProfilePageInterface;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Base class for all utilization meter gadgets.
 */
public abstract class UtilizationMeterG extends DynamicIconG {

    private VsWorkload workload;

    private String metric;

    /**
     * @param context The underlying context of the page
     * @param vsWorkload The workload that currently has the limit
     * @param metricName must be one of the available metrics types
     * @param title Title text displayed on mouseover of the utilization meter
     * @param source the source of data for the meter gadget
     * @param width the width of the meter
     * @param height the height of the meter
     * @param showThresholds show threshold icons at border of utilization meter
     * @param compact requests the compact form of the meter
     */
    public UtilizationMeterG(Context context, VsWorkload vsWorkload, 
            String metricName, String title, Class<?> source, int width, int height, 
            boolean showThresholds, boolean compact) {
        // The title is cleared when the workload reports an exception
        this(context, vsWorkload, metricName, null != vsWorkload && null != vsWorkload.getException()
            ? "" : title, source, width, height, showThresholds, compact, false, true, 0, true, null);
    }

    /**
     * @param context The underlying context of the page
     * @param vsWorkload The workload that currently has the limit
     * @param metricName must be one of the available metrics types
     * @param title Title text displayed on mouseover of the utilization meter
     * @param source the source of data for the meter gadget
     * @param width the width of the meter
     * @param height the height of the meter
     * @param showThresholds show threshold icons at border of utilization meter
     * @param compact requests the compact form of the meter
     * @param  hideLabel  hides the meter label if true
     * @param  link  requests a linked meter if true
     * @param meterWidth meter's width in pixels if some value given, default value if 0
     * @param enabled if true the workload name is passed in the parameters, otherwise it is left empty
     * @param extraParameters includes additional URL parameters when the value is not null
     */
    protected UtilizationMeterG(Context context, VsWorkload vsWorkload, 
            String metricName, String title, Class<?> source, int width, int height, 
            boolean showThresholds, boolean compact, boolean  hideLabel,
        boolean  link,  int meterWidth, boolean  enabled, String extraParameters) {
        // This dereferences vsWorkload, so this path needs a non-null workload. The icon name is
        // the workload full name, an underscore, then the metric.
        this(context, vsWorkload.getFullName() + "_" + metricName, vsWorkload,
                 metricName, null == vsWorkload.getException() ? title : "", source, width, height, 
                showThresholds, compact, hideLabel, link,  meterWidth, 
                enabled, extraParameters);
    }
    
    /**
     * @param context The underlying context of the page
     * @param iconName The name of the icon gadget
     * @param vsWorkload The workload that currently has the limit
     * @param metricName must be one of the available metrics types
     * @param title Title text displayed on mouseover of the utilization meter
     * @param source the source of data for the meter gadget
     * @param width the width of the meter
     * @param height the height of the meter
     * @param showThresholds show threshold icons at border of utilization meter
     * @param compact requests the compact form of the meter
     * @param  hideLabel  hides the meter label if true
     * @param  link  requests a linked meter if true
     * @param meterWidth meter's width in pixels if some value given, default value if 0
     * @param enabled if true the workload name is passed in the parameters, otherwise it is left empty
     * @param extraParameters includes additional URL parameters when the value is not null
     */
    protected UtilizationMeterG(Context context, String iconName, VsWorkload vsWorkload,
            String metricName, String title, Class<?> source, int width, int height, 
            boolean showThresholds, boolean compact, boolean  hideLabel,
        boolean  link,  int meterWidth, boolean enabled, String extraParameters) {
        // The title is blanked when the workload reports an exception. The parameter string always
        // starts with "workload=", which stays empty when disabled or when there is no workload.
        // Flags follow in fixed order and only when set. Example: enabled, thresholds and
        // meterWidth 80 give "workload=<URL-encoded full name>&thresholds=true&meterwidth=80".
        // extraParameters is appended as given after an ampersand.
        super(context, iconName, null != vsWorkload && null != vsWorkload.getException() ? "" : title, source,
                width, height, "workload=" + (enabled && null != vsWorkload ? URLEncoder.encode(vsWorkload.getFullName(), StandardCharsets.UTF_8) : "") 
                + (showThresholds ? "&thresholds=true" : "")
                + (compact ? "&compact=true" : "")
                + (hideLabel ? "&hidelabel=true" : "")
                + (link ? "&link=true" : "")
                + (0 != meterWidth ? "&meterwidth=" + meterWidth : "")
                + (null != extraParameters ? "&" + extraParameters : ""));
        
        // Checked only when assertions are enabled; source must implement UtilizationMeterSource.
        assert UtilizationMeterSource.class.isAssignableFrom(source);
        workload = vsWorkload;
        metric = metricName;
    }
    
    /**
     * This method wraps a gadget (in this case an icon) with a link that points users to
     * the history page for this metric.
     * This does not modify the local gadget, but instead returns a new link gadget.
     * @param workloadsOnly if true the link always targets the workload, even for a default workload
     * @return The link gadget.
     */
    public LinkG wrapInHistoryLink(boolean workloadsOnly) {
        assert metric != null;
        
        String relurl = "";

        // The workload must be non-null here. A default workload links to system history by
        // hostname, unless workloadsOnly forces the workload page.
        if(workloadsOnly || !workload.isDefault()) {
            relurl = CpProfilePageInterface.UrlGenerator.genForWorkload(workload.getFullName(), metric);
        } else {
            relurl = CpProfilePageInterface.UrlGenerator.genForSystem(workload.getHostname(), metric);
        }
        
        LocalCallAction viewHistoryAction = new LocalCallAction(relurl);

        Context context = getContext();
        ActionView viewHistoryActionView = new ActionView("", "", viewHistoryAction);
        // When the workload has an error, the link wraps a popup with the
        // details about the error instead of the plain meter.
        UtilizationMeterPopupG popup = new UtilizationMeterPopupG(context,
                getName() + "_errorPopupContentGInLink", this, workload);
        // isNecessary() is true only when the workload reports an exception. In that case the link
        // shows the error popup, whose control gadget is this meter, instead of the bare meter.
        LinkG meterLink = new LinkG(context, getName() + "_link", viewHistoryActionView,
                popup.isNecessary() ? popup : this);
        return meterLink;
    }
    
    /**
     * This method wraps a gadget (in this case an icon) with a popup to give the
     * user a chance to see the details about why the icon is in its current state.
     * This does not modify the local gadget, but instead returns a new popup gadget.
     * @return The new gadget designed to wrap.
     */
    public UtilizationMeterPopupG wrapInPopup() {
        Context context = getContext();
        
        // The name suffix differs from the linked form, so both can exist on one page without a
        // name clash. Without a workload exception the popup is empty, so callers should check
        // isNecessary().
        UtilizationMeterPopupG popup = new UtilizationMeterPopupG(context,
                getName() + "_errorPopupContentGNoLink", this, workload);
        return popup;
    }
    
    /**
     * A simple interface allowing utilization meter gadgets to be created
     * for workloads without knowing which actual type is desired.
     */
    public interface UtilizationMeterFactory {
        /**
         * This should create and return a new gadget that will be managed
         * by the caller.
         * @param context The account context
         * @param vsWorkload The workload whose metric we want to show.
         * @param width The width to use (can be zero if not known here).
         * @param height The height to use (can be zero if not known here).
         * @param showThresholds Indicates whether the thresholds should be displayed.
         * @return A new gadget
         */
        UtilizationMeterG create(Context context, VsWorkload vsWorkload, int width,
                int height, boolean showThresholds);
    }
}
