/*
 * Splits dotted property names into a node part and a last part, reads property values as strings,
 * booleans or ints with fallbacks for missing or unreadable values, and creates typed properties
 * in a PropertySet. PropertyHistory listens to one property and keeps that property's recent
 * distinct values in a second set under the names "0", "1" and so on, newest first.
 */
package com.nokia.wtk.util;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

/**
 * Helpers for properties and their dotted names.
 */
public abstract class PropUtils {

    protected PropUtils() {
    }

    /** The name of the node that holds a dotted name: "a.b.c" gives "a.b", "c" gives null. */
    public static String getNodeName(String name) {
        int dot = (name != null) ? name.lastIndexOf('.') : -1;
        return (dot < 0) ? null : name.substring(0, dot);
    }

    /** The last part of a dotted name: "a.b.c" gives "c". */
    public static String getPropertyName(String name) {
        int dot = (name != null) ? name.lastIndexOf('.') : -1;
        // With no dot the whole name is returned, and null stays null.
        return (dot < 0) ? name : name.substring(dot + 1);
    }

    public static String getValue(Property p, String defaultValue) {
        Object value = (p != null) ? p.getValue() : null;
        return (value != null) ? value.toString() : defaultValue;
    }

    public static boolean getValue(Property p, boolean defaultValue) {
        Object value = (p != null) ? p.getValue() : null;
        if (value instanceof Boolean) {
            return ((Boolean) value).booleanValue();
        }
        // Text values go through Boolean.valueOf, so "TRUE" gives true, but "yes" or "1" gives
        // false rather than the default.
        return (value != null) ? Boolean.valueOf(value.toString().trim()).booleanValue()
            : defaultValue;
    }

    public static int getValue(Property p, int defaultValue) {
        Object value = (p != null) ? p.getValue() : null;
        if (value instanceof Number) {
            // Other Number types are truncated, so a Double of 3.9 gives 3.
            return ((Number) value).intValue();
        }
        try {
            // Text such as " 42 " gives 42; text that does not parse, such as "4x", gives the
            // default.
            return (value != null) ? Integer.parseInt(value.toString().trim()) : defaultValue;
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static void setValue(Property p, int value) {
        p.setValue(Integer.valueOf(value));
    }

    public static Property makeProperty(PropertySet set, String name, Class type, Object value) {
        return set.addProperty(name, type, value, true);
    }

    public static Property makeStringProperty(PropertySet set, String name, String value) {
        return makeProperty(set, name, String.class, value);
    }

    public static Property makeBooleanProperty(PropertySet set, String name, boolean value) {
        return makeProperty(set, name, Boolean.class, Boolean.valueOf(value));
    }

    public static Property makeIntProperty(PropertySet set, String name, int value) {
        return makeProperty(set, name, Integer.class, Integer.valueOf(value));
    }

    /** Says which values are kept. */
    public interface Filter {
        boolean accept(Object value);
    }

    /**
     * Keeps the recent values of one property in a set of its own, newest first under the names
     * "0", "1", ..., each value once; the set can feed an editable combo box.
     */
    public static class PropertyHistory implements PropertyChangeListener {
        public static final int DEFAULT_SIZE = 10;
        private final PropertySet history;
        private final Filter filter;
        private final int size;

        public PropertyHistory(PropertySet set, String name, PropertySet history) {
            this(set, name, null, history);
        }

        public PropertyHistory(PropertySet set, String name, Filter filter, PropertySet history) {
            this.history = history;
            this.filter = filter;
            this.size = DEFAULT_SIZE;
            // The listener is added before the current value is recorded, so the history already
            // holds the property's present value when the constructor returns.
            set.addPropertyChangeListener(name, this);
            remember(set.getValue(name));
        }

        public void propertyChange(PropertyChangeEvent e) {
            remember(e.getNewValue());
        }

        private void remember(Object value) {
            // Null, empty and filtered-out values leave the history unchanged.
            if (value == null || value.toString().length() == 0
                || (filter != null && !filter.accept(value))) {
                return;
            }
            List values = new ArrayList();
            values.add(value.toString());
            // Reads the stored entries in index order and stops at the first missing index or when
            // size values are collected. It skips entries equal as text to one already in the
            // list, so with "0"=b and "1"=a, remembering a gives [a, b].
            for (int i = 0; values.size() < size; i++) {
                Object old = history.getValue(Integer.toString(i));
                if (old == null) {
                    break;
                }
                if (!values.contains(old.toString())) {
                    values.add(old.toString());
                }
            }
            // Writes the rebuilt list back from index 0, so the newest value sits under "0".
            for (int i = 0; i < values.size(); i++) {
                String n = Integer.toString(i);
                history.addProperty(n, String.class, null, true).setValue(values.get(i));
            }
        }
    }
}
