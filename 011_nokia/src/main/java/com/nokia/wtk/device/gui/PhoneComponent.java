/*
 * Describes one shaped element of a phone face that a PhoneUI installs, positions and renders.
 * ImagePhoneUI treats getShape as the untransformed geometry and gives each component one scale
 * transform. It tests getTransformedShape against the paint clip before calling render. The
 * constants name properties for the change listeners.
 */
package com.nokia.wtk.device.gui;

import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.beans.PropertyChangeListener;

public interface PhoneComponent {

    //
    // Interface constants.
    //

    String SHAPE_PROP               = "shape";
    String TRANSFORM_PROP           = "transform";
    String TX_SHAPE_PROP            = "txshape";

    //
    // Methods.
    //

    Shape               getShape();
    void                setShape(Shape shape);
    void                setShape(Shape shape, AffineTransform tx);
    Shape               getTransformedShape();
    void                setTransform(AffineTransform tx);

    boolean             isOpaque();
    void                render(Graphics2D g);

    void                install(PhoneUI ui);
    void                uninstall(PhoneUI ui);

    void                addPropertyChangeListener(PropertyChangeListener l);
    void                removePropertyChangeListener(PropertyChangeListener l);

    void                addPropertyChangeListener(String name,
                            PropertyChangeListener l);
    void                removePropertyChangeListener(String name,
                            PropertyChangeListener l);
}
