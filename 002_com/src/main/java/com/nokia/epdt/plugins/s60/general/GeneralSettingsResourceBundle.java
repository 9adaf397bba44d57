/*
 * Wraps one ResourceBundle for the general settings, which is loaded on the first getInstance
 * call. getValue turns a missing key into null, and callers use that null to end their
 * numbered-key loops.
 */
package com.nokia.epdt.plugins.s60.general;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class GeneralSettingsResourceBundle {
    private static GeneralSettingsResourceBundle generalSettingsResourceBundle = null;

    private static ResourceBundle resourceBundle = null;

    private GeneralSettingsResourceBundle() {

    }

    public static GeneralSettingsResourceBundle getInstance() {
        if (generalSettingsResourceBundle == null) {
            generalSettingsResourceBundle = new GeneralSettingsResourceBundle();
            resourceBundle = ResourceBundle.getBundle("com.nokia.epdt.plugins.s60.general.generalsettings");
        }
        return generalSettingsResourceBundle;
    }

    public String getValue(String key) {
        String value = null;

        try {
            // The MissingResourceException is caught so that absent keys read as null instead of
            // failing.
            value = resourceBundle.getString(key);
        } catch (MissingResourceException mre) {
            value = null;
        }
        return value;
    }
}
