package com.nokia.wtk.util;

/**
 * A map from int keys to objects.
 */
public interface IntMap {

    Object get(int key);

    /** Returns the value the key had before, or null. */
    Object put(int key, Object value);

    /** Returns the value the key had, or null. */
    Object remove(int key);

    /** The keys, in ascending order. */
    int[] keys();

    boolean isEmpty();

    void clear();
}
