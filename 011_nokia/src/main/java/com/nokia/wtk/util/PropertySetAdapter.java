package com.nokia.wtk.util;

/**
 * A PropertySetListener that ignores every event; subclasses override what they need.
 */
public class PropertySetAdapter implements PropertySetListener {

    public void propertySetAdded(PropertySet source, String name) {
    }

    public void propertySetRemoved(PropertySet source, PropertySet removed, String name) {
    }

    public void propertyAdded(PropertySet source, String name) {
    }

    public void propertyRemoved(PropertySet source, Property removed, String name) {
    }

    public void propertySetChanged(PropertySet source) {
    }
}
