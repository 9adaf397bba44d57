/*
 * Adapts a PropertySet to the DeviceProperty.Set interface so that properties and nested sets can
 * be handled through the device API. Every lookup wraps the underlying Property or PropertySet in
 * a fresh wrapper object, so wrappers are not cached and carry no shared state beyond the backing
 * objects. addProperty builds a DevicePropertyProxy whose value lives in a DeviceProperty.Value,
 * seeding it from the default value and then from any value already stored under the same name,
 * converting stored text through a PropertyEditor. Listeners on a proxy are kept in its own
 * PropertyChangeSupport and are notified only when a set actually changes the value.
 */
package com.nokia.wtk.util;

import com.nokia.wtk.device.DeviceProperty;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.beans.PropertyEditor;
import java.beans.PropertyVetoException;
import java.io.IOException;
import java.io.Reader;
import java.util.Iterator;

public class DevicePropertySetImpl implements DeviceProperty.Set {

    /**
     * Backing set for all reads and writes; the listener methods use the field directly while the
     * rest go through getPropertySet(), which returns the same object.
     */
    private PropertySet props;

    private DevicePropertySetImpl() {
        super();
        throw new UnsupportedOperationException();
    }

    public DevicePropertySetImpl(PropertySet ps) {
        super();
        props = ps;
    }


    /**
     * Saveable is mapped onto the archiveable flag of the backing set.
     */
    public void setSaveable(boolean saveable) {
        getPropertySet().setArchiveable(saveable);
    }
    public boolean isSaveable() {
        return getPropertySet().isArchiveable();
    }


    public DeviceProperty addProperty(String name,
                                      Class type,
                                      DeviceProperty.Value value,
                                      Object defval,
                                      boolean archive)
    {
        // The full dotted name is split at its last dot: "ui.display.width" gives the leaf name
        // "width" and the path "ui.display", while "width" gives a null path.
        String fullName = name;
        int lastDot = fullName.lastIndexOf('.');
        name = (lastDot >= 0 ? fullName.substring(lastDot + 1) : fullName);
        String path  = (lastDot >= 0 ? fullName.substring(0, lastDot) : null);
        DevicePropertyProxy proxy = new DevicePropertyProxy(name, type, value);
        // A default of the wrong type is ignored without error, leaving the value holder empty.
        if (defval != null && type.isInstance(defval)) {
            proxy.setValue(defval);
        }
        proxy.setArchiveable(archive);
        // The existing entry is looked up by the full name, and its value takes precedence over
        // the default.
        Property old = getPropertySet().getProperty(fullName);
        if (old != null) {
            Object oldval = old.getValue();
            if (oldval != null) {
                if (type.isInstance(oldval)) {
                    proxy.setValue(oldval);
                } else if (oldval instanceof String) {
                    PropertyEditor editor = PropertyEditors.getEditor(proxy.getType());
                    if (editor != null) {
                        editor.setAsText((String)oldval);
                        proxy.setValue(editor.getValue());
                    }
                }
            }
        }
        getPropertySet().addProperty(path, proxy);
        // The returned wrapper is named by the full dotted name, not the leaf name.
        return new DevicePropertyImpl(getPropertySet(), proxy, fullName);
    }

    /**
     * Builds the same kind of proxy as addProperty, but it is never added to the set, its name is
     * not split and it is not archiveable.
     */
    public DeviceProperty createProperty(String name,
                                         Class type,
                                         DeviceProperty.Value value,
                                         Object defval)
    {
        DevicePropertyProxy proxy = new DevicePropertyProxy(name, type, value);
        if (defval != null && type.isInstance(defval)) {
            proxy.setValue(defval);
        }
        proxy.setArchiveable(false);
        return new DevicePropertyImpl(getPropertySet(), proxy, name);
    }

    /**
     * The new set is empty, independent of this one and not saveable.
     */
    public DeviceProperty.Set createPropertySet() {
        DeviceProperty.Set ps = new DevicePropertySetImpl(new PropertySet());
        ps.setSaveable(false);
        return ps;
    }

    /**
     * Loaded sets are marked not saveable, like those from createPropertySet.
     */
    public DeviceProperty.Set loadPropertySet(Reader in) throws IOException {
        PropertySet propS = new PropertySet();
        propS.load(in, true);
        DeviceProperty.Set ps = new DevicePropertySetImpl(propS);
        ps.setSaveable(false);
        return ps;
    }

    /**
     * Returns a wrapper around the removed property, or null when nothing was removed under that
     * name.
     */
    public DeviceProperty removeProperty(String name) {
        Property p = getPropertySet().removeProperty(name);
        return (p != null ? new DevicePropertyImpl(getPropertySet(), p, name) : null);
    }

