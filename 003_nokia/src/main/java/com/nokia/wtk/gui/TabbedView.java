package com.nokia.wtk.gui;

import com.nokia.wtk.app.StatusBar;
import com.nokia.wtk.util.PropertySet;
import com.nokia.wtk.util.Utils;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.JMenuBar;

/**
 * Framework view class.
 * This class defines what it means to be a view in the app framework; this
 * includes properties related to the use of the view within the view container
 * (tabbed) and the view toplevel window (editors frame).
 * Note that the properties defined here do not deal with the contents of the
 * view.
 */
public abstract class TabbedView implements EditorsPanel
{
    // Property support.
    private PropertySet propertySet = null;
    private PropertyChangeSupport pcs = null;
    private Property propTabLabel = new Property(this, "tab-label", "");
    private Property propViewTitle = new Property(this, "view-title", "");
    /**
     * The property names are "visible" and "floating", not "managed" and "popped off". Listeners
     * and code looking these up by name must use those strings.
     */
    private Property propManaged = new Property(this, "visible", true);
    private Property propPoppedOff = new Property(this, "floating", false);
    private Property propBounds;

    // Status messages.
    private final StatusBar statusBar = new StatusBar();

    // Default and initial dimensions and position.
    protected static final int WIDTH = 520;
    protected static final int HEIGHT = 440;
    private static final int DEF_X = 20;
    private static final int DEF_Y = 20;
    private static int x = DEF_X;
    private static int y = DEF_Y;

    // Cached Class objects for the property types.
    static private Class stringClass;
    static private Class booleanClass;
    static private Class rectangleClass;

    /**
     * Constructor.
     * Only for use by subclasses.
     */
    protected TabbedView() {
        // Successive views cascade their default position by 20 pixels. An axis wraps back to 20
        // once another full-size view would pass the screen edge. With a 1024-pixel-wide screen, x
        // runs 40, 60, ... 520, then 520 + 520 > 1024 resets it to 20.
        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        x = (x + WIDTH) > screen.getWidth() ? DEF_X : x + DEF_X;
        y = (y + HEIGHT) > screen.getHeight() ? DEF_Y : y + DEF_Y;
        // Built here rather than as a field initializer because its default rectangle depends on
        // the x and y just computed. x and y are static, so this position is shared across all
        // views.
        propBounds = new Property(
                this,
                "bounds",
                rectangleClass == null ?
                    (rectangleClass = classForName("java.awt.Rectangle")) : 
                    rectangleClass,
                new Rectangle(x, y, WIDTH, HEIGHT)
        );
    }

    /**
     * Get properties.
     * Returns the property set that describes the properties for this
     * object.
     */
    public PropertySet getProperties() {
        // Built on first call rather than in the constructor. A subclass override of
        // createProperties therefore runs after the subclass's own fields are initialized, and the
        // same set is returned from then on.
        if (propertySet == null) {
            propertySet = createProperties();
        }
        return propertySet;
    }

    /**
     * Create the property change support object.
     * Can also be called by subclasses to initialize the change support.
     */
    public synchronized void createPropertyChangeSupport() {
        // Repeated calls keep the existing support, so listeners already registered are not lost.
        if (pcs == null) {
            pcs = new PropertyChangeSupport(this);
        }
    }

    /**
     * Add the specified listener to the set of listeners that will receive 
     * property change events.
     *
     * @param listener an object implementing the
     * PropertyChangeListener interface.  Will be added to the
     * set of listeners.
     */
    public void addPropertyChangeListener(PropertyChangeListener listener) {
        // Support is created only when the first listener arrives. Until then no events are fired
        // at all.
        if (pcs == null) {
            createPropertyChangeSupport();
        }
        pcs.addPropertyChangeListener(listener);
    }

    /**
     * Remove a listener from the set that will receive property
     * change events.
     *
     * @param listener an object implementing the
     * java.beans.PropertyChangeListener interface.  If this
     * object is among the set, it will be removed
     */
    public void removePropertyChangeListener(PropertyChangeListener listener) {
        // With no support nothing was ever registered, so there is nothing to remove.
        if (pcs != null) {
            pcs.removePropertyChangeListener(listener);
        }
    }

