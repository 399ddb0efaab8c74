package com.hp.vse.vcm.ui;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Interface for Capacity profile editor page URL generation
 * This tries to isolate in one place all the hardcoded Strings used to reference
 * pieces of the profile page.  Used to pass data through recurring elements in the URL.
 */
public interface CpProfilePageInterface {

    /**
     * Generated URLs are relative to this path and no context path is added here.
     */
    public static final String SERVLET_PATH = "/cp/profileEditor";
    /**
     * Each key carries its trailing '=' so the value is appended right after it, as in
     * workload=web01.
     */
    public static final String PROFILE_KEY = "workload=";
    public static final String SYSTEM_KEY = "system=";
    public static final String SCENARIO_KEY = "scenario=";
    public static final String METRIC_KEY =  "metric=";
    /**
     * Metric values are appended to URLs without encoding, so they must stay plain URL-safe words.
     */
    public static final String CPU = "cpu";
    public static final String MEMORY = "memory";
    public static final String NETWORK = "network";
    public static final String DISK = "disk";
    public static final String POWER = "power";

    /**
     * These names alias the resource names above, so changing CPU also changes METRIC_CPU_VALUE.
     */
    public static final String METRIC_CPU_VALUE =  CPU;
    public static final String METRIC_MEM_VALUE =  MEMORY;
    public static final String METRIC_NET_VALUE =  NETWORK;
    public static final String METRIC_DSK_VALUE =  DISK;
    public static final String METRIC_PWR_VALUE =  POWER;
    
    public static final String WIDTH_KEY = "width=";
    public static final String HEIGHT_KEY = "height=";
    public static final String EDIT_KEY = "edit=";
    public static final String INTERVAL_KEY = "interval=";
    public static final String TIME_KEY = "time=";

    /**
     * This is a complete key=value pair, appended as is when auto redirect is turned off.
     */
    public static final String NOAUTOREDIRECT = "autoredirect=false";

    /**
     * Converts the dynamic names into Strings, correctly formatted and encoded for
     * the capacity profile servlet.
     */
    public static class UrlGenerator {
        /** 
         * Generates a link to the given workload and scenario.
         * @param name The name of the workload to set the context to.
         * @param scenarioID The ID of the scenario to set the context to.
         * @param metric The metric to set the context to.
         *        Note: Must use one of the pre-existing constants (CPU, etc) in the interface
         * @return URL in the form
         *         /cp/profileEditor?workload={name}&scenario={scenarioID}&metric={metric}
         */
        static public String genForWorkload(String name, long scenarioID, String metric) {
            // Assertions run only with -ea. Otherwise a null name throws from URLEncoder.encode
            // and a null metric is written as the text null.
            assert (name != null && metric != null);
            // Only the name is encoded. For example "db 1&2" becomes "db+1%262".
            String encodedName = encode(name);
            StringBuilder buff = new StringBuilder();
            buff.append( SERVLET_PATH );
            buff.append( "?" ).append( PROFILE_KEY ).append( encodedName );
            buff.append( "&" ).append( SCENARIO_KEY ).append( scenarioID );
            // The metric is not encoded, so only the interface constants should be passed here.
            buff.append( "&" ).append( METRIC_KEY ).append( metric );
            return buff.toString();
        }

        /** 
         * Generates a link to the given workload and metric.
         * @param name The name of the workload to set the context to.
         * @param metric The metric to set the context to.
         *        Note: Must use one of the pre-existing constants (CPU, etc) in the interface
         * @param autoRedirectTogWLM If false, "autoredirect=false" is appended to the URL.
         * @return URL in the form
         *         /cp/profileEditor?workload={name}&metric={metric}
         */
        public static String genForWorkload(String name, String metric, boolean autoRedirectTogWLM) {
            assert (name != null && metric != null);
            String encodedName = encode(name);
            StringBuilder buff = new StringBuilder();
            buff.append( SERVLET_PATH );
            buff.append( "?" ).append( PROFILE_KEY ).append( encodedName );
            buff.append( "&" ).append( METRIC_KEY ).append( metric );
            // Redirect is the default. Only false adds autoredirect=false, as the last parameter.
            if (!autoRedirectTogWLM)
            {
                buff.append( "&" ).append( NOAUTOREDIRECT );
            }
            return buff.toString();
        }

        /** 
         * Generates a link to the given workload and metric.
         * @param name The name of the workload to set the context to.
         * @param metric The metric to set the context to.
         *        Note: Must use one of the pre-existing constants (CPU, etc) in the interface
         * @return URL in the form
         *         /cp/profileEditor?workload={name}&metric={metric}
         */
        public static String genForWorkload(String name, String metric) {
            // Auto redirect is left on, so no autoredirect parameter appears in the result.
            return genForWorkload(name, metric, true);
        }

        /** 
         * Generates a link to the given workload.
         * @param name The name of the workload to set the context to.
         * @return URL in the form
         *         /cp/profileEditor?workload={name}
         */
        public static String genForWorkload(String name) {
            assert (name != null);
            String encodedName = encode(name);
            return SERVLET_PATH
                    + "?" + PROFILE_KEY + encodedName;
        }

        /** 
         * Generates a link to the given system and scenario.
         * @param name The name of the system to set the context to.
         * @param scenarioID The ID of the scenario to set the context to.
         * @param metric The metric to set the context to.
         *        Note: Must use one of the pre-existing constants (CPU, etc) in the interface
         * @return URL in the form
         *         /cp/profileEditor?system={name}&scenario={scenarioID}&metric={metric}
         */
        static public String genForSystem(String name, long scenarioID, String metric) {
            assert (name != null && metric != null);
            String encodedName = encode(name);
            StringBuilder buff = new StringBuilder();
            buff.append( SERVLET_PATH );
            // This uses the same layout as the workload variant, with system= in place of
            // workload=.
            buff.append( "?" ).append( SYSTEM_KEY ).append( encodedName );
            buff.append( "&" ).append( SCENARIO_KEY ).append( scenarioID );
            buff.append( "&" ).append( METRIC_KEY ).append( metric );
            return buff.toString();
        }

        /** 
         * Generates a link to the given system & metric.
         * @param name The name of the system to set the context to.
         * @param metric The metric to set the context to.
         *        Note: Must use one of the pre-existing constants (CPU, etc) in the interface
         * @return URL in the form
         *         /cp/profileEditor?system={name}&metric={metric}
         */
        static public String genForSystem(String name, String metric) {
            assert (name != null && metric != null);
            String encodedName = encode(name);
            return SERVLET_PATH
                    + "?" + SYSTEM_KEY + encodedName
                    + "&" + METRIC_KEY + metric;
        }

        /** 
         * Generates a link to the given system.
         * @param name The name of the system to set the context to.
         * @return URL in the form
         *         /cp/profileEditor?system={name}
         */
        static public String genForSystem(String name) {
            assert (name != null);
            String encodedName = encode(name);
            return SERVLET_PATH
                    + "?" + SYSTEM_KEY + encodedName;
        }

        /**
         * Encodes a query value as UTF-8 form data. Spaces become '+' and reserved characters
         * become %XX, so "a/b c" gives "a%2Fb+c".
         */
        static public String encode(String toEncode) {
            String retVal;
            try {
                // Every Java platform must support UTF-8, so the fallback that returns the raw
                // text is not reached in practice.
                retVal = URLEncoder.encode(toEncode, "utf-8");
            } catch (UnsupportedEncodingException ex) {
                retVal = toEncode;
            }
            return retVal;
        }
    }
}
