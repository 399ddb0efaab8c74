package com.hp.vse.vcm.ui.gadgets;

import com.hp.vse.exception.VsCollectionException;
import com.hp.vse.model.VsAttribute;
import com.hp.vse.model.VsAttribute_t;
import com.hp.vse.model.VsWorkload;
import com.hp.vse.model.VsWorkloadAttribute_t;
import com.hp.vse.session.VsSession;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.DynamicIconSource;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

/**
 * Gadget renders a memory utilization meter icon with an href link.
 */
public class MemoryMeterG extends UtilizationMeterG
{
    /**
     * Every key this class looks up must exist in this bundle.
     */
    private static final String COMMON_BUNDLE =
            "com.hp.vse.vcm.ui.Common";

    /**
     * This runs at class initialization, so both sources are registered before factory is assigned
     * and before any gadget is built.
     */
    static
    {
        setSourceInRegistry();
    }

    /**
     * Registers the icon sources of this gadget in the Icon registry.
     */
    private static final void setSourceInRegistry()
    {
        // Keyed by class name, and these keys must match what getSourceClass returns. Each class
        // gets one shared instance, used by every memory gadget of that class.
        DynamicIconSource.REGISTRY.put(Source.class.getName(),
                new Source());
        DynamicIconSource.REGISTRY.put(DynamicSource.class.getName(),
                new DynamicSource());
    }

    /**
     * Factory used to create gadgets.
     */
    public static final Factory factory = new Factory();

    /**
     * Factory to create gadgets.
     */
    public static class Factory
            implements UtilizationMeterFactory
    {
        /**
         * Method for creating and returning the gadget.
         * 
         * @param context
         *            context containing the bundles needed by the gadget.
         * @param workload
         *            the workload represented by the gadget.
         * @param width
         *            the width of the gadget.
         * @param height
         *            the height of the gadget.
         * @param compact
         *            display the gadget in a compact form.
         * 
         * @return the constructed gadget.
         */
        public UtilizationMeterG create(Context context,
                VsWorkload workload, int width, int height, boolean compact)
        {
            // Factory-made meters always use the non-dynamic Source and the link tool tip.
            return new MemoryMeterG(context, workload, width, height, compact);
        }
    }

    /**
     * Constructor.
     * 
     * @param context
     *            the current application context.
     * @param workload
     *            the workload associated with this gadget.
     * @param width
     *            the width of the image in pixels.
     * @param height
     *            the height of the image in pixels.
     * @param compact
     *            indicates <code>true</code> to display a compact form of
     *            the MemoryMeter, <code>false</code> otherwise.
     */
    public MemoryMeterG(Context context, VsWorkload workload, int width,
            int height, boolean compact)
    {
        // The eighth argument is true for every memory constructor, while the disk and network
        // meters pass false. Keep all four memory constructors consistent.
        super(context, workload, "memory",
                getToolTip(context, workload, true), Source.class, width,
                height, true, compact);
    }

    /**
     * Constructor.
     * 
     * @param context
     *            the current application context.
     * @param workload
     *            the workload associated with this gadget.
     * @param width
     *            the width of the image in pixels.
     * @param height
     *            the height of the image in pixels.
     * @param compact
     *            indicates <code>true</code> to display a compact form of
     *            the MemoryMeter, <code>false</code> otherwise.
     * @param dynamic
     *            indicates <code>true</code> to create a dynamic version,
     *            <code>false</code> to create the non-dynamic version.
     */
    public MemoryMeterG(Context context, VsWorkload workload, int width,
            int height, boolean compact, boolean dynamic)
    {
        // Same as the five-argument constructor, except that the icon source class follows the
        // dynamic flag.
        super(context, workload, "memory",
                getToolTip(context, workload, true),
                getSourceClass(dynamic), width, height, true, compact);
    }

