/*
 * Stand-in for the native (JNI) registration library behind com.nokia.osa.NativeRegistration,
 * which cannot be had. It keeps in memory what the code writes (user name, serial number) per
 * product environment and hands it back; it reports no first run and no trial days, so a product
 * counts as registered only when a stored serial number verifies. It opens no browser.
 * Not part of the product.
 */
package com.nokia.osa;

import java.net.InetAddress;
import java.util.HashMap;
import java.util.Map;

public final class Native {

    private static final Map<Long, String> titles = new HashMap<Long, String>();
    private static final Map<String, Map<Integer, Object>> values = new HashMap<String, Map<Integer, Object>>();
    private static long lastHandle = 0;

    private Native() {
    }

    /** Opens the environment of one product; returns its handle. */
    public static synchronized long newEnv(String title) {
        titles.put(++lastHandle, title);
        if (!values.containsKey(title)) {
            values.put(title, new HashMap<Integer, Object>());
        }
        return lastHandle;
    }

    public static synchronized void freeEnv(long handle) {
        titles.remove(handle);
    }

    /** The value stored under the selector, or null. */
    public static synchronized Object getEnv(long handle, int selector) {
        return env(handle).get(selector);
    }

    /** The number stored under the selector, or the given default. */
    public static synchronized int getEnv(long handle, int selector, int defaultValue) {
        Object value = env(handle).get(selector);
        return value instanceof Integer ? (Integer) value : defaultValue;
    }

    public static synchronized void setEnv(long handle, int selector, String value) {
        env(handle).put(selector, value);
    }

    /** Process-wide requests such as opening a URL in a browser: none is carried out. */
    public static int setEnv(int selector, String value) {
        return 0;
    }

    /** Process-wide data; selector 5 is the computer's identity, taken from its host name. */
    public static byte[] getBytes(long selector) {
        if (selector != 5L) {
            return null;
        }
        try {
            return InetAddress.getLocalHost().getHostName().getBytes("UTF-8");
        } catch (Exception e) {
            return null;
        }
    }

    private static Map<Integer, Object> env(long handle) {
        String title = titles.get(handle);
        if (title == null) {
            throw new IllegalStateException("no such environment: " + handle);
        }
        return values.get(title);
    }
}
