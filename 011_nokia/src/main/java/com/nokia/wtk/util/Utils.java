package com.nokia.wtk.util;

import java.io.File;
import java.util.Enumeration;
import java.util.Properties;

/**
 * Small general helpers.
 */
public abstract class Utils {

    private Utils() {
    }

    /** Equality that allows nulls. */
    public static boolean equals(Object a, Object b) {
        return (a == null) ? (b == null) : a.equals(b);
    }

    public static Boolean getBoolean(boolean value) {
        return value ? Boolean.TRUE : Boolean.FALSE;
    }

    public static boolean isWindoze() {
        return File.separatorChar == '\\';
    }

    /** Always true on the Java versions this runs on. */
    public static boolean is1dot4orBetter() {
        return true;
    }

    /** The java launcher of the running Java. */
    public static String getJavaPath() {
        String home = System.getProperty("java.home");
        return home + File.separator + "bin" + File.separator + (isWindoze() ? "javaw.exe" : "java");
    }

    public static String getSystemProperty(String name, String defaultValue) {
        try {
            return System.getProperty(name, defaultValue);
        } catch (SecurityException e) {
            return defaultValue;
        }
    }

    public static boolean getSystemProperty(String name, boolean defaultValue) {
        return PropertyReader.getBoolean(name, defaultValue);
    }

    public static int getSystemProperty(String name, int defaultValue) {
        String value = getSystemProperty(name, (String) null);
        try {
            return (value != null) ? Integer.decode(value.trim()).intValue() : defaultValue;
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /** The entries whose names start with prefix, with the prefix taken off; null if none. */
    public static Properties extract(Properties props, String prefix) {
        Properties found = null;
        for (Enumeration e = props.propertyNames(); e.hasMoreElements();) {
            String name = (String) e.nextElement();
            if (name.startsWith(prefix) && name.length() > prefix.length()) {
                if (found == null) {
                    found = new Properties();
                }
                found.setProperty(name.substring(prefix.length()), props.getProperty(name));
            }
        }
        return found;
    }

    /** Waits on the monitor of lock, which the caller holds, until notified. */
    public static void waitFor(Object lock) {
        waitFor(lock, 0L);
    }

    /** Waits on the monitor of lock, which the caller holds, at most ms milliseconds. */
    public static void waitFor(Object lock, long ms) {
        try {
            lock.wait(ms);
        } catch (InterruptedException e) {
            // callers wait in a loop on their own condition
        }
    }
}