    /**
     * Constructor.
     * 
     * @param context
     *            the current application context.
     * @param workload
     *            the workload associated with this gadget.
     * @param width
     *            the width of the image in pixels.
     * @param height
     *            the height of the image in pixels.
     * @param compact
     *            indicates <code>true</code> to display a compact form of
     *            the MemoryMeter, <code>false</code> otherwise.
     * @param hideLabel
     *            indicates <code>true</code> to hide the label associated with
     *            the graph.
     * @param link
     *            indicates <code>true</code> to display the meter as a HREF
     *            link, <code>false</code> otherwise.
     * @param meterWidth
     *            the width of the meter.
     * @param enabled
     *            indicates <code>true</code> to display the meter enabled.
     */
    public MemoryMeterG(Context context, VsWorkload workload, int width,
            int height, boolean compact, boolean hideLabel, boolean link,
            int meterWidth, boolean enabled)
    {
        // The tool tip key follows link, so the text matches whether or not the meter is rendered
        // as a link.
        super(context, workload, "memory",
                getToolTip(context, workload, link), Source.class, width,
                height, true, compact, hideLabel, link, meterWidth, enabled,
                null);
    }

    /**
     * Constructor.
     * 
     * @param context
     *            the current application context.
     * @param workload
     *            the workload associated with this gadget.
     * @param width
     *            the width of the image in pixels.
     * @param height
     *            the height of the image in pixels.
     * @param compact
     *            indicates <code>true</code> to display a compact form of
     *            the MemoryMeter, <code>false</code> otherwise.
     * @param hideLabel
     *            indicates <code>true</code> to hide the label associated with
     *            the graph.
     * @param link
     *            indicates <code>true</code> to display the meter as a HREF
     *            link, <code>false</code> otherwise.
     * @param meterWidth
     *            the width of the meter.
     * @param enabled
     *            indicates <code>true</code> to display the meter enabled.
     * @param dynamic
     *            indicates <code>true</code> to create a dynamic version,
     *            <code>false</code> to create the non-dynamic version.
     */
    public MemoryMeterG(Context context, VsWorkload workload, int width,
            int height, boolean compact, boolean hideLabel, boolean link,
            int meterWidth, boolean enabled, boolean dynamic)
    {
        super(context, workload, "memory",
                getToolTip(context, workload, link),
                getSourceClass(dynamic), width, height, true, compact,
                hideLabel, link, meterWidth, enabled, null);
    }

    /**
     * Returns the "tool tip" text.
     * 
     * @param context
     *            the current application context.
     * @param workload
     *            the workload associated with this gadget.
     * @param link
     *            indicates <code>true</code> if the meter is displayed as a
     *            link.
     * 
     * @return the "tool tip" text.
     */
    private static String getToolTip(Context context, VsWorkload workload,
            boolean link)
    {
        String format;
        // Both keys must exist in COMMON_BUNDLE; otherwise getString throws
        // MissingResourceException.
        if (link)
        {
            format = context.getBundle(COMMON_BUNDLE).getString(
                    "MemoryMeter.ToolTipFormat");
        }
        else
        {
            format = context.getBundle(COMMON_BUNDLE).getString(
                    "MemoryMeter.ToolTipFormat.nolink");
        }
        // The workload's full name fills placeholder {0}. A literal apostrophe in the bundle text
        // must be doubled for MessageFormat.
        Object[] arguments =
        { workload.getFullName() };
        return MessageFormat.format(format, arguments);
    }

    /**
     * Returns the class to be used for the icon source. This duplicates code in
     * DiskMeterG and NetworkMeterG
     * 
     * @param dynamic
     *            indicates <code>true</code> to return the dynamic source
     *            class, <code>false</code> for the non-dynamic source class.
     * 
     * @return the class to be used for the icon source.
     */
    private static Class<?> getSourceClass(boolean dynamic)
    {
        // Any class returned here must also be registered in setSourceInRegistry under its class
        // name.
        if (dynamic)
        {
            return DynamicSource.class;
        }
        else
        {
            return Source.class;
        }
    }

