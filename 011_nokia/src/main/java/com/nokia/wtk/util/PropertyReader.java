package com.nokia.wtk.util;

/**
 * Reads typed values from the system properties.
 */
public final class PropertyReader {

    private PropertyReader() {
    }

    /**
     * The named system property as a boolean; "true", "yes" and "on" (any case) are true.
     * A missing or unreadable property gives the default.
     */
    public static boolean getBoolean(String name, boolean defaultValue) {
        String value;
        try {
            value = System.getProperty(name);
        } catch (SecurityException e) {
            value = null;
        }
        if (value == null) {
            return defaultValue;
        }
        value = value.trim();
        return value.equalsIgnoreCase("true") || value.equalsIgnoreCase("yes")
            || value.equalsIgnoreCase("on");
    }
}
