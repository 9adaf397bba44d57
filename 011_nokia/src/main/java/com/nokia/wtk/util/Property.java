package com.nokia.wtk.util;

import java.beans.PropertyChangeListener;

/**
 * A named, typed, observable value, the element of a PropertySet.
 */
public interface Property {

    String getName();

    Class getType();

    Object getDefaultValue();

    /** Whether the value is written when its set is saved. */
    boolean isArchiveable();

    boolean isReadOnly();

    Object getValue();

    void setValue(Object value);

    /** The value as text, through the property editor of its type. */
    String getValueAsText();

    void setValueAsText(String text);

    void addPropertyChangeListener(PropertyChangeListener l);

    void removePropertyChangeListener(PropertyChangeListener l);
}
