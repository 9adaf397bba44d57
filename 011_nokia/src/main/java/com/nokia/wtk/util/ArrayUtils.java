package com.nokia.wtk.util;

import java.lang.reflect.Array;
import java.util.Collection;

/**
 * Array helpers. Methods that make a new array keep the component type of the array they are
 * given, so callers may cast the result back to that type.
 */
public abstract class ArrayUtils {

    private ArrayUtils() {
    }

    /** Index of the first element equal to o (nulls allowed), or -1. */
    public static int indexOf(Object[] a, Object o) {
        for (int i = 0; a != null && i < a.length; i++) {
            if (Utils.equals(o, a[i])) {
                return i;
            }
        }
        return -1;
    }

    public static int indexOf(int[] a, int value) {
        for (int i = 0; a != null && i < a.length; i++) {
            if (a[i] == value) {
                return i;
            }
        }
        return -1;
    }

    public static boolean contains(Object[] a, Object o) {
        return indexOf(a, o) >= 0;
    }

    /** A copy with o at the end. */
    public static Object[] add(Object[] a, Object o) {
        return insert(a, o, a.length);
    }

    /** A copy with o inserted at index. */
    public static Object[] insert(Object[] a, Object o, int index) {
        if (index < 0 || index > a.length) {
            throw new ArrayIndexOutOfBoundsException(index);
        }
        Object[] b = (Object[]) Array.newInstance(a.getClass().getComponentType(), a.length + 1);
        System.arraycopy(a, 0, b, 0, index);
        b[index] = o;
        System.arraycopy(a, index, b, index + 1, a.length - index);
        return b;
    }

    /** A copy without the element at index; a negative index gives the array itself. */
    public static Object[] remove(Object[] a, int index) {
        return (index < 0) ? a : remove(a, index, index + 1);
    }

    /** A copy without the elements from index from up to (not including) to. */
    public static Object[] remove(Object[] a, int from, int to) {
        if (from < 0 || to > a.length || from > to) {
            throw new ArrayIndexOutOfBoundsException(from);
        }
        if (from == to) {
            return a;
        }
        Object[] b = (Object[]) Array.newInstance(a.getClass().getComponentType(),
                                                  a.length - (to - from));
        System.arraycopy(a, 0, b, 0, from);
        System.arraycopy(a, to, b, from, a.length - to);
        return b;
    }

    /** A copy without the first element equal to o; the array itself if there is none. */
    public static Object[] remove(Object[] a, Object o) {
        return (a == null) ? null : remove(a, indexOf(a, o));
    }

    /** A copy without any element equal to o. */
    public static Object[] removeAll(Object[] a, Object o) {
        for (int i = indexOf(a, o); i >= 0; i = indexOf(a, o)) {
            a = remove(a, i);
        }
        return a;
    }

    /** Adds the elements to the collection. */
    public static void add(Collection c, Object[] a) {
        for (int i = 0; a != null && i < a.length; i++) {
            c.add(a[i]);
        }
    }

    /** Removes the elements from the collection. */
    public static void remove(Collection c, Object[] a) {
        for (int i = 0; a != null && i < a.length; i++) {
            c.remove(a[i]);
        }
    }

    public static Object[] clone(Object[] a) {
        return (a == null) ? null : a.clone();
    }

    public static int[] clone(int[] a) {
        return (a == null) ? null : a.clone();
    }

    public static byte[] clone(byte[] a) {
        return (a == null) ? null : a.clone();
    }

    /** The bytes from index from up to (not including) to; to is cut at the array's end. */
    public static byte[] subArray(byte[] a, int from, int to) {
        to = Math.min(to, a.length);
        byte[] b = new byte[Math.max(0, to - from)];
        System.arraycopy(a, from, b, 0, b.length);
        return b;
    }

    public static int hashCode(byte[] a) {
        return java.util.Arrays.hashCode(a);
    }
}
