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

/** Meter that shows CPU utilization on the user interface.
 */

public class CpuMeterG extends UtilizationMeterG {
    static final String COMMON_BUNDLE = "com.hp.vse.vcm.ui.Common";
    
    /** Used to create instances of this class with various parameters.
     */
    static public class Factory implements UtilizationMeterFactory {
        public UtilizationMeterG
                create(Context context, VsWorkload workload, int width, int height, boolean compact) {
            // The factory always uses the plain constructor, so factory meters get the static
            // Source and the link tool tip.
            return new CpuMeterG(context, workload, width, height, compact);
        }
    }
    
    /** Returns the source class to use.
     */
    
    private static Class<?>
           getSourceClass(boolean dynamic) {
        // Both classes returned here are the ones registered in the static block under their class
        // names.
        if (dynamic) {
            return DynamicSource.class;
        } else {
            return Source.class;
        }
    }
    
    /** This singleton can be used to create instances whose behaviors will
     * be determined by parameters.
     */
    
    static public final Factory factory = new Factory();

    /** Register the sources that may be used to get data for instances
     * of this class.
     */
    static {
        // This runs when CpuMeterG is initialized, so both sources are in the registry before any
        // constructor or the factory can run.
        setSourceInRegistry();
    }

    private final static void setSourceInRegistry() {
        // Each source is keyed by its binary class name, for example
        // "com.hp.vse.vcm.ui.gadgets.CpuMeterG$Source". One shared instance of each class serves
        // every meter.
        DynamicIconSource.REGISTRY.put(Source.class.getName(), new Source());
        DynamicIconSource.REGISTRY.put(DynamicSource.class.getName(), new DynamicSource());
    } // setSourceInRegistry
    
    
    /** Initializes this object; it is assumed that this instance will use the
     * specified workload as the source of the data presented, and the meter's
     * size in pixels will be as specified.  It is also assumed that this
     * instance will use the default source for polling.
     *
     * @param   context     provide the context in which this gadget operates
     * @param   workload    provides the workload providing the source data
     * @param   width       provides the width of this meter in pixels
     * @param   height      provides the height of this meter in pixels
     * @param   compact     indicates whether the compact form of the meter is used
     */
    
    public
    CpuMeterG(Context context, VsWorkload workload, int width, int height, boolean compact) {
        // This constructor has no link parameter, so the tool tip always uses the link form and
        // the source is always Source.
        super(context, workload, "cpu", getToolTip(context, workload, true), Source.class, width, height, true, compact);
    }

    /** Initializes this object; it is assumed that this instance will use the
     * specified workload as the source of the data presented, and the meter's
     * size in pixels will be as specified.
     *
     * @param   context     provide the context in which this gadget operates
     * @param   workload    provides the workload providing the source data
     * @param   width       provides the width of this meter in pixels
     * @param   height      provides the height of this meter in pixels
     * @param   compact     indicates whether the compact form of the meter is used
     * @param   dynamic     Whether to use the dynamic data source
     */
    
    public
    CpuMeterG(Context context, VsWorkload workload, int width, int height, 
            boolean compact, boolean dynamic) {
        super(context, workload, "cpu", getToolTip(context, workload, true), 
              getSourceClass(dynamic), width, height, true, compact);
    }

    
    /** Initializes this object; it is assumed that this instance will use the
     * specified workload as the source of the data presented, and the meter's
     * size in pixels will be as specified.  It is also assumed that this
     * instance will use the default source for polling.
     *
     * @param   context     provide the context in which this gadget operates
     * @param   workload    provides the workload providing the source data
     * @param   width       provides the width of this meter in pixels
     * @param   height      provides the height of this meter in pixels
     * @param   compact     indicates whether the compact form of the meter is used
     * @param   hideLabel   indicates whether the label of this meter is hidden
     * @param   link        indicates whether this gadget should serve as a link
     * @param   meterWidth  width of the meter
     * @param   enabled     indicates whether this meter is enabled
     */
    
    public
    CpuMeterG(Context context, VsWorkload workload, int width, int height, boolean compact,
              boolean hideLabel, boolean link, int meterWidth,
              boolean enabled) {
        // The tool tip follows the link flag, so a meter that is not a link gets the nolink text.
        super(context, workload, "cpu", getToolTip(context, workload, link), Source.class,
              width, height, true, compact, hideLabel, link, meterWidth, enabled, null);
    }

    
    /** Initializes this object; it is assumed that this instance will use the
     * specified workload as the source of the data presented, and the meter's
     * size in pixels will be as specified.
     *
     * @param   context     provide the context in which this gadget operates
     * @param   workload    provides the workload providing the source data
     * @param   width       provides the width of this meter in pixels
     * @param   height      provides the height of this meter in pixels
     * @param   compact     indicates whether the compact form of the meter is used
     * @param   hideLabel   indicates whether the label of this meter is hidden
     * @param   link        indicates whether this gadget should serve as a link
     * @param   meterWidth  width of the meter
     * @param   enabled     indicates whether this meter is enabled
     * @param   dynamic     Whether to use the dynamic data source
     */
    