    public DeviceProperty.Set removePropertySet(String name) {
        PropertySet ps = getPropertySet().removePropertySet(name);
        return (ps != null ? new DevicePropertySetImpl(ps) : null);
    }

    public DeviceProperty getProperty(String name) {
        Property p = getPropertySet().getProperty(name);
        return (p != null ? new DevicePropertyImpl(getPropertySet(), p, name) : null);
    }

    public DeviceProperty.Set getPropertySet(String name) {
        PropertySet ps = getPropertySet().getPropertySet(name);
        return (ps != null ? new DevicePropertySetImpl(ps) : null);
    }

    public String getName() {
        return getPropertySet().getElements(false).getCurrentName();
    }

    /**
     * next() returns null once the properties are exhausted instead of throwing
     * NoSuchElementException.
     */
    public Iterator getProperties() {
        return new Iterator() {
            private PropertySet.PropertySetIterator iter =
                getPropertySet().getProperties(true);
            private Property currentProp = null;

            public boolean hasNext() {
                return iter.hasNext();
            }

            public Object next() {
                DeviceProperty p = null;
                if (hasNext()) {
                    // Java evaluates arguments left to right, so iter.next() runs before
                    // iter.getCurrentName() and the name belongs to the property just returned.
                    p = new DevicePropertyImpl(getPropertySet(),
                                               (Property)iter.next(),
                                               iter.getCurrentName());
                }
                return p;
            }

            public void remove() {
                throw new UnsupportedOperationException();
            }
        };
    }

    /**
     * Keeps one set of lookahead in currentSet so that repeated hasNext() calls do not skip
     * elements; next() returns null when none remain.
     */
    public Iterator getPropertySets() {
        return new Iterator() {
            private PropertySet.PropertySetIterator iter =
                getPropertySet().getElements(true);
            private PropertySet currentSet = null;

            public boolean hasNext() {
                if (iter.hasNext() && currentSet == null) {
                    // Elements are cast to PropertySet, so any other element type fails here with
                    // ClassCastException.
                    currentSet = (PropertySet)iter.next();
                }
                return (currentSet != null);
            }

            public Object next() {
                DeviceProperty.Set ps = null;
                if (hasNext() && currentSet != null) {
                    ps = new DevicePropertySetImpl(currentSet);
                    // Clearing the buffer lets the next hasNext() advance the underlying iterator.
                    currentSet = null;
                }
                return ps;
            }

            public void remove() {
                throw new UnsupportedOperationException();
            }
        };
    }


    public void addPropertyChangeListener(PropertyChangeListener listener) {
        props.addPropertyChangeListener(listener);
    }
    public void removePropertyChangeListener(PropertyChangeListener listener) {
        props.removePropertyChangeListener(listener);
    }

    /**
     * Produces one line per property using DevicePropertyImpl.toString, wrapped in braces.
     */
    public String toString() {
        StringBuffer sbuf = new StringBuffer();
        sbuf.append("DeviceProperty.Set{\n");
        for (Iterator iter = getProperties(); iter.hasNext();) {
            sbuf.append(iter.next().toString());
            sbuf.append('\n');
        }
        sbuf.append("}\n");
        return sbuf.toString();
    }

    private PropertySet getPropertySet() {
        return props;
    }

    /**
     * Thin view over a Property. editorClass is held per wrapper, and lookups create new wrappers,
     * so an editor class set on one wrapper is not seen by a wrapper obtained later for the same
     * name.
     */
    private static class DevicePropertyImpl implements DeviceProperty {

        private Class editorClass;

        private Property prop;
        private PropertySet parent;
        private String name;

        private DevicePropertyImpl() {
            super();
            throw new UnsupportedOperationException();
        }

