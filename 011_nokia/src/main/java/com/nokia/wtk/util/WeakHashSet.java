package com.nokia.wtk.util;

import java.util.AbstractSet;
import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * A set that holds its elements weakly: an element no one else refers to drops out.
 */
public class WeakHashSet extends AbstractSet {

    private final Map map = new WeakHashMap();

    public boolean add(Object o) {
        return map.put(o, Boolean.TRUE) == null;
    }

    public boolean remove(Object o) {
        return map.remove(o) != null;
    }

    public boolean contains(Object o) {
        return map.containsKey(o);
    }

    public Iterator iterator() {
        return map.keySet().iterator();
    }

    public int size() {
        return map.size();
    }
}
