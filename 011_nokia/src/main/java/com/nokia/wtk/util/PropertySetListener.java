package com.nokia.wtk.util;

/**
 * Told of changes in the structure and values of a PropertySet. Names are relative to the set
 * that the listener was added to, with dots between the levels.
 */
public interface PropertySetListener {

    void propertySetAdded(PropertySet source, String name);

    void propertySetRemoved(PropertySet source, PropertySet removed, String name);

    void propertyAdded(PropertySet source, String name);

    void propertyRemoved(PropertySet source, Property removed, String name);

    /** A value in the set changed, or a bulk change ended. */
    void propertySetChanged(PropertySet source);
}