    /**
     * Fire property changed event.
     * This method can be called by subclasses to indicate that a property has
     * changed.
     */
    protected void firePropertyChange(
            String propertyName,
            boolean oldValue,
            boolean newValue) {
        // Nothing is fired when the value did not change or nobody has registered a listener. The
        // two primitives are sent as Boolean.TRUE and Boolean.FALSE.
        if (pcs != null && oldValue != newValue) {
            if (oldValue == true) {
                pcs.firePropertyChange(
                        propertyName,
                        Boolean.TRUE,
                        Boolean.FALSE);
            } else {
                pcs.firePropertyChange(
                        propertyName,
                        Boolean.FALSE,
                        Boolean.TRUE);
            }
        }
    }

    //
    // PUBLIC PROPERTY GETTERS/SETTERS
    //

    /**
     * Get tab label.
     * Returns the short title suitable for use in the tab element displaying the
     * view within a tabbed pane.
     */
    public String getTabLabel() {
        return (String)propTabLabel.getValue();
    }

    /**
     * Set tab label.
     */
    public void setTabLabel(String tabLabel) {
        propTabLabel.setValue(tabLabel);
    }

    /**
     * Get view title.
     * Returns the view's title (typically displayed as the title of the view's
     * editors frame toplevel).
     */
    public String getViewTitle() {
        return (String)propViewTitle.getValue();
    }

    /**
     * Set view title.
     */
    public void setViewTitle(String title) {
        propViewTitle.setValue(title);
    }

    /**
     * Check if view is popped off.
     * Returns true if this view is displayed in an editors frame.
     * If false, it is assumed that the view is displayed in an editors
     * tabbed pane.
     */
    public boolean isPoppedOff() {
        // equals() makes a null value read as false.
        return Boolean.TRUE.equals(propPoppedOff.getValue());
    }

    /**
     * Set popped off state.
     */
    public void setPoppedOff(boolean poppedOff) {
        propPoppedOff.setValue(Utils.getBoolean(poppedOff));
    }

    /**
     * Check if view is managed.
     * Returns true if this view is managed within the editors frame.
     * If false, the view is not displayed at all.
     */
    public boolean isManaged() {
        return Boolean.TRUE.equals(propManaged.getValue());
    }

    /**
     * Set managed state.
     */
    public void setManaged(boolean managed) {
        propManaged.setValue(Utils.getBoolean(managed));
    }

    /**
     * Get the view's bounding rectangle.
     * The bounds the editors frame in which this view is displayed (if
     * any).
     */
    public Rectangle getBounds() {
        return (Rectangle)propBounds.getValue();
    }

    /**
     * Set the view's bounding rectangle.
     */
    public void setBounds(Rectangle bounds) {
        propBounds.setValue(bounds);
    }

    //
    // PROTECTED METHODS
    //

    /**
     * Create the property set that describes this object's properties.
     * Subclasses should override this method to add extended properties.
     * Note that this method is used to initialize the <code>propertySet</code>
     * variable as a result of the public <code>getProperties</code> method.
     */
    protected PropertySet createProperties() {
        // Overrides should start from this set so the five base properties stay present.
        PropertySet props = new PropertySet();
        props.addProperty(propTabLabel);
        props.addProperty(propViewTitle);
        props.addProperty(propManaged);
        props.addProperty(propPoppedOff);
        props.addProperty(propBounds);
        return props;
    }

    /**
     * Get view's status bar.
     * Returns the status bar object to be used by this view (when displayed
     * within a editors frame), or null if status bar is not used.
     * <p>Subclasses can override this method to implement a shared
     * {@link StatusBar StatusBar} object, if any. Note that the default
     * implementation returns a unique, non-shared status bar object.
     */
    public StatusBar getStatusBar() {
        return statusBar;
    }

    /**
     * Get menu bar (if any).
     * Returns the menubar to be used when this file is the current view.
     *
     * <p>Subclasses of TabbedView should override this method to return a
     * shared or unique JMenuBar object at the time it is needed.
     */
    public JMenuBar getJMenuBar() {
        return null;
    }

