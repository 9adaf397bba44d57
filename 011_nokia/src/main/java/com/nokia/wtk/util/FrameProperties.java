/*
 * Keeps two properties in step with a frame in both directions. Component events copy the frame's
 * new location or size into a property, and property changes move or resize the frame. Each
 * property listener compares the new value with the frame's current state before acting, so an
 * update coming from one side does not bounce back as a second change.
 */
package com.nokia.wtk.util;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * A frame's place on the screen as settings: "location" (Point) and "size" (Dimension). Moving
 * or resizing the frame sets them, and setting them moves or resizes the frame.
 */
public class FrameProperties {

    private final PropertySet props = new PropertySet();

    public FrameProperties(final Frame frame) {
        final Property location = props.addProperty("location", Point.class, frame.getLocation(), true);
        final Property size = props.addProperty("size", Dimension.class, frame.getSize(), true);
        frame.addComponentListener(new ComponentAdapter() {
            public void componentMoved(ComponentEvent e) {
                location.setValue(frame.getLocation());
            }

            public void componentResized(ComponentEvent e) {
                size.setValue(frame.getSize());
            }
        });
        location.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent e) {
                // A move by the user has already set the property to frame.getLocation(), so this
                // equality test turns the echo into a no-op instead of a redundant setLocation;
                // null values are ignored.
                if (e.getNewValue() != null && !e.getNewValue().equals(frame.getLocation())) {
                    frame.setLocation((Point) e.getNewValue());
                }
            }
        });
        size.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent e) {
                if (e.getNewValue() != null && !e.getNewValue().equals(frame.getSize())) {
                    frame.setSize((Dimension) e.getNewValue());
                }
            }
        });
    }

    public PropertySet getProperties() {
        return props;
    }
}
