/*
 * Holds a phone UI component's outline and the affine transform placed on it, and caches the
 * transformed outline and its bounds for painting and repaint requests. Each shape or transform
 * change goes through phoneComponentResized, which drops the caches so getTransformedShape and the
 * bounds getters rebuild them on next use. Changes are reported through a lazily created
 * PropertyChangeSupport shared by the Property objects, each firing events under its own name:
 * shape, transform and the derived txshape. A component sits in one PhoneUI at a time, and repaint
 * calls do nothing while none is installed.
 */
package com.nokia.wtk.device.gui;

import com.nokia.wtk.util.PropertySet;
import com.nokia.wtk.util.Utils;

import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.Rectangle2D;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

public abstract class BasicPhoneComponent
implements PhoneComponent {

    /**
     * Set by install and cleared by uninstall; null means not attached.
     */
    private PhoneUI phone;
    protected java.awt.Shape shape;
    protected java.awt.geom.AffineTransform tx;
    /**
     * Cached transformed outline; null means it must be rebuilt, and with no or an identity
     * transform it is the very shape object.
     */
    private Shape txShape;
    /**
     * Cached bounds of the transformed outline, reset to null whenever shape or transform changes.
     */
    private Rectangle txBounds;
    private java.awt.geom.Rectangle2D txBounds2D;
    private PropertyChangeSupport pcs;
    private Property
        shapeProp = new ShapeProperty(),
        txShapeProp = new TxShapeProperty(),
        transformProp = new TransformProperty();

    /**
     * Class objects looked up on first use by the property constructors and reused; shapeClass
     * serves both the shape and txshape properties.
     */
    static Class booleanClass, integerClass, shapeClass, affineTransformClass;

    protected BasicPhoneComponent() {
    }

    /**
     * Installing a second time without uninstall throws IllegalStateException.
     */
    public void install(PhoneUI p) {
        if (phone != null) {
            throw new IllegalStateException("already instlaled");
        }
        phone = p;
    }

    /**
     * Only the exact PhoneUI the component is installed in may remove it; a mismatch throws
     * IllegalArgumentException, while null is accepted when nothing is installed.
     */
    public void uninstall(PhoneUI p) {
        if (phone != p) {
            throw new IllegalArgumentException("wrong phone ui");
        }
        phone = null;
    }

    public PhoneUI getPhoneUI() {
        return phone;
    }

    protected AffineTransform getTransform() {
        // Returns a copy, so callers can change the result without affecting this component; with
        // no transform set it returns a new identity.
        return (tx == null) ? new AffineTransform() : (AffineTransform) tx.clone();
    }

    public void setTransform(java.awt.geom.AffineTransform tx) {
        setTransform(tx, true);
    }

    /**
     * A null argument becomes a fresh identity stored directly; any other argument is cloned
     * before storing, so later changes by the caller do not reach this component.
     */
    private void setTransform(AffineTransform tx, boolean fire) {
        AffineTransform ntx = null;

        if (tx == null) {
            ntx = tx = new AffineTransform();
        }

        AffineTransform otx = getTransform();
        // The current transform reads as identity when none was set, and nothing happens when the
        // two compare equal.
        if (!Utils.equals(tx, otx)) {
            Shape old = null;
            boolean fireTx = false;
            if (fire) {
                // The old transformed outline is only built when txshape listeners exist, so no
                // Area is constructed when no one will receive it.
                fireTx = txShapeProp.hasListeners();
            }
            if (fire && fireTx) {
                old = getTransformedShape();
            }

            if (ntx == null) {
                ntx = (AffineTransform) tx.clone();
            }
            this.tx = ntx;
            phoneComponentResized();
            // The transform event fires even when fire is false; only the txshape event is held
            // back, so setShape(Shape, AffineTransform) can send one combined txshape event.
            transformProp.firePropertyChange(otx, ntx);
            if (fire && fireTx) {
                Shape v = getTransformedShape();
                txShapeProp.firePropertyChange(old, v);
            }
        }
    }

    public Shape getShape() {
        return shape;
    }

    public void setShape(java.awt.Shape shape) {
        setShape(shape, true);
    }

    private void setShape(java.awt.Shape shape, boolean fire) {
        if (!Utils.equals(shape, this.shape)) {
            Shape old = null;
            boolean fireTx = false;
            if (fire) {
                fireTx = txShapeProp.hasListeners();
            }
            if (fire && fireTx) {
                old = getTransformedShape();
            }
            Shape oldShape = this.shape;
            this.shape = shape;
            phoneComponentResized();
            // Shape listeners are told even with fire false; the flag only governs the txshape
            // event.
            shapeProp.firePropertyChange(oldShape, shape);
            if (fire && fireTx) {
                Shape v = getTransformedShape();
                txShapeProp.firePropertyChange(old, v);
            }
        }
    }

    /**
     * Sets both values with a single txshape event: the old transformed outline is captured before
     * either change and the new one after both, while the shape and transform events still come
     * from the inner setters.
     */
    public void setShape(Shape shape, AffineTransform tx) {
        if (tx == null) {
            tx = new AffineTransform();
        }
        // A null transform counts as identity here, and the call does nothing when both match the
        // stored values.
        if (!Utils.equals(shape, this.shape) ||
            !Utils.equals(tx, this.tx)) {
            Shape old = null;
            boolean fireTx = txShapeProp.hasListeners();
            if (fireTx) {
                old = getTransformedShape();
            }
            setShape(shape, false);
            setTransform(tx, false);
            if (fireTx) {
                Shape v = getTransformedShape();
                txShapeProp.firePropertyChange(old, v);
            }
        }
    }

    /**
     * With no or an identity transform the shape itself serves as the transformed outline;
     * otherwise the cache is cleared for getTransformedShape to rebuild. An override that skips
     * this call leaves stale outline and bounds.
     */
    protected void phoneComponentResized() {
        if (tx == null || tx.isIdentity()) {
            txShape = shape;
        } else {
            txShape = null;
        }
        txBounds = null;
        txBounds2D = null;
    }


    public Shape getTransformedShape() {
        if (txShape == null) {
            if (tx == null || tx.isIdentity()) {
                txShape = shape;
            } else {
                // Wraps the transformed outline in an Area; a 10 by 5 rectangle at the origin
                // under a scale of 2 gives an area with bounds 0, 0, 20, 10.
                txShape = new Area(tx.createTransformedShape(shape));
            }
        }
        return txShape;
    }

    /** Get a cached bounds of the shape.
     */
    protected final Rectangle getTransformedBounds() {
        // Computed from the transformed outline once and reused until the next shape or transform
        // change.
        if (txBounds == null) {
            txBounds = getTransformedShape().getBounds();
        }
        return txBounds;
    }

    /** Get a cached bounds2D of the shape.
     */
    protected final java.awt.geom.Rectangle2D getTransformedBounds2D() {
        if (txBounds2D == null) {
            txBounds2D = getTransformedShape().getBounds2D();
        }
        return txBounds2D;
    }

    public boolean isOpaque() {
        return false;
    }

    protected void repaint() {
        // No-op while not installed; the last argument is false here and true in paintImmediately,
        // the only difference between the two.
        if (phone != null) {
            Rectangle r = getTransformedBounds();
            phone.repaintPhone(r.x, r.y, r.width, r.height, false);
        }
    }

    protected void paintImmediately() {
        if (phone != null) {
            Rectangle r = getTransformedBounds();
            phone.repaintPhone(r.x, r.y, r.width, r.height, true);
        }
    }

    public void addPropertyChangeListener(PropertyChangeListener l) {
        getPropertyChangeSupport().addPropertyChangeListener(l);
    }


    /**
     * Nothing can be registered when no support object exists, so none is created here.
     */
    public void removePropertyChangeListener(PropertyChangeListener l) {
        if (pcs != null) {
            pcs.removePropertyChangeListener(l);
        }
    }

    public void addPropertyChangeListener(String name, PropertyChangeListener listener) {
        getPropertyChangeSupport().addPropertyChangeListener(name, listener);
    }

    public void removePropertyChangeListener(String name, PropertyChangeListener l) {
        if (pcs != null) {
            pcs.removePropertyChangeListener(name, l);
        }
    }

    /**
     * Synchronized and rechecked so two threads racing through getPropertyChangeSupport end up
     * with one support object.
     */
    private synchronized void createPropertyChangeSupport() {
        if (pcs == null) {
            pcs = new PropertyChangeSupport(this);
        }
    }

    private PropertyChangeSupport getPropertyChangeSupport() {
        if (pcs == null) {
            createPropertyChangeSupport();
        }
        return pcs;
    }

    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        }
        catch(ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    private class TransformProperty extends Property {

        TransformProperty() {
            super("transform",
                      affineTransformClass != null ?
                      affineTransformClass :
                          (affineTransformClass = loadClass("java.awt.geom.AffineTransform")),
                  false);
        }

        public void setValue(Object value) {
            BasicPhoneComponent.this.setTransform((AffineTransform)value);
        }

        public Object getValue() {
            return BasicPhoneComponent.this.getTransform();
        }
    }

    private class ShapeProperty extends Property {

        ShapeProperty() {
            super("shape",
                  (shapeClass != null) ?
                      shapeClass :
                          (shapeClass = loadClass("java.awt.Shape")),
                  false);
        }

        public void setValue(Object value) {
            BasicPhoneComponent.this.setShape((Shape)value);
        }

        public Object getValue() {
            return BasicPhoneComponent.this.getShape();
        }
    }

    private class TxShapeProperty extends Property {

        TxShapeProperty() {
            super("txshape",
                      (shapeClass != null) ?
                      shapeClass :
                          (shapeClass = loadClass("java.awt.Shape")),
                  false);
        }

        /**
         * Writes are ignored; the value is always derived by getTransformedShape.
         */
        public void setValue(Object value) {
        }

        public Object getValue() {
            return BasicPhoneComponent.this.getTransformedShape();
        }
    }

    /**
     * Base for this component's properties; listeners added through a property are registered
     * under its name on the component's shared support object.
     */
    public abstract class Property
    extends PropertySet.BasicProperty {


        protected Property(String name,
                           Class type,
                           boolean allowNull) {
            super(name, type, allowNull);
        }

        public void addPropertyChangeListener(PropertyChangeListener l) {
            BasicPhoneComponent.this.getPropertyChangeSupport().addPropertyChangeListener(getName(), l);
        }
        public void removePropertyChangeListener(PropertyChangeListener l) {
            if (pcs != null) {
                pcs.removePropertyChangeListener(getName(), l);
            }
        }

        /**
         * Fires only when support exists, the values differ and someone listens to this name; the
         * event source is this property, not the component.
         */
        public void firePropertyChange(Object oldValue, Object newValue) {
            if (pcs != null &&
                !Utils.equals(oldValue, newValue) &&
                pcs.hasListeners(getName())) {
                pcs.firePropertyChange(new PropertyChangeEvent(this,
                                                               getName(),
                                                               oldValue,
                                                               newValue));
            }
        }

        public boolean hasListeners() {
            return pcs != null && pcs.hasListeners(getName());
        }
    }

    public abstract class IntegerProperty
    extends Property {

        private Integer currentValue;

        protected IntegerProperty(String name,
                                  boolean allowNull) {
            super(name,
                  (integerClass != null) ?
                      integerClass :
                          (integerClass = loadClass("java.lang.Integer")),
                  allowNull);
        }

        /**
         * Keeps the boxed value so getValue can hand back the same object while the int is
         * unchanged.
         */
        public final void setValue(Object value) {
            this.currentValue = (Integer)value;
            set(currentValue.intValue());
        }

        /**
         * Returns the cached Integer when get() still matches it, otherwise boxes the new value
         * and caches that.
         */
        public final Object getValue() {
            int i = get();
            if (currentValue == null ||
                currentValue.intValue() != i) {
                currentValue = new Integer(i);
            }
            return currentValue;
        }

        protected abstract void set(int i);
        protected abstract int get();

        /**
         * Reuses the cached Integer for whichever side equals it; with a cached 5, firing 5 to 7
         * sends the cached object as old and a new 7 as new. Equal values send nothing.
         */
        public void firePropertyChange(int oldValue,
                                       int newValue) {
            if (pcs != null &&
                oldValue != newValue &&
                pcs.hasListeners(getName())) {
                Integer ov, nv;
                if (currentValue == null) {
                    ov = new Integer(oldValue);
                    nv = new Integer(newValue);
                } else {
                    ov = currentValue;
                    if (ov.intValue() != oldValue) {
                        ov = new Integer(oldValue);
                    }
                    nv = currentValue;
                    if (nv.intValue() != newValue) {
                        nv = new Integer(newValue);
                    }
                }
                pcs.firePropertyChange(new PropertyChangeEvent(this,
                                                               getName(),
                                                               ov,
                                                               nv));
            }
        }
    }

    protected abstract class BooleanProperty
    extends Property {

        protected BooleanProperty(String name,
                                  boolean allowNull) {
            super(name,
                  (booleanClass != null) ?
                      booleanClass :
                          (booleanClass = loadClass("java.lang.Boolean")),
                  allowNull);
        }

        protected abstract void set(boolean b);
        protected abstract boolean get();

        /**
         * Takes the old value to be the opposite of the new one, so firing true reports a change
         * from false to true.
         */
        public void firePropertyChange(boolean value) {
            firePropertyChange(Utils.getBoolean(!value), Utils.getBoolean(value));
        }

        public final void setValue(Object value) {
            set(((Boolean)value).booleanValue());
        }

        public final Object getValue() {
            return Utils.getBoolean(get());
        }
    }
}