        private DevicePropertyImpl(PropertySet parent, Property p, String name) {
            super();
            this.parent = parent;
            this.prop = p;
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public Class getType() {
            return getProperty().getType();
        }

        public Object getValue() {
            return getProperty().getValue();
        }

        public String getValueAsText() {
            String value = null;
            // With no editor class the property's own text conversion is used; otherwise the
            // editor found for editorClass formats the value, and null is returned if no editor is
            // found.
            if (editorClass == null) {
                value = getProperty().getValueAsText();
            } else {
                PropertyEditor editor = PropertyEditors.getEditor(editorClass);
                if (editor != null) {
                    editor.setValue(getValue());
                    value = editor.getAsText();
                }
            }
            return value;
        }

        public void setValue(Object value) throws PropertyVetoException {
            getProperty().setValue(value);
        }

        public void setValueAsText(String value) throws PropertyVetoException {
            if (editorClass == null) {
                getProperty().setValueAsText(value);
            } else {
                PropertyEditor editor = PropertyEditors.getEditor(editorClass);
                if (editor != null) {
                    // Null text is passed to the editor as an empty string.
                    editor.setAsText(value != null ? value : "");
                    setValue(editor.getValue());
                }
            }
        }

        public void setDefaultValue(Object value) {
        }

        public void setEditorClass(Class editorClassToSet) {
            editorClass = editorClassToSet;
        }

        public void addPropertyChangeListener(PropertyChangeListener listener) {
            getProperty().addPropertyChangeListener(listener);
        }

        public void removePropertyChangeListener(PropertyChangeListener listener) {
            getProperty().removePropertyChangeListener(listener);
        }

        /**
         * Only proxy-backed properties can fire; any other Property throws
         * UnsupportedOperationException naming its class and property name.
         */
        public void firePropertyChange(Object oldval, Object newval) {
            if (getProperty() instanceof DevicePropertyProxy) {
                ((DevicePropertyProxy)getProperty())
                    .firePropertyChange(oldval, newval);
            } else {
                throw new UnsupportedOperationException(getProperty().getClass().getName() +
                                                        "(\"" + getProperty().getName() + ").firePropertyChange(...)");
            }
        }

        /**
         * Produces text such as width[type="java.lang.Integer", archive="true"] = 120, falling
         * back to the value's toString() when no text form is available.
         */
        public String toString() {
            String textValue;
            StringBuffer sbuf = new StringBuffer();
            sbuf.append(getName());
            sbuf.append("[");
            sbuf.append("type=\"").append(getType().getName()).append("\"");
            sbuf.append(", archive=\"").append(getProperty().isArchiveable()).append("\"");
            sbuf.append("] = ");
            if (getValue() == null) {
                sbuf.append("<undefined>");
            } else if ((textValue = getValueAsText()) != null) {
                sbuf.append(textValue);
            } else {
                sbuf.append(getValue().toString());
            }
            return sbuf.toString();
        }

        private PropertySet getPropertySet() {
            return parent;
        }

        private Property getProperty() {
            return prop;
        }
    }


    /**
     * Property whose value is read and written through a DeviceProperty.Value, with listeners
     * keyed by the property name.
     */
    private static class DevicePropertyProxy extends PropertySet.AbstractProperty {

        private DeviceProperty.Value value;
        private PropertyChangeSupport propChange;

        private DevicePropertyProxy(Class type, DeviceProperty.Value value) {
            // Proxies made without a name are named "?".
            this("?", type, value);
        }

        private DevicePropertyProxy(String name,
                                    Class type,
                                    DeviceProperty.Value value)
        {
            super(name, type);
            // With no value supplied, a typed holder is used that accepts null or instances of the
            // type and throws IllegalArgumentException for anything else.
            if (value == null) {
                // default implementation
                value = new DeviceProperty.Value() {
                    private Object v;
                    public Object get() {
                        return v;
                    }
                    public void set(Object value) {
                        if (value == null || type.isInstance(value)) {
                            v = value;
                        } else {
                            throw new IllegalArgumentException("Invalid Type for Property Value");
                        }
                    }
                };
            }
            this.value = value;
        }

        public void setValue(Object value) {
            if (getValueImpl() != null) {
                Object oldValue = getValue();
                boolean equal;
                // A value of the wrong type is dropped silently here, so the default holder's
                // exception is not reached through this path: with type Integer, setValue("5")
                // changes nothing and fires nothing.
                if (value == null || getType().isInstance(value)) {
                    if ((value == null && oldValue == null) ||
                        (value != null && value.equals(oldValue)))
                    {
                        equal = true;
                    } else {
                        equal = false;
                    }

                    // Equal values (including null to null) neither store nor fire; the new value
                    // is stored before firing so listeners read the updated value.
                    if (!equal) {
                        getValueImpl().set(value);
                        firePropertyChange(oldValue, value);
                    }
                }
            } else {
                super.setValue(value);
            }
        }

        public Object getValue() {
            Object ret;

            if (getValueImpl() != null) {
                ret = getValueImpl().get();
            } else {
                ret = super.getValue();
            }
            return ret;
        }

        private DeviceProperty.Value getValueImpl() {
            return value;
        }

        public void addPropertyChangeListener(PropertyChangeListener l) {
            // The support is created lazily, and listeners are registered for this property's name
            // so that the events fired below match them.
            if (propChange == null) {
                propChange = new PropertyChangeSupport(this);
            }
            propChange.addPropertyChangeListener(super.getName(), l);
        }

        public void removePropertyChangeListener(PropertyChangeListener l) {
            if (propChange != null) {
                propChange.removePropertyChangeListener(super.getName(), l);
            }
        }

        public void firePropertyChange(Object oldValue, Object newValue) {
            // Firing is a no-op until at least one listener has been added.
            if (propChange != null) {
                propChange.firePropertyChange(super.getName(), oldValue, newValue);
            }
        }
    }

}
