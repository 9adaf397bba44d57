/*
 * Mirrors properties between a nested PropertySet and a DeviceProperty.Set keyed by dotted names.
 * Each copy step reuses the target entry if it exists and has the same type. Otherwise it
 * recreates the entry, first removing any plain property that sits at an ancestor name. It then
 * copies the value and links the pair with a PropertyAssociation. The association holds two change
 * forwarders, each referring weakly to the side it writes to, and removes them when the property
 * leaves its set. With delayApply, bulk-change events from the device set are re-fired on the
 * PropertySet, and properties and sets added to or removed from the PropertySet are added to or
 * removed from the device set.
 */
package com.nokia.wtk.device.plugin.util;

import com.nokia.wtk.device.DeviceProperty;
import com.nokia.wtk.device.protocol.DeviceRuntimeException;
import com.nokia.wtk.util.PropUtils;
import com.nokia.wtk.util.Property;
import com.nokia.wtk.util.PropertySet;
import com.nokia.wtk.util.PropertySetAdapter;
import com.nokia.wtk.util.PropertySetListener;
import com.nokia.wtk.util.Trace;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.Iterator;

/**
 * DeviceProperty utility methods.
 */
public abstract class DevicePropUtils extends PropUtils {

    /**
     * Throws so that the class is never instantiated, even through reflection; all members are
     * static.
     */
    private DevicePropUtils() {
        throw new InternalError();
    }

    /**
     * Print the stacktrace only if tracing is verbose.
     */
    private static void printStackTrace(Throwable re) {
        // Failures in value copying are swallowed here; they show up only when tracing is verbose.
        if(Trace.isVerbose()) {
            re.printStackTrace();
        }
    }

    /**
     * Add the specified properties.
     */
    public static void addProperties(DeviceProperty.Set props, PropertySet to, boolean delayApply) {
        //
        // Install forwarders for bulk change and set events.
        //
        if (delayApply) {
            // The forwarder registers itself on props in its constructor and holds `to` weakly, so
            // no reference needs to be kept here.
            new BulkChangeEventForwarder(props, to);
            to.addPropertySetListener(new PropertySetEventForwarder(props));
        }

        PropertySet.PropertySetIterator iter = to.getProperties(true);
        while (iter.hasNext()) {
            Property src = (Property) iter.next();
            // The node name of the iterator's current name becomes the prefix that addProperty
            // joins to the property's own name.
            String parentName = PropUtils.getNodeName(iter.getCurrentName());
            addProperty(props, parentName, to, src);
        }
    }

    /**
     * Create and return a list of properties converted from the device set.
     */
    public static PropertySet convert(DeviceProperty.Set props) {
        // The result is linked to props both ways, so later changes on either side carry across.
        PropertySet ret = new PropertySet();
        addProperties(ret, props);
        return ret;
    }

    /**
     * Add the specified properties.
     */
    public static void addProperties(PropertySet to, DeviceProperty.Set props) {
        Iterator iter = props.getProperties();
        while (iter.hasNext()) {
            DeviceProperty src = (DeviceProperty) iter.next();
            addProperty(to, src);
        }
    }

    /**
     * Apply property values.
     */
    public static void applyValues(PropertySet dst, DeviceProperty.Set src) {
        // Without force, device properties with no same-named entry in dst are skipped.
        applyValues(dst, src, false);
    }

    /**
     * Apply property values.
     */
    public static void applyValues(PropertySet dst, DeviceProperty.Set src, boolean force) {
        Iterator iter = src.getProperties();
        while (iter.hasNext()) {
            DeviceProperty deviceProp = (DeviceProperty) iter.next();
            Property prop = dst.getProperty(deviceProp.getName());
            if (prop != null) {
                try {
                    // A failing value stops only this property; the loop goes on with the rest.
                    prop.setValue(deviceProp.getValue());
                } catch (Exception err) {
                    printStackTrace(err);
                }
            } else if (force) {
                // Creates and links a new property; addProperty also copies the current value.
                addProperty(dst, deviceProp);
            }
        }
    }