    /**
     * Is the editor/view in a state where it can be closed?
     * Returns true if the view can simply be closed, and false
     * if the view should not be closed for some reason (e.g. there
     * are unsaved changes and the user cancels other action).
     */
    public boolean canBeClosed() {
        return true;
    }

    /**
     * Pre-close callback.
     * Called right before the view is to be closed.
     * Note this should only be called if {@link #canBeClosed canBeClosed()}
     * has returned true.
     */
    public boolean isReadyToClose() {
        return true;
    }

    /**
     * Can this view be torn off? 
     * @return true if the view can be torn off into its own frame. 
     * Default implementation returns true; can be overridden by subclasses. 
     */
    public boolean canBeTornOff() {
       return true;
    }

    /**
     * Can this view be moved to a different tabbed pane container? 
     * @return true if the user can move the view to a different tabbed pane 
     * container. 
     * Default implementation returns true; can be overridden by subclasses. 
     */
    public boolean canBeTabbed() {
      return true;
    }

    /**
     * Get toolTip.
     * Returns the toolTip to be displayed on the tab containing the document
     * panel.
     */
    public String getToolTip() {
        // Defaults to the view title, so an empty title gives an empty tooltip.
        return getViewTitle();
    }

    //
    // PRIVATE CLASSES
    //

    /**
     * Property implementation.
     * Listeners and change events of this property go through the owner's
     * property change support.
     */
    private static class Property extends PropertySet.AbstractProperty {

        private final TabbedView owner;

        /**
         * Property constructor (string version).
         */
        Property(TabbedView owner, String s, String d) {
            // The String class is looked up once and cached in a static field shared by all
            // properties.
            super(
                    s,
                    stringClass == null ?
                        (stringClass = classForName("java.lang.String")) : stringClass,
                    d,
                    false
            );
            this.owner = owner;
        }

        /**
         * Property constructor (boolean version).
         */
        Property(TabbedView owner, String s, boolean d) {
            this(
                    owner,
                    s,
                    booleanClass == null ?
                        (booleanClass = classForName("java.lang.Boolean")) : booleanClass,
                    Utils.getBoolean(d)
            );
        }

        /**
         * Property constructor.
         */
        Property(TabbedView owner, String name, Class c, Object d) {
            super(name, c, d, true);
            this.owner = owner;
        }

        /**
         * Notify listeners when property changes.
         */
        protected void firePropertyChange(Object oldValue, Object newValue) {
            // The event source is this Property, not the view. Both view-wide listeners and
            // listeners registered under this property's name receive it.
            if (owner.pcs != null) {
                owner.pcs.firePropertyChange(new PropertyChangeEvent(
                        this,
                        getName(),
                        oldValue,
                        newValue
                ));
            }
        }

        /**
         * Add a listener for changes of this property.
         */
        public void addPropertyChangeListener(PropertyChangeListener listener) {
            // Listeners are registered under this property's name on the owner's shared support,
            // so they hear only this property's changes.
            if (owner.pcs == null) {
                owner.createPropertyChangeSupport();
            }
            owner.pcs.addPropertyChangeListener(getName(), listener);
        }

        /**
         * Remove a listener from the set that will receive property
         * change events.
         *
         * @param listener an object implementing the
         * java.beans.PropertyChangeListener interface.  If this
         * object is among the set, it will be removed
         */
        public void removePropertyChangeListener(PropertyChangeListener listener) 
        {
            if (owner.pcs != null) {
                owner.pcs.removePropertyChangeListener(getName(), listener);
            }
        }
    }


    /**
     * Convenience method to get Class object.
     * Needed because Class.forName() can throw an exception which we
     * need to catch and convert into NoClassDefFoundError
     */
    static Class classForName(String name) {
        try {
           // The checked ClassNotFoundException becomes an unchecked error, so this can be used
           // inside field and constructor expressions.
           return Class.forName(name);
        } catch(ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage()); 
        }
    }

}
