package com.hp.vse.datamgr.prop;

import java.nio.file.Paths;

/**
 * Stands in for the platform's preferences: where the preferences file lies.
 */
public class VsPreferences {
    private VsPreferences() {
    }

    /**
     * @return the path of the preferences file in the user's home folder
     */
    public static String getPreferencesPath() {
        return Paths.get(System.getProperty("user.home"), ".vse", "vse.properties").toString();
    }
}
