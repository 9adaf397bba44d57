package com.nokia.wtk.device;

import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.io.IOException;
import java.io.Reader;
import java.util.Iterator;

/** A named, typed, observable setting of a device. */
public interface DeviceProperty {
    /** the full (dotted) name */
    public String getName();

    public Class getType();

    public Object getValue();

    public String getValueAsText();

    public void setValue(Object value) throws PropertyVetoException;

    public void setValueAsText(String value) throws PropertyVetoException;

    public void setDefaultValue(Object value);

    /** the java.beans.PropertyEditor class that converts the value to text and back */
    public void setEditorClass(Class editorClass);

    public void addPropertyChangeListener(PropertyChangeListener listener);

    public void removePropertyChangeListener(PropertyChangeListener listener);

    public void firePropertyChange(Object oldValue, Object newValue);

    /** Holds a property's value where the device keeps it. */
    public interface Value {
        public Object get();

        public void set(Object value);
    }

    /** A device's settings: properties by dotted name. */
    public interface Set {
        public void setSaveable(boolean saveable);

        public boolean isSaveable();

        /** add a property; value may be null (the set holds it), defval is its start value */
        public DeviceProperty addProperty(String name, Class type, Value value,
                                          Object defval, boolean archive);

        /** a property that is not added to the set */
        public DeviceProperty createProperty(String name, Class type, Value value, Object defval);

        public Set createPropertySet();

        public Set loadPropertySet(Reader in) throws IOException;

        public DeviceProperty removeProperty(String name);

        public Set removePropertySet(String name);

        public DeviceProperty getProperty(String name);

        public Set getPropertySet(String name);

        public String getName();

        /** the properties (DeviceProperty) */
        public Iterator getProperties();

        /** the nested sets (Set) */
        public Iterator getPropertySets();

        public void addPropertyChangeListener(PropertyChangeListener listener);

        public void removePropertyChangeListener(PropertyChangeListener listener);
    }
}
