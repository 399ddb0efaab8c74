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
 * Gadget renders a network utilization meter icon with an href link.
 */
public class NetworkMeterG extends UtilizationMeterG
{
    /**
     * Every key this class looks up must exist in this bundle.
     */
    private static final String COMMON_BUNDLE =
            "com.hp.vse.vcm.ui.Common";

    /**
     * Static initializers run in textual order, so this runs before factory and valueFormats are
     * assigned. Building a Source must not read valueFormats. BITS_PER_KB is a compile-time
     * constant, so the order does not affect it.
     */
    static
    {
        setSourceInRegistry();
    }

    /**
     * Factory used to create gadgets.
     */
    public static final Factory factory = new Factory();

    /**
     * Bits per kilobyte.
     */
    private static final long BITS_PER_KB = 8 * 1024;

    /**
     * Resource keys of the value formats, indexed by the computed units of
     * measure (KB, MB, GB).
     */
    static private final String[] valueFormats =
    { "NetworkMeter.ValueFormat.Kb",
      "NetworkMeter.ValueFormat.Mb",
      "NetworkMeter.ValueFormat.Gb" };

    /**
     * Registers the icon sources of this gadget in the Icon registry.
     */
    private static final void setSourceInRegistry()
    {
        // Keyed by class name, and these keys must match what getSourceClass returns. One instance
        // per class is stored, and every network gadget of that class shares it.
        DynamicIconSource.REGISTRY.put(Source.class.getName(),
                new Source());
        DynamicIconSource.REGISTRY.put(DynamicSource.class.getName(),
                new DynamicSource());
    }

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
            return new NetworkMeterG(context, workload, width, height, compact);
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
     *            the NetworkMeter, <code>false</code> otherwise.
     */
    public NetworkMeterG(Context context, VsWorkload workload, int width,
            int height, boolean compact)
    {
        // This constructor has no link flag, so the tool tip always uses the link format.
        super(context, workload, "network",
                getToolTip(context, workload, true), Source.class, width,
                height, false, compact);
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
     *            the NetworkMeter, <code>false</code> otherwise.
     * @param dynamic
     *            indicates <code>true</code> to create a dynamic version,
     *            <code>false</code> to create the non-dynamic version.
     */
    public NetworkMeterG(Context context, VsWorkload workload, int width,
            int height, boolean compact, boolean dynamic)
    {
        // Same as the five-argument constructor, except that the icon source class follows the
        // dynamic flag.
        super(context, workload, "network",
                getToolTip(context, workload, true),
                getSourceClass(dynamic), width, height, false, compact);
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
     *            the NetworkMeter, <code>false</code> otherwise.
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
    public NetworkMeterG(Context context, VsWorkload workload, int width,
            int height, boolean compact, boolean hideLabel, boolean link,
            int meterWidth, boolean enabled)
    {
        // The tool tip key follows link, so the text matches whether or not the meter is rendered
        // as a link.
        super(context, workload, "network",
                getToolTip(context, workload, link), Source.class, width,
                height, false, compact, hideLabel, link, meterWidth, enabled,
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
     *            the NetworkMeter, <code>false</code> otherwise.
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
    public NetworkMeterG(Context context, VsWorkload workload, int width,
            int height, boolean compact, boolean hideLabel, boolean link,
            int meterWidth, boolean enabled, boolean dynamic)
    {
        super(context, workload, "network",
                getToolTip(context, workload, link),
                getSourceClass(dynamic), width, height, false, compact,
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
                    "NetworkMeter.ToolTipFormat");
        }
        else
        {
            format = context.getBundle(COMMON_BUNDLE).getString(
                    "NetworkMeter.ToolTipFormat.nolink");
        }
        // The workload's full name fills placeholder {0}. A literal apostrophe in the bundle text
        // must be doubled for MessageFormat.
        Object[] arguments =
        { workload.getFullName() };
        return MessageFormat.format(format, arguments);
    }

    /**
     * Returns the class to be used for the icon source.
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
     * <code>NetworkMeter</code> values and setting labels and formats.
     */
    static public class Source
            extends UtilizationMeterSource
    {
        /**
         * The cache for this meter.
         */
        static private final MeterCache cache = new MeterFixedCache(997);

        /**
         * The computed units of measure where 0 indicates KB, 1 indicates MB,
         * and 2 indicates GB. Kept per thread, because the one registered instance
         * serves every request and each request reads the units its own getValue set.
         */
        private final ThreadLocal<Integer> units = ThreadLocal.withInitial(() -> KILO);

        /**
         * Private, so instances come only from this gadget's registration and from DynamicSource's
         * implicit constructor.
         */
        private Source()
        {
        }

        /**
         * Returns the current value for the network transfer attribute.
         * 
         * @param session
         *            the application session.
         * @param workloadName
         *            the name of the workload for which data is being
         *            collected.
         * @param parameters
         *            parameters specific to the meter (not used).
         * 
         * @return the current value for the network transfer attribute.
         * 
         * @throws VsCollectionException
         *             if a collection error occurs.
         */
        @Override
        public int getValue(VsSession session, String workloadName,
                Map<String, String[]> parameters)
                throws VsCollectionException
        {
            long origValue =
                    getWorkloadAttribute(session, workloadName,
                            VsWorkloadAttribute_t.LAN_RW);

            // The KB reading is converted to bits, not bytes: 3 KB becomes 3 * 8 * 1024 = 24576
            // bits. The same KB reading therefore reaches a larger number than on the disk meter,
            // which may change the chosen unit.
            long numberOfBits = origValue * BITS_PER_KB;

            // Keep track of the units so values can be formatted correctly.
            units.set(findUnits(numberOfBits));

            // This sets units for the calling thread. getMaximum, getUnits and getValueFormat read
            // them afterwards, so they match this value only when called after getValue on the
            // same thread.
            return (int) adjustUnits(numberOfBits);
        }

        /**
         * Returns the index last set by getValue on this thread: 0 for KB, 1 for MB, 2 for GB,
         * in the same order as valueFormats.
         */
        @Override
        public int getUnits()
        {
            return units.get();
        }

        /**
         * Returns the maximum value for the network transfer attribute.
         * 
         * @param session
         *            the application session.
         * @param workloadName
         *            the name of the workload for which data is being
         *            collected.
         * @param parameters
         *            parameters specific to the meter (not used).
         * 
         * @return the maximum value for the network transfer attribute.
         * 
         * @throws VsCollectionException
         *             if a collection error occurs.
         */
        @Override
        public int getMaximum(VsSession session, String workloadName,
                Map<String, String[]> parameters)
                throws VsCollectionException
        {
            // The maximum is scaled by the units chosen in this thread's last getValue call, not by
            // its own size, so value and maximum share one scale. Before any getValue call, units
            // is 0.
            long origMax =
                    getWorkloadAttribute(session, workloadName,
                            VsWorkloadAttribute_t.MAX_LAN_RW);

            long numberOfBits = origMax * BITS_PER_KB;

            return (int) adjustUnits(numberOfBits);
        }

        /**
         * Return the value adjusted to the current units of measure.
         * 
         * @param numberOfBits
         *            raw number of bits of network transfer.
         * 
         * @return the value adjusted to the current units of measure.
         */
        protected long adjustUnits(long numberOfBits)
        {
            // units must be a valid index into UNIT_CONVERSIONS. Integer division truncates, so an
            // amount below one unit yields 0.
            return numberOfBits / UNIT_CONVERSIONS[units.get()];
        }

        /**
         * Return the i18n string that is used to display the network traffic
         * meter label.
         * 
         * @param session
         *            the application session.
         * 
         * @return the i18n string that is used to display the network traffic
         *         meter label.
         */
        @Override
        public String getLabel(VsSession session)
        {
            Locale locale = session.getLocale();
            ResourceBundle bundle =
                    ResourceBundle.getBundle(COMMON_BUNDLE, locale);
            // Looked up on each call with the session's locale, so the label follows each user's
            // language.
            return bundle.getString("NetworkMeter.Label");
        }

        /**
         * Returns the formatting string for displaying the
         * attribute value that is returned by <code>getValue()</code>.
         * 
         * @param session
         *            the application session.
         * @param parameters
         *            the parameters specific to the instance of the meter.
         * 
         * @return the formatting string for displaying the network transfer
         *         attribute value.
         */
        @Override
        public String getValueFormat(VsSession session,
                Map<String, String[]> parameters)
        {
            Locale locale = session.getLocale();
            ResourceBundle bundle =
                    ResourceBundle.getBundle(COMMON_BUNDLE, locale);

            // valueFormats has three entries, so units must be 0, 1 or 2 here.
            return bundle.getString(valueFormats[units.get()]);
        }

        /**
         * Return the cache associated with this meter type.
         * 
         * @param session
         *            the user session.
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
            // Only the attribute lookup changes. The registered DynamicSource has its own units
            // field, separate from the Source instance.
            return DynamicUtilizationMeterSource.getWorkloadAttributeObject(session,
                    workload, attribute);
        }
    }
}