    /**
     * Add the specified property to the specified properties.
     */
    private static DeviceProperty addProperty(DeviceProperty.Set to, String parentName,
        PropertySet deviceProps, Property src) {
        // A null or empty parentName yields the bare property name; otherwise the parts are joined
        // with a dot, for example "a.b" and "c" give "a.b.c".
        String name;
        if (parentName == null || parentName.length() == 0) {
            name = src.getName();
        } else {
            name = parentName + '.' + src.getName();
        }

        DeviceProperty dst = to.getProperty(name);
        // A same-named entry of a different type is dropped and recreated with src's type rather
        // than being converted.
        if (dst != null && !src.getType().equals(dst.getType())) {
            to.removeProperty(name);
            dst = null;
        }

        if (dst == null) {
            //
            // Removed conflicts
            //
            String nodeName = name;
            // Walks up ancestor names. It stops at the first one that is already a set, and
            // removes the first one that is a plain property, since that name must act as a node;
            // adding "a.b.c" while "a.b" is a property therefore removes "a.b".
            while ((nodeName = PropUtils.getNodeName(nodeName)) != null) {
                if (to.getPropertySet(nodeName) != null) {
                    break;
                }
                if (to.getProperty(nodeName) != null) {
                    to.removeProperty(nodeName);
                    break;
                }
            }

            //
            // Creates the device property
            //
            dst = to.addProperty(name, src.getType(), null, src.getDefaultValue(), src.isArchiveable()
            );
        }

        try {
            // The value is copied even when dst already existed, so src always wins at link time.
            dst.setValue(src.getValue());
        } catch (Exception err) {
            printStackTrace(err);
        }

        // The association listens on deviceProps, the set that holds src, so removing src there
        // undoes the link.
        new PropertyAssociation(deviceProps, src, dst);

        return dst;
    }

    /**
     * Add the specified property to the specified properties.
     */
    public static Property addProperty(PropertySet to, DeviceProperty src) {
        String name = src.getName();
        Property dst = to.getProperty(name);
        // Same steps as the other addProperty, in the opposite direction, except that the new
        // Property is created with only a name, a type and true, and takes its value from src
        // below.
        if (dst != null && !dst.getType().equals(src.getType())) {
            to.removeProperty(name);
            dst = null;
        }

        if (dst == null) {
            //
            // Removed conflicts
            //
            String nodeName = name;
            while ((nodeName = PropUtils.getNodeName(nodeName)) != null) {
                if (to.containsPropertySet(nodeName)) {
                    break;
                }
                if (to.containsProperty(nodeName)) {
                    to.removeProperty(nodeName);
                    break;
                }
            }

            //
            // Creates the property
            //
            dst = to.addProperty(name, src.getType(), true);
        }

        try {
            dst.setValue(src.getValue());
        } catch (Exception err) {
            printStackTrace(err);
        }

        new PropertyAssociation(to, dst, src);

        return dst;
    }

    /**
     * Two-way association between device and actual properties.
     */
    private static class PropertyAssociation extends PropertySetAdapter {
        private Property          property;
        private DeviceProperty    deviceProperty;
        /**
         * Strong references kept only so that propertyRemoved can unregister exactly these
         * listeners.
         */
        private PropertyChangeListener devicePropertyChangeForwarder;
        private PropertyChangeListener propertyChangeForwarder;

        /**
         * Both forwarder constructors register themselves as listeners, so creating them is what
         * links the properties.
         */
        PropertyAssociation(PropertySet set, Property p1, DeviceProperty p2) {
            this.propertyChangeForwarder =
                new PropertyChangeForwarder(p1, p2);
            this.devicePropertyChangeForwarder =
                new DevicePropertyChangeForwarder(p2, p1);
            this.property = p1;
            this.deviceProperty = p2;
            set.addPropertySetListener(this);
        }

        public void propertyRemoved(PropertySet set, Property p, String name) {
            // The set listener hears every removal in the set; only the removal of its own
            // property detaches both forwarders and this listener.
            if (p == this.property) {
                this.property.removePropertyChangeListener(
                    this.propertyChangeForwarder);
                this.deviceProperty.removePropertyChangeListener(
                    this.devicePropertyChangeForwarder);
                set.removePropertySetListener(this);
            }
        }
    }