    public
    CpuMeterG(Context context, VsWorkload workload, int width, int height, boolean compact,
              boolean hideLabel, boolean link, int meterWidth,
              boolean enabled, boolean dynamic) {
        super(context, workload, "cpu", getToolTip(context, workload, link), 
              getSourceClass(dynamic), width, height, true, compact, hideLabel, link, 
              meterWidth, enabled, null);
    }
    
    
    /** This method returns a tool tip to be provided for the meter describing
     * the workload for which it is being presented.
     *
     * @param   link    true if we want to return a link, false otherwise
     */
    
    private static String
    getToolTip(Context context, VsWorkload workload, boolean link) {
        ResourceBundle
                    bundle;
        String      format;
        
        // The tool tip comes from the context's bundle, while the Source methods load the bundle
        // by the session locale.
        bundle = context.getBundle(COMMON_BUNDLE);
        
        if (link) {
            format = bundle.getString("CpuMeter.ToolTipFormat");
        } else {
            format = bundle.getString("CpuMeter.ToolTipFormat.nolink");
        }
        
        // The workload's full name fills placeholder {0} of the bundle format. MessageFormat
        // treats single quotes in the format as escapes, so a literal apostrophe there must be
        // doubled.
        Object []   args = { workload.getFullName() };
        
        return MessageFormat.format(format, args);
    } // getToolTip
    

    /** This class provides functions abstracting the source of data for
     * a gadget that displays the CPU utilization of a workload.
     */
    
    public static class Source extends UtilizationMeterSource {    
        private static final MeterCache cache;

        static {
            // The cache is static and shared by every session. DynamicSource inherits getCache, so
            // the dynamic meters share this cache too.
            cache = new MeterFixedCache(127);
        }

        /**
         * The constructor is private, so only CpuMeterG and its nested DynamicSource can create
         * instances, for the registry.
         */
        private Source() {
        }
        
        /** Returns the value provided by this source for the specified
         * parameters passed to the servlet.
         *
         * @param       parameters provides the parameters passed to
         *                      the servlet that concern us
         */
        
        @Override
        public int
        getValue(VsSession session, String name, Map<String, String[]> parameters)
                throws VsCollectionException {    
            // This reads the CPU attribute of the named workload. DynamicSource overrides only
            // getWorkloadAttributeObject.
            return getWorkloadAttribute(session, name,
                                        VsWorkloadAttribute_t.CPU);
        } // getValue
        
        
        /** Returns the maximum value the gadget should use. This is always
         * 100%.
         *
         * @param       parameters provides the parameters passed to
         *                      the servlet that concern us
         */
        
        @Override
        public int
        getMaximum(VsSession session, String name, Map<String, String[]> parameters) {    
            // The maximum is fixed at 100 whatever the parameters are, so values are read as
            // percentages.
            return 100;
        } // getMaximum
        
        
        /** Returns the label string to use in displaying this meter.
         *
         * @param       session active session
         */
        
        @Override
        public String
        getLabel(VsSession session) {
            Locale      locale = session.getLocale();
            ResourceBundle
                        bundle;
    
            // The bundle is loaded again on every call, using the session's locale.
            bundle = ResourceBundle.getBundle(COMMON_BUNDLE, locale);
     
            // ResourceBundle.getString throws MissingResourceException if the key is absent.
            return bundle.getString("CpuMeter.Label");
        } // getLabel
    
        
        /** Returns the format used to generate value strings.
         *
         * @param       parameters provides the parameters passed to
         *                      the servlet that concern us
         */
        
        @Override
        public String
        getValueFormat(VsSession session, Map<String, String[]> parameters) {
            Locale      locale = session.getLocale();
            ResourceBundle
                        bundle;
    
            bundle = ResourceBundle.getBundle(COMMON_BUNDLE, locale);
     
            return bundle.getString("CpuMeter.ValueFormat");
        } // getValueFormat

        /** Returns the cache used to provide meter values.
         *
         * @param       session active session
         */

        @Override
        public MeterCache
        getCache(VsSession session) {
            // The same cache is returned whatever the session is.
            return cache;
        } // getCache
    } // Source
    
    
    /** Source that retrieves workload attributes through
     * DynamicUtilizationMeterSource.
     */

    public static class DynamicSource extends Source {

        /**
         * Unlike Source, this constructor is public.
         */
        public DynamicSource() {
            super();
        }

        /** Returns the workload attribute requested, delegating the actual
         * retrieval to DynamicUtilizationMeterSource.
         *
         * @param       session Active user session
         * @param       name Name (including domain) of the workload we're concerned with
         * @param       attributeType Type of attribute to retrieve
         */
        @Override
        public VsAttribute
        getWorkloadAttributeObject(VsSession session, String name,
                                   VsAttribute_t attributeType)
               throws VsCollectionException {
            // Retrieval is delegated to the static helper, and its exceptions propagate to the
            // caller.
            return DynamicUtilizationMeterSource.getWorkloadAttributeObject(session, name,
                                                              attributeType);
        } // getWorkloadAttributeObject

    } // DynamicSource
} // CpuMeterG