    /**
     * An extension of <code>UtilizationMeterSource</code> for getting
     * <code>MemoryMeter</code> values and setting labels and formats.
     */
    static public class Source
            extends UtilizationMeterSource
    {
        /**
         * The cache for this meter.
         */
        static private final MeterCache cache = new MeterFixedCache(127);

        /**
         * Private, so instances come only from this gadget's registration and from DynamicSource's
         * implicit constructor.
         */
        private Source()
        {
        }

        /**
         * Returns the current value of the memory attribute.
         * 
         * @param session
         *            the application session.
         * @param workloadName
         *            the name of the workload for which data is being
         *            collected.
         * @param parameters
         *            parameters specific to the meter (not used).
         * 
         * @return the current value of the memory attribute.
         * 
         * @throws VsCollectionException
         *             if a collection error occurs.
         */
        @Override
        public int getValue(VsSession session, String workloadName,
                Map<String, String[]> parameters)
                throws VsCollectionException
        {
            // Returned unscaled. There is no unit tracking here, so one value format applies to
            // every reading.
            return getWorkloadAttribute(session, workloadName,
                    VsWorkloadAttribute_t.MEM);
        }

        /**
         * Returns the maximum value of the memory meter.
         * 
         * @param session
         *            the application session.
         * @param workloadName
         *            the name of the workload for which data is being
         *            collected.
         * @param parameters
         *            parameters specific to the meter (not used).
         * 
         * @return always 100.
         */
        @Override
        public int getMaximum(VsSession session, String workloadName,
                Map<String, String[]> parameters)
        {
            // The scale is fixed at 100 for every workload and session, so a reading of 45 fills
            // 45 of 100. Nothing is collected, so no exception is declared.
            return 100;
        }

        /**
         * Returns the formatting string for displaying the data collector
         * attribute value that is returned by <code>getValue()</code>.
         * 
         * @param session
         *            the application session.
         * @param parameters
         *            the parameters specific to the instance of the meter.
         * 
         * @return the formatting string for displaying the attribute value.
         */
        @Override
        public String getValueFormat(VsSession session,
                Map<String, String[]> parameters)
        {
            Locale locale = session.getLocale();
            ResourceBundle bundle =
                    ResourceBundle.getBundle(COMMON_BUNDLE, locale);
            // A single key is used because memory readings carry no unit index.
            return bundle.getString("MemoryMeter.ValueFormat");
        }

        /**
         * Return the i18n string that is used to display the memory meter
         * label.
         * 
         * @param session
         *            the application session.
         * 
         * @return the i18n string that is used to display the memory meter
         *         label.
         */
        @Override
        public String getLabel(VsSession session)
        {
            Locale locale = session.getLocale();
            ResourceBundle bundle =
                    ResourceBundle.getBundle(COMMON_BUNDLE, locale);
            // Looked up on each call with the session's locale, so the label follows each user's
            // language.
            return (bundle.getString("MemoryMeter.Label"));
        }

        /**
         * Return the cache associated with this meter type.
         * 
         * @param session
         *            the application session.
         * 
         * @return the cache associated with this meter type.
         */
        @Override
        public MeterCache getCache(VsSession session)
        {
            // One static cache serves every session and is also inherited by DynamicSource.
            return cache;
        }
    }

    /**
     * An extension of <code>Source</code> that retrieves attribute values
     * from the dynamically collected utilization data.
     */
    static public class DynamicSource
            extends Source
    {
        /**
         * Returns the specified attribute of the workload.
         * 
         * @param session
         *            the VSE application session.
         * @param workload
         *            the workload whose attribute is to be obtained.
         * @param attribute
         *            the attribute being returned.
         * 
         * @return the attribute from the workload's utilization data.
         * 
         * @throws VsCollectionException
         *             if the collection of data about a workload failed or
         *             the attribute is not available.
         */
        @Override
        public VsAttribute getWorkloadAttributeObject(VsSession session,
                String workload, VsAttribute_t attribute)
                throws VsCollectionException
        {
            // Only the attribute lookup changes; value, maximum, format, label and cache come from
            // Source.
            return DynamicUtilizationMeterSource.getWorkloadAttributeObject(session,
                    workload, attribute);
        }
    }
}