    /**
     * Forwards device property changes to the actual property.
     */
    public static class DevicePropertyChangeForwarder
        implements PropertyChangeListener {
        private Reference propRef;
        private DeviceProperty deviceProperty;

        DevicePropertyChangeForwarder(DeviceProperty p2, Property p1) {
            // Held weakly so that the forwarder does not keep the target Property reachable; once
            // it is cleared, the next event detaches the forwarder.
            this.propRef = new WeakReference(p1);
            this.deviceProperty = p2;
            this.deviceProperty.addPropertyChangeListener(this);
        }

        public void propertyChange(PropertyChangeEvent e) {
            Property p = (Property) propRef.get();
            if (p != null) {
                try {
                    p.setValue(e.getNewValue());
                } catch (DeviceRuntimeException err) {
                    printStackTrace(err);
                    // A DeviceRuntimeException stops forwarding for good, while other exceptions
                    // are printed and forwarding continues.
                    deviceProperty.removePropertyChangeListener(this);
                } catch (Exception err) {
                    printStackTrace(err);
                }
            } else {
                deviceProperty.removePropertyChangeListener(this);
                deviceProperty = null;
            }
        }
    }

    /**
     * Forwards actual property changes to the device property.
     */
    public static class PropertyChangeForwarder
        implements PropertyChangeListener {
        private Reference devPropRef;
        private Property property;

        PropertyChangeForwarder(Property p1, DeviceProperty p2) {
            // Held weakly for the same reason as propRef in DevicePropertyChangeForwarder.
            this.devPropRef = new WeakReference(p2);
            this.property = p1;
            this.property.addPropertyChangeListener(this);
        }

        public void propertyChange(PropertyChangeEvent e) {
            DeviceProperty dp = (DeviceProperty) devPropRef.get();
            if (dp != null) {
                try {
                    dp.setValue(e.getNewValue());
                } catch (Exception err) {
                    printStackTrace(err);
                }
            } else {
                property.removePropertyChangeListener(this);
                property = null;
            }
        }
    }

    /**
     * Forwards delayed change events from device to actual properties.
     */
    public static class BulkChangeEventForwarder
        implements PropertyChangeListener {
        private DeviceProperty.Set    dps;
        private Reference psRef;

        public BulkChangeEventForwarder(DeviceProperty.Set properties, PropertySet set) {
            this.dps = properties;
            this.psRef = new WeakReference(set);
            dps.addPropertyChangeListener(this);
        }

        public void propertyChange(PropertyChangeEvent e) {
            // Only events with both old and new values null are treated as bulk-change notices;
            // ordinary value changes are ignored here.
            if (e.getNewValue() != null || e.getOldValue() != null) {
                return;
            }
            PropertySet ps = (PropertySet) psRef.get();
            if (ps != null) {
                String name = e.getPropertyName();
                // A named event fires on the nested set of that name, if it exists; a null or
                // empty name fires on the whole set.
                if (name != null && name.length() > 0) {
                    ps = ps.getPropertySet(name);
                    if (ps != null) {
                        ps.firePropertySetChanged();
                    }
                } else {
                    ps.firePropertySetChanged();
                }
            } else {
                // The PropertySet has been collected, so the listener removes itself and drops the
                // device set.
                dps.removePropertyChangeListener(this);
                dps = null;
            }
        }
    }

    /**
     * Forward target property set events.
     */
    public static class PropertySetEventForwarder
        implements PropertySetListener {
        private DeviceProperty.Set    dps;

        public PropertySetEventForwarder(DeviceProperty.Set properties) {
            this.dps = properties;
        }

        public void propertySetAdded(PropertySet source, String name) {
            PropertySet child = source.getPropertySet(name);

            if (!child.isEmpty()) {
                PropertySet.PropertySetIterator iter = child.getProperties(true);
                while (iter.hasNext()) {
                    Property property = (Property) iter.next();
                    String childName = iter.getCurrentName();
                    // The child iterator yields names relative to the new set, so the set's own
                    // name is prefixed to rebuild the full dotted name.
                    String fullName = name + '.' + childName;
                    String parentName = PropUtils.getNodeName(fullName);
                    // child is passed as the owning set, so the new link is undone when the
                    // property is removed from child.
                    addProperty(dps, parentName, child, property);
                }
            }
        }

        public void propertySetRemoved(PropertySet source, PropertySet removed,
            String name) {
            // Removal is by the same name in the device set, with no type check.
            dps.removePropertySet(name);
        }

        public void propertyAdded(PropertySet source, String name) {
            // The new property's node name becomes the parent prefix, and its source set owns the
            // link.
            DevicePropUtils.addProperty(dps,
                PropUtils.getNodeName(name), source, source.getProperty(name));
        }

        public void propertyRemoved(PropertySet source, Property prop, String name) {
            dps.removeProperty(name);
        }

        /**
         * Set-changed events are not forwarded to the device set.
         */
        public void propertySetChanged(PropertySet source) {
        }
    }
}
