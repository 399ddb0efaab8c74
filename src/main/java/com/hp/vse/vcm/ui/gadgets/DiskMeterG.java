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
 * Gadget renders a disk utilization meter icon with an href link.
 */
public class DiskMeterG extends UtilizationMeterG
{
    /**
     * Every key this class looks up must exist in this bundle. That covers the tool tip, label and
     * value format keys.
     */
    private static final String COMMON_BUNDLE =
            "com.hp.vse.vcm.ui.Common";



    /**
     * This runs when the class is initialized, so both icon sources are registered before any
     * gadget of this type is built. Static initializers run in textual order, so this runs before
     * valueFormats and factory are assigned. Building a Source must therefore not read
     * valueFormats. BYTES_PER_KB is a compile-time constant, so the order does not affect it.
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
         * @return the constructed gadget
         */
        public UtilizationMeterG create(Context context,
                VsWorkload workload, int width, int height, boolean compact)
        {
            // Always uses the five-argument constructor. Factory-made meters therefore get the
            // non-dynamic Source and the link tool tip.
            return new DiskMeterG(context, workload, width, height, compact);
        }
    }

    /**
     * Bytes per kilobyte.
     */
    private static final long BYTES_PER_KB = 1024;

    /**
     * Resource keys of the value formats, indexed by the computed units of
     * measure (KB, MB, GB).
     */
    static private final String[] valueFormats =
    { "DiskMeter.ValueFormat.Kb",
      "DiskMeter.ValueFormat.Mb",
      "DiskMeter.ValueFormat.Gb" };

    /**
     * Registers the icon sources of this gadget in the Icon registry.
     */
    private static final void setSourceInRegistry()
    {
        // The registry is keyed by class name. The constructors pass Source.class or
        // DynamicSource.class, so these keys must stay in step with getSourceClass. One instance
        // per class is stored, and every gadget using that class shares it.
        DynamicIconSource.REGISTRY.put(Source.class.getName(),
                new Source());
        DynamicIconSource.REGISTRY.put(DynamicSource.class.getName(),
                new DynamicSource());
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
     *            the DiskMeter, <code>false</code> otherwise.
     */
    public DiskMeterG(Context context, VsWorkload workload, int width,
            int height, boolean compact)
    {
        // This constructor has no link flag, so the tool tip always uses the link format.
        super(context, workload, "disk", getToolTip(context, workload, true),
                Source.class, width, height, false, compact);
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
     *            the DiskMeter, <code>false</code> otherwise.
     * @param dynamic
     *            indicates <code>true</code> to create a dynamic version,
     *            <code>false</code> to create the non-dynamic version.
     */
    public DiskMeterG(Context context, VsWorkload workload, int width,
            int height, boolean compact, boolean dynamic)
    {
        // Same as the five-argument constructor, except that the icon source class follows the
        // dynamic flag.
        super(context, workload, "disk", getToolTip(context, workload, true),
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
     *            the DiskMeter, <code>false</code> otherwise.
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
    public DiskMeterG(Context context, VsWorkload workload, int width,
            int height, boolean compact, boolean hideLabel, boolean link,
            int meterWidth, boolean enabled)
    {
        // The tool tip key follows link, so the text matches whether or not the meter is rendered
        // as a link.
        super(context, workload, "disk", getToolTip(context, workload, link),
                Source.class, width, height, false, compact, hideLabel, link,
                meterWidth, enabled, null);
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
     *            the DiskMeter, <code>false</code> otherwise.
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
    public DiskMeterG(Context context, VsWorkload workload, int width,
            int height, boolean compact, boolean hideLabel, boolean link,
            int meterWidth, boolean enabled, boolean dynamic)
    {
        super(context, workload, "disk", getToolTip(context, workload, link),
                getSourceClass(dynamic), width, height, false, compact,
                hideLabel, link, meterWidth, enabled, null);
    }

    /**
     * Returns the tool tip text.
     * 
     * @param context
     *            the current application context.
     * @param workload
     *            the workload associated with this gadget.
     * @param link
     *            indicates <code>true</code> if the meter is displayed as a
     *            link.
     * 
     * @return the tool tip text.
     */
    private static String getToolTip(Context context, VsWorkload workload,
            boolean link)
    {
        String format;
        // Both keys must exist in COMMON_BUNDLE; otherwise ResourceBundle.getString throws
        // MissingResourceException.
        if (link)
        {
            format = context.getBundle(COMMON_BUNDLE).getString(
                    "DiskMeter.ToolTipFormat");
        }
        else
        {
            format = context.getBundle(COMMON_BUNDLE).getString(
                    "DiskMeter.ToolTipFormat.nolink");
        }
        // The workload's full name fills placeholder {0}. MessageFormat treats single quotes in
        // the bundle text as quoting, so a literal apostrophe must be written as two.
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
        // Any class returned here must also be registered by setSourceInRegistry under its class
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
     * <code>DiskMeter</code> values and setting labels.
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
         * Returns the current value for the disk transfer attribute.
         * 
         * @param session
         *            the application session.
         * @param workloadName
         *            the name of the workload for which data is being
         *            collected.
         * @param parameters
         *            parameters specific to the meter (not used).
         * 
         * @return the current value for the disk transfer attribute.
         * 
         * @throws VsCollectionException
         *             if a collection error occurs.
         */
        @Override
        public int getValue(VsSession session, String workloadName,
                Map<String, String[]> parameters)
                throws VsCollectionException
        {
            // The attribute is read in KB and converted to bytes before a unit is chosen. For
            // example, 3 KB becomes 3 * 1024 = 3072 bytes. The multiplication is done in long.
            long origValue =
                    getWorkloadAttribute(session, workloadName,
                            VsWorkloadAttribute_t.DISK_RW);

            long numberOfBytes = origValue * BYTES_PER_KB;

            // Keep track of the units so values can be formatted correctly.
            units.set(findUnits(numberOfBytes));

            // units belongs to the calling thread, and this call sets it. getMaximum, getUnits and
            // getValueFormat all read it afterwards. They match this value only when called after
            // getValue on the same instance and thread.
            return (int) adjustUnits(numberOfBytes);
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
         * Returns the maximum value for the disk transfer attribute.
         * 
         * @param session
         *            the application session.
         * @param workloadName
         *            the name of the workload for which data is being
         *            collected.
         * @param parameters
         *            parameters specific to the meter (not used).
         * 
         * @return the maximum value for the disk transfer attribute.
         * 
         * @throws VsCollectionException
         *             if a collection error occurs.
         */
        @Override
        public int getMaximum(VsSession session, String workloadName,
                Map<String, String[]> parameters)
                throws VsCollectionException
        {
            // The maximum does not choose its own units. It is scaled by whatever units this
            // thread's last getValue chose, so value and maximum share one scale. Before any
            // getValue call, units is 0.
            long origMax =
                    getWorkloadAttribute(session, workloadName,
                            VsWorkloadAttribute_t.MAX_DISK_RW);

            long numberOfBytes = origMax * BYTES_PER_KB;

            return (int) adjustUnits(numberOfBytes);
        }

        /**
         * Return the value adjusted to the current units of measure.
         * 
         * @param numberOfBytes
         *            raw number of bytes of disk transfer.
         * 
         * @return the value adjusted to the current units of measure.
         */
        protected long adjustUnits(long numberOfBytes)
        {
            // units indexes UNIT_CONVERSIONS, so it must stay within that array's range. Integer
            // division truncates, so an amount below one unit yields 0.
            return numberOfBytes / UNIT_CONVERSIONS[units.get()];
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
         * @return the formatting string for displaying the disk transfer
         *         attribute value.
         */
        @Override
        public String getValueFormat(VsSession session,
                Map<String, String[]> parameters)
        {
            Locale locale = session.getLocale();
            ResourceBundle bundle =
                    ResourceBundle.getBundle(COMMON_BUNDLE, locale);
            // valueFormats has three entries, so units must be 0, 1 or 2 here. The bundle comes
            // from the session locale, not from the Context used for the tool tip.
            return bundle.getString(valueFormats[units.get()]);
        }

        /**
         * Return the i18n string that is used to display the disk meter label.
         * 
         * @param session
         *            the current session.
         * 
         * @return the i18n string that is used to display the disk meter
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
            return bundle.getString("DiskMeter.Label");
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
            // One static cache serves every session. DynamicSource inherits this field and method,
            // so it uses the same cache.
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
            // Only the attribute lookup changes; scaling, formats, label and cache come from
            // Source. Its registered instance keeps its own units field, separate from the Source
            // instance.
            return DynamicUtilizationMeterSource.getWorkloadAttributeObject(session,
                    workload, attribute);
        }
    }
}
