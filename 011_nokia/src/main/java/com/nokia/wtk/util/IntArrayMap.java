/*
 * Stores int keys in a sorted array and their values in a parallel array at the same indices, and
 * finds keys by binary search. Each put of a new key and each remove replaces both arrays with new
 * ones exactly one slot larger or smaller, so the arrays never hold spare room.
 */
package com.nokia.wtk.util;

import java.util.Arrays;

/**
 * An IntMap kept in two arrays sorted by key: small and quick for the few entries of an inbox.
 */
public class IntArrayMap implements IntMap {

    private int[] keys = new int[0];
    private Object[] values = new Object[0];

    public Object get(int key) {
        int i = Arrays.binarySearch(keys, key);
        // A key mapped to null and an absent key both give null.
        return (i >= 0) ? values[i] : null;
    }

    public Object put(int key, Object value) {
        int i = Arrays.binarySearch(keys, key);
        if (i >= 0) {
            Object old = values[i];
            values[i] = value;
            return old;
        }
        // For a missing key binarySearch returns -(insertion point)-1, so this recovers the
        // insertion point: with keys {2,5,9}, putting 7 gives -3, hence i = 2 and the new keys are
        // {2,5,7,9}.
        i = -i - 1;
        int[] k = new int[keys.length + 1];
        Object[] v = new Object[values.length + 1];
        System.arraycopy(keys, 0, k, 0, i);
        System.arraycopy(values, 0, v, 0, i);
        k[i] = key;
        v[i] = value;
        // Shifts the entries at and after the insertion point one slot right, which keeps the keys
        // sorted for later binary searches.
        System.arraycopy(keys, i, k, i + 1, keys.length - i);
        System.arraycopy(values, i, v, i + 1, values.length - i);
        keys = k;
        values = v;
        return null;
    }

    public Object remove(int key) {
        int i = Arrays.binarySearch(keys, key);
        if (i < 0) {
            return null;
        }
        Object old = values[i];
        int[] k = new int[keys.length - 1];
        Object[] v = new Object[values.length - 1];
        System.arraycopy(keys, 0, k, 0, i);
        System.arraycopy(values, 0, v, 0, i);
        System.arraycopy(keys, i + 1, k, i, keys.length - i - 1);
        System.arraycopy(values, i + 1, v, i, values.length - i - 1);
        keys = k;
        values = v;
        return old;
    }

    public int[] keys() {
        // Returns a copy, so callers cannot break the sorted order.
        return keys.clone();
    }

    public boolean isEmpty() {
        return keys.length == 0;
    }

    public void clear() {
        keys = new int[0];
        values = new Object[0];
    }
}
